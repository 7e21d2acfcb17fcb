/*
 * Volley string request whose form body carries the stored registration id and a signature; the
 * caller supplies the URL and method.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.Tools;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取当前注册商户的汉字鉴权码（会话在地址中）
 */
public class AuthCodeRequest extends StringRequest {

    private Context context;

    public AuthCodeRequest(Context context, int method, String url,
                           Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.context = context;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        // regid is read with -1 given as the default, and the cast needs an Integer to be stored.
        // The sign is Tools.getMD5 of the fields joined in a fixed order; for example, regid 42
        // signs "opertype=add&regid=42". Any field change must be made in both the map and the
        // signed string.
        int regid = (int) SPUtils.get(context, "regid", -1);
        params.put("regid", regid + "");
        params.put("opertype", "add");
        params.put("sign", Tools.getMD5("opertype=add&regid=" + regid));
        return params;
    }
}
