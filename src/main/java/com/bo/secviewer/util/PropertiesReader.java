package com.bo.secviewer.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * 
 * Reads properties from a properties file or from a resource bundle.
 *
 */
public class PropertiesReader {

	private String propertiesFile = null;
	private ResourceBundle resourceBundle = null;
	private Properties properties = new Properties();
	
	/**
	 * The constructor
	 */
	public PropertiesReader()
	{
		/* Intentional */
	}
	/**
	 * Reads the properties from the specified file and adds it to the properties object.
	 * 
	 * @param fileName File name containing the properties
	 */
	public PropertiesReader(String fileName)
	{
		// The name is tried as a file path first. Only if the file is missing is it looked up on
		// the class path. Load errors are only printed, leaving the properties empty or partly
		// loaded.
		setPropertiesFile(fileName);
		try (FileInputStream in = new FileInputStream(fileName)) {
			properties.load(in);
		} catch (FileNotFoundException e) {
			//try loading from classpath
			try
			{
				InputStream is =  this.getClass().getClassLoader().getResourceAsStream(fileName);
				if(is != null) {
					properties.load(is);
					is.close();
				} else
					e.printStackTrace();
			}
			catch (IOException ioe)
			{
				ioe.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}			
	}
	
	/**
	 * Get the properties from the resource bundle of the specified class
	 * 
	 * @param clas The class from which the resource bundle needs to be obtained
	 * @param file The name of the properties file
	 */
	public PropertiesReader(Class clas, String file)
	{
		setPropertiesFile(file);
		// getBundle throws MissingResourceException when no bundle matches the name.
		setResourceBundle(ResourceBundle.getBundle(getPropertiesFile(),Locale.getDefault(),clas.getClassLoader()));
	}
	
	/**
	 * Get the properties from the resource bundle of the specified class for the specified locale
	 * 
	 * @param clas The class from which the resource bundle needs to be obtained
	 * @param file The name of the properties file
	 * @param locale The locale for which the properties needs to be fetched.
	 */
	public PropertiesReader(Class clas, String file, Locale locale)
	{
		setPropertiesFile(file);
		setResourceBundle(ResourceBundle.getBundle(getPropertiesFile(),locale,clas.getClassLoader()));
	}

	public void setPropertiesFile(String fileName)
    {
		propertiesFile = fileName;
    }

	public String getPropertiesFile()
	{
		return propertiesFile;
	}

	protected void setResourceBundle(ResourceBundle res)
	{
		resourceBundle = res;
	}

	protected ResourceBundle getResourceBundle()
	{
		return resourceBundle;
	}
	
	/**
	 * This methods sets the property.
	 * @param key The property key
	 * @param value The property value
	 */
	public void setProperty(String key,String value) {
	// Only the Properties object changes. When a bundle is set, getProperty reads the bundle
	// instead, so values set here are not seen.
	properties.setProperty(key,value);
	}
	
	/**
	* Writes the properties back to the properties file.
	*/
   public void flush()
   {
	   
	   // The whole file is overwritten with the in-memory properties. Readers built from a bundle
	   // also have a name here, so flush writes a file with that name relative to the working
	   // directory.
	   if (propertiesFile==null)
		   throw new RuntimeException("Cannot find file");
	   
	   try (FileOutputStream out = new FileOutputStream(propertiesFile)) {
		properties.store(out,"");
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
   
}

	/**
	* Returns the value of the specified key
	* @param key The key name for which the value needs to be fetched.
	* @return The value for the particular key
	*/
	public String getProperty(String key)
	{
		// With a bundle, a missing key throws MissingResourceException. Without one, it returns
		// null.
		String retStr="";
		if(resourceBundle != null)
			 retStr = getResourceBundle().getString(key);
		else
		    retStr = properties.getProperty(key);
		return retStr;
	}
	
	/**
	 * Returns a list of properties corresponding to a particular key.
	 * @param key The key that represents a list of properties
	 * @return Returns the list of properties associated with the key
	 */
	public ArrayList getProperties(String key)
	{
		ArrayList alList = new ArrayList();
		String item = null;
		try
		{			
			if(resourceBundle == null)
				item = properties.getProperty(key);
			else
				item = getResourceBundle().getString(key);			
		}
		catch(MissingResourceException e)
		{
			e.printStackTrace();
		}
		// A missing key gives an empty list. Tokens are split on commas, empty ones are dropped
		// and whitespace is kept, so "a,, b" gives "a" and " b".
		if(item != null)
		{
			StringTokenizer tokenizer = new StringTokenizer(item,",");
			while (tokenizer.hasMoreTokens()) {
				alList.add(tokenizer.nextToken());
			}
		}
		return alList;
	}
	
	public Enumeration getKeys()
	{
		// Works only for readers built with a resource bundle.
		return resourceBundle.getKeys();
	}
	
}
