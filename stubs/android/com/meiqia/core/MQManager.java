// Plain stand-in for the Meiqia customer-service chat SDK (com.meiqia:meiqiasdk, not served): the client info is
// kept here, and as no chat service can be reached, no message was ever received, so none is unread.
package com.meiqia.core;

import android.content.Context;

import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnClientInfoCallback;
import com.meiqia.core.callback.OnGetMessageListCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MQManager {

    private static MQManager instance;
    private final Map<String, String> clientInfo = new HashMap<String, String>();

    public static synchronized MQManager getInstance(Context context) {
        if (instance == null) {
            instance = new MQManager();
        }
        return instance;
    }

    public void getUnreadMessages(OnGetMessageListCallback callback) {
        callback.onSuccess(new ArrayList<MQMessage>());
    }

    public void setClientInfo(Map<String, String> info, OnClientInfoCallback callback) {
        clientInfo.putAll(info);
        callback.onSuccess();
    }
}
