// Plain stand-in for the Meiqia chat SDK (not served): answers a request for a list of messages.
package com.meiqia.core.callback;

import com.meiqia.core.bean.MQMessage;

import java.util.List;

public interface OnGetMessageListCallback {
    void onSuccess(List<MQMessage> mqMessageList);

    void onFailure(int code, String message);
}
