/*
 * Empty Serializable supertype; beans extending it become Java-serializable.
 */
package com.veltavex.shanghutong.bean;

import java.io.Serializable;

public class Base implements Serializable{
}
