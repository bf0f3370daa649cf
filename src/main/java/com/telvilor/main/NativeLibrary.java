/*
 * Declares static native methods that return a header name, a header value and base URLs for
 * several environments. The static block calls baseUrl() once during class initialization and
 * drops its result. This class loads no library itself, so the native library must already be
 * loaded by then.
 */
package com.telvilor.main;

public class NativeLibrary {
	
	static {
		baseUrl();
	}

	public static native String getHeader();
	
	public static native String getHeaderValue();
	
	public static native String baseUrl();
	
	public static native String baseUrlWebViewEzeepasar();
	
	public static native String baseUrlOnClick();
	
	public static native String baseUrlDev();
	
	public static native String baseUrlWebViewEzeepasarDev();
	
	public static native String baseUrlOnClickDev();
	
	public static native String baseUrlStaging();

	public static native String baseUrlEzeepasar();

	public static native String baseUrlStagingEzeepasar();

	public static native String baseUrlDevEzeepasar();

	public static native String baseUrlCheckOutEzeepasarDev();

	public static native String baseUrlCheckOutEzeepasar();
	
	
}
