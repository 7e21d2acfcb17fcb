/*
 * Runs the user profile screen. On create it binds views, loads the real-name details, and loads
 * the avatar and nickname over Volley, each request sending the stored JSESSIONID cookie. A popup
 * edits the nickname and refetches the profile on success. Another popup takes a gallery pick
 * (request 1) or a camera shot (request 2), and both go through a system crop (request 3). The
 * cropped bitmap is saved and uploaded with Apache HttpClient on a worker thread, which reaches
 * the UI only through handler (0 show dialog, 1 hide it, 2 toast) and runOnUiThread.
 */
package com.veltavex.shanghutong.activity.my;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.UpdatePwdActivity;
import com.veltavex.shanghutong.myview.CustomProgressDialog;
import com.veltavex.shanghutong.utils.CheckUtils;
import com.veltavex.shanghutong.utils.PicturesOperation;
import com.veltavex.shanghutong.utils.RequestPermissionsUtil;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能说明：我的信息页面
 */

public class MyMessActivity extends BaseActivity {

    /**
     * The generated ViewBinder fills this during ButterKnife.bind in onCreate, so these views are
     * null before that call and after unbind.
     */
    @BindView(R.id.al_back1)
    ImageView ivBack;
    @BindView(R.id.image_header)
    CircleImageView imageHeader;
    @BindView(R.id.rela_header)
    RelativeLayout relaHeader;
    @BindView(R.id.rela_userName)
    RelativeLayout relaUserName;
    @BindView(R.id.rela_updataPassWord)
    RelativeLayout relaUpdataPassWord;
    @BindView(R.id.text_userName)
    TextView textUserName;
    @BindView(R.id.text_nameAuthentica)
    TextView textNameAuthentica;
    @BindView(R.id.image_nameAuaccess)
    ImageView imageNameAuaccess;
    @BindView(R.id.rela_nameAuthentica)
    RelativeLayout relaNameAuthentica;
    /**
     * Universal Image Loader singleton, configured in initView. displayImage uses it to load
     * avatar addresses into imageHeader.
     */
    private ImageLoader imageLoader;
    private CustomProgressDialog customProgressDialog;
    /**
     * Avatar address last saved under the userAvatar preference key. It is reread on every
     * displayImage call.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymess);
        // Must follow setContentView so the ids exist. It must also precede the requests, whose
        // callbacks write to the bound views.
        ButterKnife.bind(this);
        // Creates customProgressDialog, which getRealName shows straight away, so it has to run
        // first.
        initView();
        getRealName();
        getuserAvatar();
    }

    private void initView() {
        //创建加载Dialog
        customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        customProgressDialog.setCanceledOnTouchOutside(false);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * 功能：显示头像
     *
     * @param userAvatar
     */
    private void displayImage(String userAvatar) {

        // The saved avatar wins whenever it is non-empty: both inner branches then show an address
        // equal to path. For example, stored "a" with server "b" shows "a". The server address, or
        // the default icon if that is empty, is used only when nothing is stored.
        path = (String) SPUtils.get(this, "userAvatar", "");
        if (!TextUtils.isEmpty(path)) {
            if (path.equals(userAvatar)) {//地址一样
                imageLoader.displayImage(userAvatar, imageHeader);
            } else {//地址不一样
                imageLoader.displayImage(path, imageHeader);
            }
        } else {
            if (TextUtils.isEmpty(userAvatar)) {//本地和服务器读取的都为空
                imageHeader.setImageResource(R.mipmap.earnings_icon_headportrait);
            } else {//本地为空 服务器不为空
                imageLoader.displayImage(userAvatar, imageHeader);
            }
        }
    }

    @OnClick({R.id.al_back1, R.id.rela_header, R.id.rela_userName, R.id.rela_updataPassWord, R.id.rela_nameAuthentica})
    public void onClick(View view) {
        // Only the five ids listed in @OnClick reach here, through the ViewBinder's debouncing
        // listeners.
        switch (view.getId()) {
            case R.id.al_back1:
                finish();
                break;
            case R.id.rela_header://头像
                choosePicPPW();
                break;
            case R.id.rela_userName://用户名
                editUserName();
                break;
            case R.id.rela_updataPassWord://修改密码
                Intent intent2pwd = new Intent(this, UpdatePwdActivity.class);
                startActivity(intent2pwd);
                break;
            case R.id.rela_nameAuthentica://实名认证
                //不处理
                break;
        }
    }


