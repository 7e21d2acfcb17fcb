/*
 * Static helpers used across the app: session expiry handling, version and device ids, input
 * checks, MD5, money rounding, image paths, QR bitmaps and merchant registration routing. Much of
 * the state lives in preferences through SPUtils under keys such as "jsessionid", "udid", "mert",
 * "step", "regid", "regtype", "agentid" and "maxstep". FLAG and checkList are mutable static
 * fields, so every screen reads and writes the same values. Registration flows from judgeIsGoNext,
 * whose dialog calls judgeIsRegisteOver. That method posts with the session cookie through
 * MyStringRequest, passes the reply through judgeRtState, saves the registration state and opens
 * the matching step screen. Later screens call judgeIsSubmitted, which reads the saved "step".
 */
package com.veltavex.shanghutong.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltavex.shanghutong.ActivityManager;
import com.veltavex.shanghutong.SingleRequestQueue;
import com.veltavex.shanghutong.activity.LoginActivity;
import com.veltavex.shanghutong.activity.home.mposopen.TradposRegistActivity;
import com.veltavex.shanghutong.activity.lakala.ConsumerTypeActivity;
import com.veltavex.shanghutong.activity.lakala.MposMertInfoActivity;
import com.veltavex.shanghutong.activity.lakala.MposPersonalInfoActivity;
import com.veltavex.shanghutong.activity.lakala.MposRegistCommitActivity;
import com.veltavex.shanghutong.activity.lakala.TraMposMertInfoActivity;
import com.veltavex.shanghutong.activity.lakala.TraMposPersonalInfoActivity;
import com.veltavex.shanghutong.manager.UpdateManager;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用工具类
 */
public class Tools {

    /**
     * 服务器的rtState：会话已失效，需重新登录
     */
    public static final int SESSION_ENDED = 2;

    /**
     * 相册选图完成后回到哪个界面：1 意见反馈，0 提款
     */
    public static int FLAG = 0;

    /**
     * 提款界面勾选的交易在列表中的位置
     */
    public static List<Integer> checkList = new ArrayList<>();

