// Plain stand-in for the Meiqia chat SDK (not served): shows one of its messages as a toast.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.widget.Toast;

public class MQUtils {

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