    /**
     * 功能：修改用户名
     */
    private void editUserName() {
        // Inflated with no parent, so the popup's MATCH_PARENT size sets the layout size.
        View view = LayoutInflater.from(this).inflate(R.layout.ppw_editusername, null);

        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable lets outside touches and the back key dismiss the popup on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        //点击空白 取消popupWindow
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        Button btn_revise = (Button) view.findViewById(R.id.btn_revise);
        final EditText edit_userName = (EditText) view.findViewById(R.id.edit_userName);
        // Prefilled with the nickname currently shown, trimmed.
        edit_userName.setText(textUserName.getText().toString().trim());

        //取消
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //修改
        btn_revise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent as typed, untrimmed and even if empty. The popup closes at once while the
                // request is still in flight.
                String name = edit_userName.getText().toString();
                updateUserName(name);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 功能：修改用户名
     */
    private void updateUserName(final String nickname) {
        // The dialog stays up until updateUserNameJson or the error listener cancels it.
        customProgressDialog.setMessage("正在加载,请稍后。。。");
        customProgressDialog.show();
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> append = new HashMap<>();
        // The session comes from the jsessionid preference and reaches MyStringRequest as an extra
        // header map.
        append.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest request = new MyStringRequest(Request.Method.POST,
                append,
                "https://app.merchant-pay.example/core/funcs/moma/appuser/act/appuseract/upateNickName.act",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d(TAG, "onResponse: " + s);
                        updateUserNameJson(s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                customProgressDialog.cancel();
                ToastUtils.showToast(MyMessActivity.this, "数据加载失败，请检查网络设置", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("nickname", nickname);
                map.put("sign", Tools.getMD5(nickname));
                return map;
            }
        };
        mRequestQueue.add(request);
    }

    /**
     * 功能：修改用户名解析
     */
    private void updateUserNameJson(String result) {
        try {
            JSONObject jsonobject = new JSONObject(result);
            // optInt yields 0 when rtState is missing, so a reply without it is treated as
            // success.
            int rtState = jsonobject.optInt("rtState");
            String rtMsrg = jsonobject.optString("rtMsrg");
            // Any non-empty server message is toasted, whether or not the update succeeded.
            if (!TextUtils.isEmpty(rtMsrg)) {
                ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
            }
            // Refetching the profile reloads both the nickname text and the avatar.
            if (rtState == 0) {
                //修改成功 重新查询
                getuserAvatar();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This also runs after a parse error, because the catch only logs, so the dialog never
        // stays open.
        customProgressDialog.cancel();
    }

    /****************
     * 功能：获取实名认证信息
     ******************/
    private void getRealName() {
        customProgressDialog.setMessage("正在加载,请稍后。。。");
        customProgressDialog.show();
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> append = new HashMap<>();
        append.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest request = new MyStringRequest(Request.Method.POST,
                append,
                "https://app.merchant-pay.example/core/funcs/moma/realnameinfo/act/realnameinfoact/getrealnameinfo.act;",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d(TAG, "onResponse: " + s);
                        realNameJson(s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                customProgressDialog.cancel();
                ToastUtils.showToast(MyMessActivity.this, "数据加载失败，请检查网络设置", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sends an empty form body, so the session cookie alone identifies whose details
                // come back.
                Map<String, String> map = new HashMap<String, String>();
                return map;
            }
        };
        mRequestQueue.add(request);
    }


    /**
     * 功能：获取实名认证信息解析
     */
    private void realNameJson(String result) {
        try {
            JSONObject jsonobject = new JSONObject(result);
            int rtState = jsonobject.optInt("rtState");
            String rtMsrg = jsonobject.optString("rtMsrg");
            // Called for every state before the success check, with this activity passed in both
            // of the last two arguments.
            Tools.judgeRtState(rtState, this, this);
            if (rtState == 0) {
                // rtData is read as a string and parsed again. getString throws if realname or
                // idcard is missing, which jumps to the catch and leaves the text unchanged.
                String rtData = jsonobject.optString("rtData");
                JSONObject json = new JSONObject(rtData);
                // The ID number goes through CheckUtils.setHideidCard before display and is joined
                // to the name by two spaces.
                textNameAuthentica.setText(json.getString("realname") + "  " + CheckUtils.setHideidCard(json.getString("idcard")));
            } else {
                ToastUtils.showToast(this, rtMsrg, Toast.LENGTH_SHORT);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        customProgressDialog.cancel();
    }

    // -----------------------------------------------------------------------
    /**
     * 功能：设置头像
     */
    private void choosePicPPW() {
        View view = LayoutInflater.from(this).inflate(R.layout.ppw_choosepicture, null);

        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        //点击空白 取消popupWindow
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        Button btn_camera = (Button) view.findViewById(R.id.btn_camera);
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera intent starts only when requestPer returns true. Otherwise nothing
                // starts here and the popup stays open.
                if (RequestPermissionsUtil.requestPer(MyMessActivity.this, Manifest.permission.CAMERA, 1)) {
                    Intent intentpaizhao = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes its image to this fixed file, which case 2 of
                    // onActivityResult reads back instead of the result data.
                    intentpaizhao.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "secondpayheade.png")));
                    startActivityForResult(intentpaizhao, 2);
                    popupWindow.dismiss();
                }
            }
        });

        Button btn_gallery = (Button) view.findViewById(R.id.btn_gallery);
        btn_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentxiangce = new Intent(Intent.ACTION_PICK, null);
                intentxiangce.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Request code 1 marks a gallery pick in onActivityResult.
                startActivityForResult(intentxiangce, 1);
                popupWindow.dismiss();
            }
        });

        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }


    /**
     * 权限请求后结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera permission outcome is handed to RequestPermissionsUtil together with the
        // request code and grant arrays.
        RequestPermissionsUtil.onRequestPermissionsResult(this, Manifest.permission.CAMERA, requestCode, permissions, grantResults);
    }

    /**
     * 功能：照相或相册图片成功结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Chooses by requestCode alone. Codes 1 (gallery) and 2 (camera) both feed startPhotoZoom,
        // whose reply returns as 3 and is applied. For 1 and 3, a null data, as a cancelled pick
        // returns, skips the step.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    startPhotoZoom(data.getData());
                }
                break;
            case 2:
                // Same file name the camera intent was told to write to in choosePicPPW.
                File temp = new File(Environment.getExternalStorageDirectory() + "/secondpayheade.png");
                if (temp != null) {
                    startPhotoZoom(Uri.fromFile(temp));
                }
                break;

            case 3:
                if (data != null) {
                    setPicToView(data);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 功能：调用系统裁剪图片
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // return-data true makes the crop send the bitmap back in the result extras under "data",
        // which setPicToView reads, capped at the 150x150 asked for above.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * 功能：裁剪
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // The cropped bitmap is compressed by PicturesOperation.comp, and that result is both
            // saved and shown.
            Bitmap photo = extras.getParcelable("data");
            //保存大方形图
            Bitmap bitmap = PicturesOperation.comp(photo);
            try {
                // The upload path below expects saveMyBitmap to write useravatar.png at the
                // external storage root, so this name and that path must agree.
                PicturesOperation.saveMyBitmap("useravatar", bitmap);
            } catch (IOException e) {
                // A failed save is only logged, and the upload still starts on whatever file is at
                // that path.
                e.printStackTrace();
            }
            final String imgFilePath = Environment.getExternalStorageDirectory().toString() + "/useravatar.png";
            Log.e("persson tupain", imgFilePath);
            // Network I/O runs off the main thread. upLoadImage reports back only through handler
            // and runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    upLoadImage(imgFilePath);
                }
            }).start();

            // The new bitmap is shown at once, before the server replies. On success, analyze
            // redisplays the avatar from the returned address.
            imageHeader.setImageBitmap(bitmap);
        }
    }

    /**************
     * 功能：上传图片
     *************/
    private void upLoadImage(final String imgFilePath) {
        // Runs on the worker thread, so the dialog is shown by posting message 0 to handler rather
        // than by calling show directly.
        customProgressDialog.setMessage("正在上传信息，请稍后...");
        handler.sendEmptyMessage(0);
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        HttpPost httpPost = new HttpPost("https://app.merchant-pay.example//core/funcs/moma/appuser/act/appuseract/upateAvatar.act");
        httpPost.setHeader("multipart", "form-data");
        httpPost.setHeader("Cookie", "JSESSIONID=" + jsessionid);
        // Two parts go out under the same name useravatar: first the image file, then a text part
        // whose value is useravatar.
        MultipartEntity multipartEntity = new MultipartEntity();
        ContentBody image = new FileBody(new File(imgFilePath));
        multipartEntity.addPart("useravatar", image);
        try {
            StringBody imgType = new StringBody("useravatar", Charset.forName("UTF-8"));
            multipartEntity.addPart("useravatar", imgType);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpPost.setEntity(multipartEntity);
        try {
            // Blocking call. An IOException from connecting, sending or reading the body lands in
            // the catch below.
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            // The dialog is hidden before parsing on both paths, and any body is parsed whatever
            // its HTTP status.
            if (httpEntity != null) {
                //json解析
                handler.sendEmptyMessage(1);
                String json = EntityUtils.toString(httpEntity, "UTF-8");
                analyze(json);

            } else {
                handler.sendEmptyMessage(1);
                sendMyInfoMessage(2, "上传图片失败,请检查网络设置");
            }
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1);
            sendMyInfoMessage(2, "上传图片失败,请检查网络设置");
        } finally {
            // Releases the client's connections on success and on failure. Each upload builds a
            // new client.
            httpClient.getConnectionManager().shutdown();
        }

    }

    /*****************
     * 功能：头像上传json解析数据
     ************************/
    private void analyze(String json) {
        // Called on the upload thread, so UI work is posted: displayImage through runOnUiThread
        // and toasts through handler message 2.
        try {
            Log.e("111111111111", json);
            JSONObject jsonObject = new JSONObject(json);
            int rtState = jsonObject.optInt("rtState");
            Tools.judgeRtState(rtState, this, this);
            String rtMsrg = jsonObject.optString("rtMsrg");

            // On success rtData is the new avatar address. It is saved to userAvatar first, so
            // displayImage, which prefers the stored value, shows it.
            if (rtState == 0) {
                final String rtData = jsonObject.optString("rtData");
                SPUtils.put(MyMessActivity.this, "userAvatar", rtData);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        displayImage(rtData);
                    }
                });
            } else {
                // rtMsrg is the empty string when missing, so the toast can be blank.
                sendMyInfoMessage(2, rtMsrg);
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    // 0：显示加载框 1：关闭加载框 2：提示消息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // handler is created with the activity on the main thread, so these branches run there
            // even when upLoadImage sends from its worker thread.
            if (msg.what == 0) {
                customProgressDialog.show();
            } else if (msg.what == 1) {
                customProgressDialog.cancel();

            } else if (msg.what == 2) {
                // Only message 2 carries a String in obj, and sendMyInfoMessage is what sets it.
                String str = (String) msg.obj;
                ToastUtils.showToast(MyMessActivity.this, str, Toast.LENGTH_SHORT);

            }
        }
    };

    public void sendMyInfoMessage(int what, String str) {
        // obtainMessage takes a pooled Message already targeted at handler, so sendMessage
        // delivers it to handleMessage above.
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = str;
        handler.sendMessage(message);
    }

    /**
     * 功能：查询头像  loadinfo
     */
    private void getuserAvatar() {
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        Map<String, String> append = new HashMap<>();
        append.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest request = new MyStringRequest(Request.Method.POST,
                append,
                "https://app.merchant-pay.example/core/funcs/moma/appuser/act/appuseract/getappuserbasicinfo.act;?ver=" + Tools.getVersionCode(this),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d("123", "onResponse: " + s);
                        analyzeAvatar(s);
                    }
                }, new Response.ErrorListener() {
            // Failures are silent: no toast, and no dialog to cancel, since this request never
            // shows one.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return super.getParams();
            }
        };
        mRequestQueue.add(request);

    }

    /*****************
     * 功能：头像查询json解析数据
     ************************/
    private void analyzeAvatar(String json) {
        try {

            JSONObject jsonObject = new JSONObject(json);
            jsonObject.optInt("rtState");
            jsonObject.optString("rtMsrg");
            // optJSONObject gives null when rtData is missing or not an object, which leaves the
            // avatar and name as they were.
            JSONObject rtData = jsonObject.optJSONObject("rtData");
            if (rtData != null) {
                displayImage(rtData.optString("userAvatar"));
                // optString gives an empty string when nickName is absent, so the name text is
                // cleared.
                textUserName.setText(rtData.optString("nickName"));
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }
}
