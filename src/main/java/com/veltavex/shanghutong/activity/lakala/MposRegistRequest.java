/*
 * Volley string request for the first registration step; it sends the activity's registration id,
 * phone number and device serial as a signed form body.
 */
package com.veltavex.shanghutong.activity.lakala;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.veltavex.shanghutong.utils.Tools;

import java.util.HashMap;
import java.util.Map;

/**
 * 收款宝注册第一步：提交界面上填写的手机号和机具序列号（会话在地址中）
 */
public class MposRegistRequest extends StringRequest {

    /**
     * The activity is held so its fields are read when Volley builds the body, not when the
     * request is constructed; edits made in between are sent.
     */
    private MposRegistActivity activity;

    public MposRegistRequest(MposRegistActivity activity, int method, String url,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        params.put("opertype", "add");
        params.put("regid", activity.regId);
        params.put("mobile", activity.phone);
        params.put("macserial", activity.serialNo);
        // Field order in the signed string is opertype, regid, mobile, macserial; with values R, P
        // and S it reads "opertype=add&regid=R&mobile=P&macserial=S".
        params.put("sign", Tools.getMD5("opertype=add&regid=" + activity.regId + "&mobile=" + activity.phone
                + "&macserial=" + activity.serialNo));
        return params;
    }
}
