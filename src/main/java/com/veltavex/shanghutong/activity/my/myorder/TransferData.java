/*
 * Declares getData, through which an implementer supplies a Bundle.
 */
package com.veltavex.shanghutong.activity.my.myorder;

import android.os.Bundle;

public  interface TransferData {
    Bundle getData();
}
