/*
 * Stand-in for the SA-iSecurity secure keyboard plugin (a device-side security service that can't be had here):
 * only the members the app calls. Without the plugin's keyboard the field is a plain password field; the keys and
 * settings it is given are kept but nothing encrypts with them.
 */
package com.sa.isecurity.plugin;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

public class SAEditText extends EditText {

    private SAEditTextAttrSet attrSet;
    private String publicKeyModulus;
    private String publicKeyAppModulus;
    private short mode;

    public SAEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public void initialize(SAEditTextAttrSet attrSet) {
        this.attrSet = attrSet;
    }

    public void publicKeyModulus(String modulus) {
        this.publicKeyModulus = modulus;
    }

    public void publicKeyAppModulus(String modulus) {
        this.publicKeyAppModulus = modulus;
    }

    public void setMode(short mode) {
        this.mode = mode;
    }

    public void clear() {
        setText("");
    }

    public void onDestroy() {
    }
}
