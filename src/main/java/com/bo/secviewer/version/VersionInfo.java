package com.bo.secviewer.version;

/** This interface contains version, build number and build date.
 */
public interface VersionInfo
{
	// Version
	final String VERSION = "11.5.0.1";

	// Build number
	final String BUILD_NUMBER = "SV2006-06-01";

	// Build date (yyyyMMdd)
	final String BUILD_DATE = "20080108";
}
