/*
 * Fetches the update file with Volley, flattens its child elements into a map keyed by tag name,
 * and compares the versionCode entry with the installed code from Tools.getVersionCode. When the
 * server number is larger, a dialog offers to open the url entry through an ACTION_VIEW intent.
 * Otherwise a toast appears only when isShowToast is true. The request goes on the shared
 * SingleRequestQueue, and both outcomes are handled in its listeners.
 */
package com.veltavex.shanghutong.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.veltavex.shanghutong.SingleRequestQueue;
import com.veltavex.shanghutong.constants.Urls;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 检查新版本：读取服务器上的版本文件（Urls.UPDATE_INFO），其中的versionCode比本机的大就提示更新
 *
 * 版本文件：&lt;update&gt;&lt;versionCode/&gt;&lt;versionName/&gt;&lt;url/&gt;&lt;description/&gt;&lt;/update&gt;
 */
public class UpdateManager {

    /**
     * @param isShowToast 已是最新版本或检查失败时是否提示（手动检查时提示）
     */
    public void checkAppUpdate(final Context context, final boolean isShowToast) {
        // A plain GET whose body reaches analyzeXml as a string. A network or HTTP failure only
        // reaches the error listener below.
        StringRequest request = new StringRequest(Request.Method.GET, Urls.UPDATE_INFO,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("info", response);
                        analyzeXml(context, response, isShowToast);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // With isShowToast false, a failed check shows nothing at all.
                if (isShowToast) {
                    ToastUtils.showToast(context, "检查更新失败，请检查网络设置", Toast.LENGTH_SHORT);
                }
            }
        });
        SingleRequestQueue.getmInstance(context).getRequestQueue().add(request);
    }

    private void analyzeXml(Context context, String xml, boolean isShowToast) {
        Map<String, String> info = new HashMap<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            // Walks every event until END_DOCUMENT. For each start tag other than the root update
            // element, nextText reads that element's text and moves past its end tag. So
            // <update><versionCode>12</versionCode><url>…</url></update> gives {versionCode=12,
            // url=…}, and a repeated tag keeps its last value.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && !"update".equals(parser.getName())) {
                    info.put(parser.getName(), parser.nextText().trim());
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // A parse error keeps the entries read before it, and the version comparison below
            // still runs on them.
            e.printStackTrace();
        }
        // Both sides are compared as integers. For example, server 12 against installed 9 opens
        // the dialog, while equal or lower values fall to the toast branch.
        if (Integer.parseInt(info.get("versionCode")) > Integer.parseInt(Tools.getVersionCode(context))) {
            showUpdateDialog(context, info.get("versionName"), info.get("description"), info.get("url"));
        } else if (isShowToast) {
            ToastUtils.showToast(context, "当前已是最新版本", Toast.LENGTH_SHORT);
        }
    }

    private void showUpdateDialog(final Context context, String versionName, String description, final String url) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 V" + versionName)
                .setMessage(description)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands the url to whichever installed app can view it, which then does
                        // the download.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
