/*
 * Stand-in for the SA-iSecurity secure keyboard plugin: the settings of a secure field (keyboard type, style, view,
 * random key order, vibration).
 */
package com.sa.isecurity.plugin;

public class SAEditTextAttrSet {

    public String name;
    public int softkbdType;
    public int softkbdStype;
    public int softkbdView;
    public boolean kbdRandom;
    public boolean kbdVibrator;
}
