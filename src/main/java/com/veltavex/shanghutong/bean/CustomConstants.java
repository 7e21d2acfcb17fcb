/*
 * Holds static constants: a preference key string, MAX_IMAGE_SIZE of 9 and an application name.
 */
package com.veltavex.shanghutong.bean;

public class CustomConstants {
    public final static String PREF_TEMP_IMAGES = "pref_temp_images";

    public final static int MAX_IMAGE_SIZE = 9;

    public static final String APPLICATION_NAME = "myApp";
    
}
