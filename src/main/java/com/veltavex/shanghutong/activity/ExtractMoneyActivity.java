/*
 * Lists the merchant's transactions for the day, lets the user attach a photographed document to
 * each row, and submits the chosen rows as one withdrawal application. onCreate binds the views,
 * builds the adapter over a shared list and posts a query whose reply fills that list. A photo
 * request comes back through onActivityResult and the camera is launched from onResume. The
 * captured file is then uploaded on a worker thread, which reaches the UI only through the
 * handler; message 3 stores the returned attachment and marks the row selected. The confirm button
 * joins the selected rows into comma-separated fields, shows a summary popup and posts them from
 * its submit callback.
 */
package com.veltavex.shanghutong.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.demievil.library.RefreshLayout;
import com.google.gson.Gson;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.lakala.TJSuccessActivity;
import com.veltavex.shanghutong.adapter.ItemExtractAdapter;
import com.veltavex.shanghutong.bean.ExtractOrder;
import com.veltavex.shanghutong.bean.PictruePath;
import com.veltavex.shanghutong.manager.lakala.ExtractPopu;
import com.veltavex.shanghutong.myview.CustomProgressDialog;
import com.veltavex.shanghutong.utils.DeUtils;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtractMoneyActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.lv)
    ListView mlistView;
    @BindView(R.id.swipe_container)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    private CustomProgressDialog customProgressDialog;
    /**
     * Built in init over list; analyzeJson refills that same list instance and then notifies this
     * adapter.
     */
    private ItemExtractAdapter<ExtractOrder.RtDataEntity> adapter;
    private List<ExtractOrder.RtDataEntity> list;
    private int pageIndex = 1;
    private String merchantno;
    private String username;
    private String attachPath;
    /**
     * Selection and attachment maps keyed by row position; they are fetched from
     * ItemExtractAdapter's static getters before each use rather than created here.
     */
    private HashMap<Integer, Boolean> isSelected;
    private HashMap<Integer, PictruePath> havePhoto;
    /**
     * Comma-joined values built in judge and read by the submit request's getParams, each holding
     * one entry per selected row in the same order.
     */
    private String appmoney;
    private String available;
    private String billsid;
    private String sign;
    private PopupWindow popupWindow;
    private String attachName;
    /**
     * Path of the photo file last handed to the camera, written by takePhoto and read back from
     * SPUtils in onActivityResult.
     */
    private String path;
    /**
     * Set when a result with code 2 arrives, so that onResume, which runs after onActivityResult,
     * starts the camera.
     */
    private boolean isTakePhoto = false;
    /**
     * Row position taken from the "position" extra; used as the camera request code and as the key
     * under which the uploaded attachment is stored.
     */
    private int picNumber;

    @Override
    protected void onResume() {
        Log.d("321","onresume");
        super.onResume();
        if(isTakePhoto){
            // The flag is cleared before takePhoto so that coming back from the camera does not
            // launch it again.
            isTakePhoto = false;
            takePhoto(picNumber);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract);
        // Views must be bound before bindData touches mlistView and mRefreshLayout.
        ButterKnife.bind(this);
        init();
        bindData();
        setListener();
        // The only call to refresh in this class; pull-to-refresh is disabled in setListener, so
        // the list is loaded once on creation.
        refresh();
    }

    private void init() {
        list = new ArrayList<>();
        adapter = new ItemExtractAdapter<ExtractOrder.RtDataEntity>(this, list);
        customProgressDialog = CustomProgressDialog.createProgressDialog(this);
        customProgressDialog.setMessage("正在上传");
    }

    private void bindData() {
        mRefreshLayout.setChildView(mlistView);
        mRefreshLayout.setColorSchemeResources(R.color.user_bottom_text,R.color.google_green, R.color.light_green, R.color.red);
        mlistView.setAdapter(adapter);
    }

    private void setListener() {
        //禁用下拉刷新
        mRefreshLayout.setEnabled(false);
    }

    private void refresh() {

        // The stored session id goes into a Cookie header; an empty default yields an empty
        // JSESSIONID value.
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");
        //加Cookie
        Map<String,String> append = new HashMap<>();
        append.put("Cookie","JSESSIONID="+jsessionid);
        MyStringRequest request = new MyStringRequest(Request.Method.POST, append ,"https://app.merchant-service.example/core/funcs/tran/luciacharge/act/luciachargeact/querytodaytranscation.act" + ";?ver=" + versionCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: "+response);
                analyzeJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showToast(ExtractMoneyActivity.this,"获取数据失败,请检查网络设置",Toast.LENGTH_SHORT);
            }
        }) {
            // Volley calls this when it builds the body, so user name and merchant number are read
            // from SPUtils at send time and also cached in the fields. sign is the MD5 of the
            // literal "username=<u>&merchantno=<m>", so user a1 with merchant 88 hashes
            // "username=a1&merchantno=88".
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                username =(String) SPUtils.get(ExtractMoneyActivity.this,"username","");
                merchantno =(String) SPUtils.get(ExtractMoneyActivity.this,"merchantno","");
                map.put("username",username);
                map.put("merchantno",merchantno);
                map.put("sign", Tools.getMD5("username=" + username + "&merchantno=" + merchantno));
                return map;
            }
        };
        mRequestQueue.add(request);

    }

    private void analyzeJson(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // optInt yields 0 when rtState is missing, which the branch below treats the same as
            // success.
            int rtState = object.optInt("rtState");
            Tools.judgeRtState(rtState,this,this);
            String rtMsrg = object.optString("rtMsrg");
            // Any server message is shown whatever the state.
            if(!TextUtils.isEmpty(rtMsrg)){
                ToastUtils.showToast(this,rtMsrg,Toast.LENGTH_SHORT);
            }
            if(rtState == 0){
                // getJSONArray throws if rtData is absent or not an array; control then lands in
                // the catch and the screen stays unchanged.
                JSONArray array = object.getJSONArray("rtData");
                if(array.length() == 0){
                    // An empty result hides the list and shows the hint view in its place.
                    mRefreshLayout.setVisibility(View.GONE);
                    tvHint.setVisibility(View.VISIBLE);
                    mRefreshLayout.setRefreshing(false);
                }else{
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    tvHint.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    // Gson parses the whole reply again into the typed bean rather than reading
                    // the JSONArray already in hand.
                    ExtractOrder extractOrder = gson.fromJson(response, ExtractOrder.class);
                    List<ExtractOrder.RtDataEntity> temlist = extractOrder.getRtData();
                    // clear plus addAll keeps the list instance handed to the adapter in init, so
                    // notifyDataSetChanged sees the new rows.
                    list.clear();
                    list.addAll(temlist);
                    adapter.notifyDataSetChanged();
                    mRefreshLayout.setRefreshing(false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked; only resultCode picks the branch. Code 2 carries the row
        // position, and the camera is launched later from onResume.
        if(resultCode == 2){//跳去拍照
            isTakePhoto = true;
            picNumber = data.getIntExtra("position",-1);

        }else if(resultCode == -1){//拍照成功

            // Result -1 is RESULT_OK from the camera; the file path is read from SPUtils, where
            // takePhoto saved it.
            path = (String) SPUtils.get(getApplicationContext(), "imagepath", "");
            if (!TextUtils.isEmpty(path)) {
                // The upload blocks on the network, so it runs on a new thread and reports back
                // through handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        upload(picNumber);
                    }
                }).start();
            }else{
                ToastUtils.showToast(this,"拍摄照片失败，请重新拍摄本张照片！",Toast.LENGTH_LONG);
            }
        }
    }

    private void upload( int picNumber) {

        // Message 0 shows the progress dialog on the handler's thread; the success, empty-entity
        // and IOException paths below each send 1 to cancel it.
        handler.sendEmptyMessage(0);
        String jsessionid = (String) SPUtils.get(this, "jsessionid", "");

        // A new client is made for each upload, and its connection manager is shut down in
        // finally.
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(
                CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        HttpPost httpPost = new HttpPost("https://app.merchant-service.example/core/funcs/tran/drawapp/uploadpurchaseorder.act"+";?ver=" + versionCode);
        httpPost.setHeader("multipart", "form-data");
        //加Cookie
        httpPost.setHeader("Cookie","JSESSIONID="+jsessionid);
        MultipartEntity multipartEntity = new MultipartEntity();
        // The single multipart part "purchaseorder" carries the file at the location
        // DeUtils.getCacheUrl derives from path.
        ContentBody body = new FileBody(new File(DeUtils.getCacheUrl(path)));
        multipartEntity.addPart("purchaseorder", body);

        httpPost.setEntity(multipartEntity);
        HttpResponse response = null;

        try {
            response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                // The dialog is cancelled before the body is read and parsed, so parsing runs with
                // no dialog shown.
                handler.sendEmptyMessage(1);
                String json = EntityUtils.toString(entity, "UTF-8");
                analyze(json);
            } else {
                handler.sendEmptyMessage(1);

                sendMyInfoMessage(2,"上传失败,请检查网络设置");
            }
        } catch (IOException e) {
            handler.sendEmptyMessage(1);
            sendMyInfoMessage(2,"上传失败,请检查网络设置");
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }
    /**
     * Runs on the upload thread, so its toast and row update go through handler messages 2 and 3
     * instead of touching views directly.
     */
    private void analyze(String json) {

        Log.i(TAG, json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int rtState = jsonObject.optInt("rtState");
            Tools.judgeRtState(rtState,this,this);
            String rtMsrg = jsonObject.optString("rtMsrg");
            if (!TextUtils.isEmpty(rtMsrg)) {
                sendMyInfoMessage(2,rtMsrg);
            }
            if(rtState == 0){
                // Only the three attachment strings are kept; optString gives an empty string for
                // any that is missing.
                JSONObject object = jsonObject.optJSONObject("rtData");
                String attachPath = object.optString("attachPath");
                String attachName = object.optString("attachName");
                String urlPath = object.optString("urlPath");
                PictruePath pictruePath = new PictruePath();
                pictruePath.setAttachName(attachName);
                pictruePath.setAttachPath(attachPath);
                pictruePath.setUrlPath(urlPath);
                // obtainMessage takes a pooled Message already targeted at this handler.
                Message message = handler.obtainMessage();
                message.what = 3;
                message.obj = pictruePath;
                handler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts a message whose obj is a String; the handler shows it as a toast when what is 2.
     */
    public void sendMyInfoMessage( int what,String info){
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = info;
        handler.sendMessage(message);
    }
    /**
     * Created while the activity is constructed, so it uses that thread's looper and handleMessage
     * may touch views.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes: 0 shows the dialog, 1 cancels it, 2 toasts the String in obj, 3 stores the
            // PictruePath in obj for row picNumber.
            if(msg.what == 0){
                customProgressDialog.show();
            }
            else if(msg.what == 1){
                customProgressDialog.cancel();
            }
            else if(msg.what == 2){
                String info = (String) msg.obj;
                ToastUtils.showToast(ExtractMoneyActivity.this,info,Toast.LENGTH_SHORT);
            }
            else if(msg.what == 3){
                PictruePath pictruePath = (PictruePath) msg.obj;
                // The maps come from ItemExtractAdapter's static getters, so the writes here are
                // what judge later reads.
                havePhoto = ItemExtractAdapter.getHavePhoto();
                isSelected = ItemExtractAdapter.getIsSelected();
                // Keyed by picNumber as it stands when the message is handled, not when the upload
                // began.
                havePhoto.put(picNumber,pictruePath);
                //选中
                list.get(picNumber).setChecked(true);
                isSelected.put(picNumber,true);
                adapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * requestCode is the row position. Each call names a new file after the current time in
     * milliseconds, inside myimage on external storage.
     */
    public void takePhoto(int requestCode) {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File vFile = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf
                (System.currentTimeMillis()) + ".jpg");

        // For a new file the parent folder is created so the camera can write into it; an existing
        // file of that name is deleted first.
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }
        path = vFile.getPath();
        // Saved to SPUtils because onActivityResult reads the path from there, not from the field.
        SPUtils.put(getApplicationContext(), "imagepath", path.toString());
        Uri cameraUri = Uri.fromFile(vFile);
        // EXTRA_OUTPUT asks the camera app to write the full image to this file.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(openCameraIntent, requestCode);
    }

    @OnClick({R.id.iv_back, R.id.tv_confirm})
    public void onClick(View view) {
        // iv_back closes the screen; tv_confirm checks the selection and opens the summary popup.
        switch (view.getId()) {
            case R.id.iv_back:

                finish();
                break;
            case R.id.tv_confirm:

                judge();
                break;
        }
    }

    /**
     * Rejects only an empty selection map. Otherwise every key in it is collected whatever its
     * Boolean value, and rows are visited in the map's iteration order.
     */
    private void judge() {
        List<Integer> countlist = new ArrayList<>();
        isSelected = ItemExtractAdapter.getIsSelected();
        havePhoto = ItemExtractAdapter.getHavePhoto();
        if (isSelected.isEmpty()){
            //没有选,提示
            ToastUtils.showToast(this,"请至少勾选一笔交易",Toast.LENGTH_SHORT);
        }else{
            Set<Map.Entry<Integer, Boolean>> entries = isSelected.entrySet();
            for (Map.Entry<Integer, Boolean> entry : entries) {
                countlist.add(entry.getKey());
            }
            //体现金额appmoney,1,2
            //可用金额available,1,2
            //交易流水号billsid,1,2
            //附件名称attachName,1,2
            //附件路径attachPath,1,2
            //sign=Md5(billsid=交易流水号&appmoney=体现金额&available=可用金额)
            StringBuffer appmoneySB = new StringBuffer();
            StringBuffer availableSB = new StringBuffer();
            StringBuffer billsidSB = new StringBuffer();
            StringBuffer attachNameSB = new StringBuffer();
            StringBuffer attachPathSB = new StringBuffer();
            StringBuffer signSB = new StringBuffer();
            // account and avaliable both add up each row's available amount, trans adds the
            // transaction amounts and fee the draw fees; all four go to the popup.
            double account=0;
            double trans=0;
            double avaliable=0;
            double fee=0;
            for (int i = 0; i < countlist.size(); i++) {
                // Each key is a row position, used both in list and in havePhoto.
                ExtractOrder.RtDataEntity entity = list.get(countlist.get(i));
                PictruePath pictruePath = havePhoto.get(countlist.get(i));
                appmoneySB.append(entity.getTransMoney()+",");
                availableSB.append(entity.getAvailable()+",");
                billsidSB.append(entity.getBillsId()+",");
                attachNameSB.append(pictruePath.getAttachName()+",");
                attachPathSB.append(pictruePath.getAttachPath()+",");
                // Each row's sign is the MD5 of "billsid=<trimmed
                // id>&appmoney=<transMoney>&available=<available>"; only the id is trimmed, while
                // the billsid field keeps it untrimmed.
                signSB.append(Tools.getMD5("billsid="+entity.getBillsId().trim()+"&appmoney="+entity.getTransMoney()+"&available="+entity.getAvailable())+",");
                account += Tools.formatDouble(entity.getAvailable());
                trans += Tools.formatDouble(entity.getTransMoney());
                fee += Tools.formatDouble(entity.getDrawFee());
                avaliable += Tools.formatDouble(entity.getAvailable());
            }
            int nums = countlist.size();
            // Each buffer ends with one trailing comma, removed here; a non-empty selection
            // ensures there is one to remove. Two rows with transMoney 100 and 50 give appmoney
            // "100,50".
            appmoney = appmoneySB.deleteCharAt(appmoneySB.length()-1).toString();
            available = availableSB.deleteCharAt(availableSB.length()-1).toString();
            billsid = billsidSB.deleteCharAt(billsidSB.length()-1).toString();
            attachName = attachNameSB.deleteCharAt(attachNameSB.length()-1).toString();
            attachPath = attachPathSB.deleteCharAt(attachPathSB.length()-1).toString();
            sign = signSB.deleteCharAt(signSB.length()-1).toString();
            Log.d("appmoney" ,appmoney);
            Log.d("available",available);
            Log.d("billsid",billsid);
            Log.d("attachName",attachName);
            Log.d("attachPath",attachPath);
            Log.d("sign",sign);
            // The popup receives the totals and row count; the request is only sent when its
            // submit callback fires.
            popupWindow = ExtractPopu.newInstance(this, new ExtractPopu.CallBack() {
                @Override
                public void submit() {

                    String jsessionid = (String) SPUtils.get(ExtractMoneyActivity.this, "jsessionid", "");
                    //加Cookie
                    Map<String,String> append = new HashMap<>();
                    append.put("Cookie","JSESSIONID="+jsessionid);
                    MyStringRequest request = new MyStringRequest(Request.Method.POST, append ,"https://app.merchant-service.example/core/funcs/tran/drawapp/insertdrawapplication.act" + ";?ver=" + versionCode, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d(TAG, "onResponse: ------>"+response);
                            analyzeResult(response);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d(TAG, "onErrorResponse: "+error.getMessage());
                            ToastUtils.showToast(ExtractMoneyActivity.this,"提交失败,请检查网络设置",Toast.LENGTH_SHORT);
                        }
                    }) {
                        // Reads merchantno again and adds the device code from Tools.getUdid; the
                        // other fields are the joined strings set in judge.
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            String s =(String) SPUtils.get(ExtractMoneyActivity.this, "mobilephone", "");
                            String merchantno = (String) SPUtils.get(ExtractMoneyActivity.this, "merchantno", "");
                            Map<String,String> map = new HashMap<>();
                            map.put("merchantno", merchantno);
                            map.put("devicecode",Tools.getUdid(ExtractMoneyActivity.this));
                            map.put("appmoney",appmoney);
                            map.put("available",available);
                            map.put("billsid",billsid);
                            map.put("attachName",attachName);
                            map.put("attachPath",attachPath);
                            map.put("sign",sign);
                            return map;
                        }
                    };
                    mRequestQueue.add(request);
                }
            }, account,trans,avaliable,nums,fee);
            // Anchored to the root layout at the bottom of the screen.
            popupWindow.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * On rtState 0 it opens TJSuccessActivity and finishes this screen, so going back does not
     * return to the submitted list.
     */
    private void analyzeResult(String response) {
        try {
            JSONObject object = new JSONObject(response);
            int rtState = object.optInt("rtState");
            Tools.judgeRtState(rtState,this,this);
            String rtMsrg = object.optString("rtMsrg");
            if(!TextUtils.isEmpty(rtMsrg)){
                ToastUtils.showToast(this,rtMsrg,Toast.LENGTH_SHORT);
            }
            if(rtState == 0){

                Intent intent = new Intent(this,TJSuccessActivity.class);
                startActivity(intent);
                ExtractMoneyActivity.this.finish();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
