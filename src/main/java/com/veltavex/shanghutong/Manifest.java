/*
 * Holds a custom permission name as a compile-time string constant for other code to reference.
 */
package com.veltavex.shanghutong;

public final class Manifest {

	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.veltavex.shanghutong.permission.JPUSH_MESSAGE";
	}
}
