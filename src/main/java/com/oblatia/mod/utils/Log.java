/*
 * Static helpers that build the text with String.format(message, params), so a literal % must be
 * written %%, then log it at one level through the log4j logger named MCEF; errorEx also passes
 * the Throwable along.
 */
package com.oblatia.mod.utils;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;

public class Log {

	public static void info(String message, Object... params) {
		LogManager.getLogger("MCEF").log(Level.INFO, String.format(message, params));
	}
	
	public static void warning(String message, Object... params) {
		LogManager.getLogger("MCEF").log(Level.WARN, String.format(message, params));
	}
	
	public static void error(String message, Object... params) {
		LogManager.getLogger("MCEF").log(Level.ERROR, String.format(message, params));
	}
	
	public static void errorEx(String message, Throwable err, Object... params) {
		LogManager.getLogger("MCEF").log(Level.ERROR, String.format(message, params), err);
	}

}