    /**
     * 每个请求返回后调用（上传图片的线程也调用，提示在主线程显示）：会话已失效时关闭所有界面并回到登录页，返回false；否则返回true，由调用方按rtState处理
     */
    public static boolean judgeRtState(int rtState, final Context context, Activity activity) {
        // Any state other than SESSION_ENDED returns true, success or not, so the caller reads
        // rtState itself.
        if (rtState != SESSION_ENDED) {
            return true;
        }
        // Only the toast is posted to the UI thread; the preference removal, app exit and activity
        // start below run on the calling thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(context, "登录已失效，请重新登录", Toast.LENGTH_SHORT);
            }
        });
        // With the id removed, judgeIsRegisteOver reads its default "" and sends a bare
        // "JSESSIONID=" cookie until the user logs in again.
        SPUtils.remove(context, "jsessionid");
        ActivityManager.getAppManager().AppExit(context);
        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK puts the login screen in a fresh task, so Back cannot
        // return to a screen that needed the session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        return false;
    }

    /**
     * 应用的versionCode，随每个请求的地址发给服务器
     */
    public static String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands for an unknown version and goes into request addresses as it
            // is.
            return "";
        }
    }

    /**
     * 32位小写十六进制的MD5
     */
    public static String getMD5(String str) {
        try {
            // Text is encoded as UTF-8 before hashing, so Chinese input gives the same digest on
            // every device; a null str throws NullPointerException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255 and %02x pads it to two digits, so -1
                // becomes "ff" and 10 becomes "0a"; 16 bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Java requires every platform to provide MD5 and UTF-8, so the checked exception is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 设备标识：首次使用时生成并保存
     */
    public static String getUdid(Context context) {
        String udid = (String) SPUtils.get(context, "udid", "");
        // An empty stored value counts as never generated, so the id is created once and reused on
        // every later call.
        if (udid.isEmpty()) {
            // A random UUID without its four dashes leaves 32 hex characters.
            udid = UUID.randomUUID().toString().replace("-", "");
            SPUtils.put(context, "udid", udid);
        }
        return udid;
    }

    /**
     * 11位手机号码，以13至19开头
     */
    public static boolean isMobileNumber(String mobiles) {
        // matches() must cover the whole string: "13800138000" passes, while "12800138000" (second
        // digit 2) or a 12-digit number fails.
        return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
    }

    /**
     * 推送的别名和标签只能是汉字、字母、数字、下划线和!@#$&*+=.|
     */
    public static boolean isValidTagAndAlias(String s) {
        // The anchors together with + need at least one allowed character, so an empty string
        // fails; a null s throws NullPointerException.
        return Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$").matcher(s).matches();
    }

    /**
     * 媒体库中一张图片的文件路径
     */
    public static String getFilePathByContentResolver(Context context, Uri uri) {
        // Only the DATA column is projected, so column index 0 below is that file path.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        try {
            // Only the first row is read.
            cursor.moveToFirst();
            return cursor.getString(0);
        } finally {
            // The cursor is closed in finally, so it is released even when reading the column
            // throws.
            cursor.close();
        }
    }

    /**
     * 开启了自动更新（设置中的开关，默认开）时检查新版本；已是最新版本时不提示
     */
    public static void askUserApdate(Activity activity) {
        if ((boolean) SPUtils.get(activity, "Autoupdate", true)) {
            new UpdateManager().checkAppUpdate(activity, false);
        }
    }

    /**
     * 记录商户注册已完成到的步骤（SP maxstep）
     */
    public static void setMaxStep(Activity activity, int step) {
        // This key is separate from "step", which judgeIsRegisteOver fills from the server and
        // judgeIsSubmitted reads.
        SPUtils.put(activity, "maxstep", step);
    }

    /**
     * 驳回修改：被驳回的项（wrongMap，值为原来的内容）是否有一项被改动（allMap，值为现在的内容）
     */
    public static boolean judgeIsChange(Map<android.view.View, String> allMap, Map<android.view.View, String> wrongMap, Activity activity) {
        // Only the rejected fields are compared, so edits to fields outside wrongMap never count
        // as a change.
        for (Map.Entry<android.view.View, String> entry : wrongMap.entrySet()) {
            // A view missing from allMap gives null, which is unequal to the old value and so
            // counts as changed.
            if (!entry.getValue().equals(allMap.get(entry.getKey()))) {
                return true;
            }
        }
        // An empty wrongMap returns false: nothing was rejected, so nothing can have changed.
        return false;
    }

    /**
     * 金额保留两位小数（四舍五入）
     */
    public static double formatDouble(double d) {
        // Example: 3.14159 × 100 = 314.159, rounded to 314, then 3.14; 1.006 becomes 101, then
        // 1.01. The result is still a double, so 1.1 stays 1.1 rather than 1.10.
        return Math.round(d * 100) / 100.0;
    }

    /**
     * 打开页面，可带参数
     */
    public static void startactivity(Activity activity, Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        // A null bundle opens the page without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    /**
     * 有商户（登录时记下的商户数SP mert）才打开页面，否则提示先开通商户
     */
    public static void judgeIsGoNext(final Activity activity, Class<?> cls, String code) {
        // Any stored count above 0 opens cls at once, with no toast or dialog.
        if ((int) SPUtils.get(activity, "mert", 0) > 0) {
            activity.startActivity(new Intent(activity, cls));
            return;
        }
        ToastUtils.showToast(activity, "您还没有商户", Toast.LENGTH_SHORT);
        // "以后再说" only closes the dialog. "去开通" does not open cls; it resumes or starts
        // registration through judgeIsRegisteOver.
        new AlertDialog.Builder(activity).setTitle("提示").setMessage("您还没有商户，是否现在开通商户？").setNegativeButton("以后再说", null).setPositiveButton("去开通", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                judgeIsRegisteOver(activity);
            }
        }).show();
    }

    /**
     * 商户注册的该步骤是否已提交过（SP step为已完成的步骤），提交过时页面显示上次提交的信息
     */
    public static boolean judgeIsSubmitted(Context context, int step) {
        // Example: with step 2 saved, steps 1 and 2 return true and step 3 returns false.
        return (int) SPUtils.get(context, "step", 0) >= step;
    }

    /**
     * 继续未完成的商户注册：向服务器查询，有未完成的注册时保存其注册号、类型、步骤和代理商，打开下一步的页面；
     * 没有时从第一步开始新的注册
     */
    public static void judgeIsRegisteOver(final Activity activity) {
        // The id saved at login becomes the Cookie header, which MyStringRequest returns from
        // getHeaders.
        String jsessionid = (String) SPUtils.get(activity, "jsessionid", "");
        Map<String, String> map = new HashMap<>();
        map.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest request = new MyStringRequest(Request.Method.POST, map,
                "https://app.pay-vendor.example/core/funcs/moma/newmerchant/act/newmerchantact/checkregnewmerchant.act;",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int rtState = jsonObject.optInt("rtState");
                            // judgeRtState has to run first: on an ended session it has already
                            // sent the user to login, so nothing below may run.
                            if (!judgeRtState(rtState, activity, activity)) {
                                return;
                            }
                            // Default target: the first screen of a new registration, used when
                            // the server reports none unfinished.
                            Class<?> target = TradposRegistActivity.class;
                            // The saved regtype is only sent on for a new registration; when one
                            // is unfinished, macType from the server replaces it.
                            String regtype = (String) SPUtils.get(activity, "regtype", "");
                            // rtState 0 means an unfinished registration exists; any other state
                            // that passed judgeRtState starts a new one.
                            if (rtState == 0) {
                                JSONObject rtData = jsonObject.optJSONObject("rtData");
                                int step = rtData.optInt("step");
                                // macType turns into text, e.g. 8 becomes "8", the same form
                                // stored in preferences and sent as the regtype extra.
                                regtype = rtData.optInt("macType") + "";
                                SPUtils.put(activity, "step", step);
                                SPUtils.put(activity, "regid", rtData.optInt("regId"));
                                SPUtils.put(activity, "regtype", regtype);
                                SPUtils.put(activity, "agentid", rtData.optInt("agentId"));
                                // Only macType 8 picks the Mpos screens; any other value picks the
                                // TraMpos screens for steps 2 and 3.
                                boolean mpos = regtype.equals("8");
                                // Example: step 2 with macType 8 opens MposMertInfoActivity, step
                                // 2 with macType 1 opens TraMposMertInfoActivity, and step 0 or 5
                                // falls through to MposRegistCommitActivity.
                                if (step == 1) {
                                    target = ConsumerTypeActivity.class;
                                } else if (step == 2) {
                                    target = mpos ? MposMertInfoActivity.class : TraMposMertInfoActivity.class;
                                } else if (step == 3) {
                                    target = mpos ? MposPersonalInfoActivity.class : TraMposPersonalInfoActivity.class;
                                } else {
                                    target = MposRegistCommitActivity.class;
                                }
                            } else {
                                // With step 0, judgeIsSubmitted returns false for every step from
                                // 1 up, so the new registration shows no earlier input.
                                SPUtils.put(activity, "step", 0);
                                SPUtils.put(activity, "regid", 0);
                            }
                            Intent intent = new Intent(activity, target);
                            // Every target gets the regtype extra, the new-registration screen
                            // included.
                            intent.putExtra("regtype", regtype);
                            activity.startActivity(intent);
                        } catch (JSONException e) {
                            // A malformed body is only logged: the user stays on the current
                            // screen with no message.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure shows a toast and opens no screen.
                ToastUtils.showToast(activity, "加载失败,请检查网络设置", Toast.LENGTH_SHORT);
            }
        });
        // The call returns at once; Volley delivers to the listeners later, on the main thread by
        // default.
        SingleRequestQueue.getmInstance(activity.getApplicationContext()).getRequestQueue().add(request);
    }

    /**
     * 日期时间，如 2017-03-08 14:05:09
     */
    public static String formatDateTime(Date date) {
        // Each call builds its own SimpleDateFormat, which is not thread-safe, so no formatter is
        // shared between threads. The device's default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * 把链接生成二维码图片（400x400，黑码白底）
     */
    public static Bitmap createQRImage(String url) {
        int size = 400;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // The UTF-8 hint lets non-ASCII text in url, such as Chinese, be encoded correctly.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        try {
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Row-major packing: pixel (x, y) goes to index y × 400 + x, e.g. (3, 2) goes
                    // to 803. Set modules become opaque black and the rest opaque white.
                    pixels[y * size + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // An encoding failure is rethrown unchecked, as bad input.
            throw new IllegalArgumentException(e);
        }
    }
}
