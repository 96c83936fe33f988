package com.raldevel.MyLarva;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
	public static final class permission {
		/**
		 * Permission names from the manifest; change the manifest, not this file.
		 */
		public static final String C2D_MESSAGE = "com.belvitro.Larva.permission.C2D_MESSAGE";
		public static final String INBILLING = "com.tmoney.vending.INBILLING";
	}
}
