/*
 * Holds one static accessor that returns a fixed base URL string.
 */
package com.cq.cbcm;

public class PackageConstant {
	
	public static String getBaseUrl(){
		return "http://api.service.example/2/";
	}
}
