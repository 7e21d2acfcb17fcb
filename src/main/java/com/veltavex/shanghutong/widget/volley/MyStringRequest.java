/*
 * A Volley string request that sends a header map supplied by the caller; judgeIsRegisteOver uses
 * it to attach the session cookie.
 */
package com.veltavex.shanghutong.widget.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * 带请求头的字符串请求：调用方把会话放进请求头（Cookie: JSESSIONID=...），表单参数由getParams()给出
 */
public class MyStringRequest extends StringRequest {

    private final Map<String, String> headers;

    public MyStringRequest(int method, Map<String, String> headers, String url,
                           Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        // The caller's map is kept as given, not copied, so changes made to it before sending
        // still show up in the headers.
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Volley calls this when it builds the HTTP request.
        return headers;
    }
}
