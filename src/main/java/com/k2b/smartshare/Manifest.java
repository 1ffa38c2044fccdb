/*
 * Holds the app's own permission name strings for messaging and maps, nested under a permission
 * class.
 */
package com.k2b.smartshare;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.k2b.smartshare.permission.C2D_MESSAGE";
		public static final String MAPS_RECEIVE = "com.k2b.smartshare.permission.MAPS_RECEIVE";
	}
}
