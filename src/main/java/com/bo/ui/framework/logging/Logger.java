package com.bo.ui.framework.logging;

/**
 * Logger of the program, written over log4j. Each class asks for its own logger through
 * {@link #getLogger(Class)}.
 */
public class Logger {

	private org.apache.log4j.Logger logger;

	private Logger(org.apache.log4j.Logger logger) {
		this.logger = logger;
	}

	/**
	 * Returns the logger of the given class.
	 * 
	 * @param clazz
	 *            the class that logs
	 * @return a logger named after the class
	 */
	public static Logger getLogger(Class clazz) {
		return new Logger(org.apache.log4j.Logger.getLogger(clazz));
	}

	/**
	 * Logs a message at the INFO level.
	 * 
	 * @param message
	 *            the message
	 */
	public void info(Object message) {
		logger.info(message);
	}

	/**
	 * Logs a message at the ERROR level.
	 * 
	 * @param message
	 *            the message
	 */
	public void error(Object message) {
		logger.error(message);
	}
}
