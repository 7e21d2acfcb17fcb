/*
 * Stand-in for the FIR crash-report SDK (a host service that can't be had here): only the member the app calls.
 * There are no crash reports to attach the values to, so they are only written to the log.
 */
package im.fir.sdk;

import android.util.Log;

public class FIR {

    public static void addCustomizeValue(String key, String value) {
        Log.d("FIR", key + "=" + value);
    }
}
