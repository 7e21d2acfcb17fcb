/*
 * Shows the app settings: a manual update check, an auto-update switch stored in shared
 * preferences, the image disk-cache size with a clear action, and logout. initView reads the
 * stored switch value and measures the cache directory of the ImageLoader singleton, and onClick
 * dispatches by view id. Logout posts a request carrying the saved session cookie and shows a
 * progress dialog until Volley answers. When the reply has rtState 0, it finishes UserActivity and
 * opens LoginActivity.
 */
package com.veltavex.shanghutong.activity.my.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.LoginActivity;
import com.veltavex.shanghutong.activity.UserActivity;
import com.veltavex.shanghutong.manager.UpdateManager;
import com.veltavex.shanghutong.utils.FileSizeUtil;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.al_back1)
    ImageView alBack1;
    @BindView(R.id.rela_checkVersionUpdate)
    RelativeLayout relaCheckVersionUpdate;
    @BindView(R.id.togglebut_Autoupdate)
    ToggleButton togglebutAutoupdate;
    @BindView(R.id.rela_Clearcache)
    RelativeLayout relaClearcache;
    @BindView(R.id.btn_logout)
    Button btnLogout;
    @BindView(R.id.text_cache)
    TextView textCache;
    private ProgressDialog pd;
    private boolean isAutoUpdate = false;
    private ImageLoader imageLoader;
    private String cachePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        imageLoader = ImageLoader.getInstance();
        // The ImageLoader singleton is initialised here, before its disk cache directory is read
        // below.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // A missing key reads as true, so auto-update starts enabled.
        isAutoUpdate = (boolean) SPUtils.get(this, "Autoupdate", true);
        if (isAutoUpdate) {
            togglebutAutoupdate.setChecked(true);
        } else
            togglebutAutoupdate.setChecked(false);
        cachePath = imageLoader.getDiskCache().getDirectory().getPath();
        // The size is computed from the cache directory path and shown with an M suffix; clearing
        // the cache repeats this same call.
        textCache.setText(FileSizeUtil.getFileOrFilesSize(cachePath, 3) + "M");
    }

    @OnClick({R.id.al_back1, R.id.rela_checkVersionUpdate, R.id.togglebut_Autoupdate, R.id.rela_Clearcache, R.id.btn_logout})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.al_back1:
                finish();
                break;

            case R.id.rela_checkVersionUpdate:
                UpdateManager manager = new UpdateManager();
                manager.checkAppUpdate(this, true);
                break;
            case R.id.togglebut_Autoupdate:
                // The switch follows the stored value, not its own checked state: a stored true is
                // turned to false both on screen and in preferences, and the reverse.
                if ((boolean) SPUtils.get(this, "Autoupdate", true)) {
                    togglebutAutoupdate.setChecked(false);
                    SPUtils.put(this, "Autoupdate", false);
                } else {
                    togglebutAutoupdate.setChecked(true);
                    SPUtils.put(this, "Autoupdate", true);
                }
                break;
            case R.id.rela_Clearcache:
                // Both the disk and the memory cache are emptied, then the size label is refreshed
                // from the same path.
                imageLoader.clearDiskCache();
                imageLoader.clearMemoryCache();
                textCache.setText(FileSizeUtil.getFileOrFilesSize(cachePath, 3) + "M");
                break;
            case R.id.btn_logout:
                logout();
                break;
        }
    }

    private void logout() {
        // The session id saved in preferences is sent back as the JSESSIONID value in the
        // request's Cookie header.
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        pd = new ProgressDialog(this);
        pd.setMessage("请稍候...");
        pd.show();
        Map<String,String> Singleparams=new HashMap<String,String>();
        Singleparams.put("Cookie","JSESSIONID="+jsessionid);

        String url= "https://app.merchant-service.example/logout;";
        Log.i("info","url"+url);
        MyStringRequest request=new MyStringRequest(1,Singleparams,url,new Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so it closes even when the body is not
                // valid JSON.
                pd.dismiss();
                Log.i("info","logoutinfo"+response);
                Log.i("info","url"+url);
                analyJson(response);
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error a failure toast is shown and the user stays logged in on this screen.
                pd.dismiss();
                ToastUtils.showToast(SettingActivity.this,"退出登录失败",1);
            }
        });
        // The request runs asynchronously through the activity's mRequestQueue; logout returns
        // before either listener fires.
        mRequestQueue.add(request);
    }

    private void analyJson(String response) {
        try{
            JSONObject jsonObject=new JSONObject(response);
            int  rtState= jsonObject.getInt("rtState");
            // judgeRtState runs on every parsed response, before rtMsrg is read.
            Tools.judgeRtState(rtState,this,this);
            String rtMsrg= jsonObject.getString("rtMsrg");
            // Only rtState 0 counts as success: the screen held in UserActivity.instence is
            // finished and LoginActivity is started, while any other value only shows rtMsrg.
            if (0==rtState){
                ToastUtils.showToast(this,rtMsrg,1);
                UserActivity.instence.finish();
                Intent in = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(in);
            }else {
                ToastUtils.showToast(this,rtMsrg,1);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

}
