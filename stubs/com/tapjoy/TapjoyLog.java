/*
 * Stand-in for the Tapjoy SDK's log switch (not served by any registry).
 */
package com.tapjoy;

public class TapjoyLog {
	/**
	 * Does nothing in this stub, unlike Tapjoy, where it switches SDK logging.
	 */
	public static void enableLogging(boolean enable) {
	}
}
