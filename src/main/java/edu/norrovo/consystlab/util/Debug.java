/*
 * Prints prefixed messages to standard error while the shared static flag is set.
 */
package edu.norrovo.consystlab.util;

public class Debug {
	/**
	 * Public and mutable, so any code can silence output globally.
	 */
	public static boolean debug = true;

	public static void debug(String s) {
		if (debug)
			System.err.println("Debug: " + s);
	}
}
