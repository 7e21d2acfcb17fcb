// Plain stand-in for the Meiqia chat SDK (not served): answers setting the client's info.
package com.meiqia.core.callback;

public interface OnClientInfoCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
