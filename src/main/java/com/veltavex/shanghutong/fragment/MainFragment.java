/*
 * Drives the home screen: a banner carousel, a one-page tabbed content pager, and shortcut tiles
 * that open other screens. onCreateView inflates and binds the views, and onViewCreated then runs
 * init. init creates the Volley queue, builds both adapters and requests banner data, and it may
 * show a rejected-verification alert or an advertising dialog depending on saved preferences. When
 * the banner response arrives, imageList is filled and setScoreImage builds one page and one
 * indicator dot per entry, then starts a Handler loop that advances the carousel every six
 * seconds. onDestroyView ends that loop and stops the queue. The string requests built here carry
 * the stored session id as a cookie.
 */
package com.veltavex.shanghutong.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.RollPicClickActivity;
import com.veltavex.shanghutong.activity.home.disportenter.DisportCenterActivity;
import com.veltavex.shanghutong.activity.home.loan.LendActivity;
import com.veltavex.shanghutong.activity.home.shoumoney.ChooseMerchantActivity;
import com.veltavex.shanghutong.activity.lakala.ChooseRegTypeActivity;
import com.veltavex.shanghutong.activity.lakala.RealTime_AccountActivity;
import com.veltavex.shanghutong.activity.my.myorder.MyOrderActivity;
import com.veltavex.shanghutong.activity.my.realnameaut.RealNameAutActivity;
import com.veltavex.shanghutong.activity.noncardpay.NoneCardMainActivity;
import com.veltavex.shanghutong.adapter.MyPageAdapter;
import com.veltavex.shanghutong.bean.FirstScoreImage;
import com.veltavex.shanghutong.cache.ImageCache;
import com.veltavex.shanghutong.myview.CustomProgressDialog;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function:主界面
 */

public class MainFragment extends Fragment implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in onCreateView from the ids in fragment_main; each one must
     * exist in that layout.
     */
    @BindView(R.id.viewpager_content)
    ViewPager viewpagerContent;
    @BindView(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @BindView(R.id.pic_viewpager)
    ViewPager picViewpager;
    @BindView(R.id.point_viewgroup)
    LinearLayout pointViewgroup;
    @BindView(R.id.linear_withdrawCash)
    LinearLayout linearWithdrawCash;
    @BindView(R.id.linear_receivables)
    LinearLayout linearReceivables;

    /**
     * Pages of the lower content pager; addView puts exactly one page in it, so the tab strip
     * shows a single tab.
     */
    private List<View> vList;
    /**
     * Banner pages appended by addPicView, one per imageList entry in the same order. The handler
     * loop wraps around at this list's size.
     */
    private List<View> picList;
    private MyPageAdapter picAdapter;
    /**
     * Scratch value used only inside the handler loop.
     */
    private int currentItem;
    /**
     * Only the first entry is read, as the placeholder each banner page shows until its network
     * image loads.
     */
    private int[] pic = new int[]{R.mipmap.firstviewpager_banner_1,
            R.mipmap.firstviewpager_banner_2,
            R.mipmap.firstviewpager_banner_3
    };
    /**
     * VP_NEXT is the message code that advances the banner; VP_NEXT_TIME is the delay between
     * advances in milliseconds, so 6000 means six seconds.
     */
    private static final int VP_NEXT = 0, VP_NEXT_TIME = 6000;
    /**
     * Banner entries parsed from the server response. An entry's index is also its page index and
     * the tag set on its ImageView.
     */
    private List<FirstScoreImage> imageList;
    /**
     * Created in init and stopped in onDestroyView; shared by the string requests and the Volley
     * image loaders in setScoreImage.
     */
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onDestroyView() {
        // Removing every pending message ends the self-rescheduling banner loop, which would
        // otherwise keep driving picViewpager after the view is gone. Stopping the queue halts its
        // dispatcher threads.
        handler.removeCallbacksAndMessages(null);
        mRequestQueue.stop();
        super.onDestroyView();
    }

    /**
     * Order matters here. Both lists must exist before addView and the adapters use them, and
     * mRequestQueue must exist before getScoreImage enqueues.
     */
    private void init() {
        imageList = new ArrayList<>();
        mRequestQueue = Volley.newRequestQueue(getActivity());
        vList = new ArrayList<>();
        picList = new ArrayList<>();
        addView();
        MyPageAdapter mainAdapter = new MyPageAdapter(vList);
        picAdapter = new MyPageAdapter(picList);
        picViewpager.setAdapter(picAdapter);//顶部图片轮播
        viewpagerContent.setAdapter(mainAdapter);
        // The tab strip takes its tabs from viewpagerContent's adapter, which is why that adapter
        // is set on the line before.
        viewpagertab.setViewPager(viewpagerContent);
        // The request completes asynchronously, so the banner stays empty until analyzeIamgeJson
        // runs.
        getScoreImage();
        linearWithdrawCash.setOnClickListener(this);
        linearReceivables.setOnClickListener(this);
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The image loader singleton is configured here, before createDialog below calls
        // displayImage on it.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        picViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 改变小圆点选择状态
                changePoint(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The stored value must be an Integer or the cast throws. A missing key yields 1, so only
        // a saved 5 shows the alert.
        int status = (int) SPUtils.get(getActivity(), "realNameAuditStatus", 1);
        if (status == 5) { //身份审核不通过
            showVerifyIdentityDialog();
        }
        // A missing isPopup key also yields 1. Only a stored 0 or 3 opens the advertising dialog.
        int num = (int) SPUtils.get(getActivity(), "isPopup", 1);
        if (num == 0 || num == 3) {
            createDialog(imageLoader);
        }
    }

    /**
     * 点击后调取接口，以免弹出界面弹出二次
     */
    private void ShowPoster() {
        // Reports to the server that the advertising dialog was closed; createDialog calls this
        // only from its close icon. The response goes to analyzePosterJson.
        String jsessionid = (String) SPUtils.get(getActivity(), "jsessionid", "");
        Map<String, String> header = new HashMap<>();
        header.put("Cookie", "JSESSIONID=" + jsessionid);
        // Every endpoint in this class appends the app version code after the literal ;?ver=
        // suffix.
        MyStringRequest mStringRequest = new MyStringRequest(Request.Method.POST, header, "https://app.shop-service.example/core/funcs/moma/appuser/act/appuseract/updateIsPopup.act" + ";?ver=" + Tools.getVersionCode(getActivity()),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d("看过海报", "onResponse: " + s);
                        analyzePosterJson(s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                });
        mRequestQueue.add(mStringRequest);
    }

    private void analyzePosterJson(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a custom dialog from main_ad and loads its picture through the image loader
     * configured in init. Only a tap on the close icon both dismisses the dialog and calls
     * ShowPoster, so closing it another way leaves the server unaware.
     */
    private void createDialog(ImageLoader imageLoader) {
        //创建dialog
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogCommon);
        //加载dialog布局，main_ad为dialog布局的名称
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.main_ad, null);
        //dialog设置dialog布局
        dialog.setContentView(dialogView);
        Window window = dialog.getWindow();
        //设置动画
        window.setWindowAnimations(R.style.dialogWindowAnim);
        //通过findViewById()方法，实例化布局中的控件
        ImageView iv_close = (ImageView) dialogView.findViewById(R.id.iv_close);
        ImageView iv_content = (ImageView) dialogView.findViewById(R.id.iv_content);
        //自动加载图片
        imageLoader.displayImage("http://www.shop-service.example/app/home_activity/wuka_banner.png", iv_content);
        //控件的监听事件
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ShowPoster();
            }
        });
        //将布局显示出来
        dialog.show();

    }

    /**
     * The negative button has a null listener and so only dismisses the dialog. The positive one
     * opens RealNameAutActivity. Called from init for a stored status of 5 and from analyzeJson
     * when the server reports 5.
     */
    private void showVerifyIdentityDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("实名认证")
                .setMessage("您提交的实名认证未通过，是否查看失败原因后重新提交申请。")
                .setNegativeButton("以后再说", null)
                .setPositiveButton("查看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), RealNameAutActivity.class);
                        startActivity(intent);
                    }
                }).create();
        dialog.show();
    }

    /**
     * Marks the dot at position as selected with point1 and every other dot with point2. Dot index
     * i matches page i because setPoint adds one dot per imageList entry in order.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void changePoint(int position) {
        for (int i = 0; i < pointViewgroup.getChildCount(); i++) {
            ImageView iv = (ImageView) pointViewgroup.getChildAt(i);
            if (i == position) {
                if (isAdded()) {//fragment未和界面绑定，执行getResources()报异常
                    iv.setImageDrawable(getResources().getDrawable(R.mipmap.point1));
                }
            } else {
                if (isAdded()) {
                    iv.setImageDrawable(getResources().getDrawable(R.mipmap.point2));
                }
            }
        }
    }

    /**
     * Inflates the single content page and routes clicks on its six tiles to onClick, which tells
     * them apart by view id.
     */
    private void addView() {

        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.mainfragment_view1, null);
        RelativeLayout main_fg_ll_view1 = (RelativeLayout) view1.findViewById(R.id.main_fg_ll_view1);
        RelativeLayout main_fg_ll_view2 = (RelativeLayout) view1.findViewById(R.id.main_fg_ll_view2);
        RelativeLayout main_fg_ll_view4 = (RelativeLayout) view1.findViewById(R.id.main_fg_ll_view4);
        RelativeLayout main_fg_ll_view5 = (RelativeLayout) view1.findViewById(R.id.main_fg_ll_view5);
        RelativeLayout main_fg_ll_view6 = (RelativeLayout) view1.findViewById(R.id.main_fg_ll_view6);
        RelativeLayout main_fg_ll_view7 = (RelativeLayout) view1.findViewById(R.id.main_fg_ll_view7);
        main_fg_ll_view1.setOnClickListener(this);
        main_fg_ll_view2.setOnClickListener(this);
        main_fg_ll_view4.setOnClickListener(this);
        main_fg_ll_view5.setOnClickListener(this);
        main_fg_ll_view6.setOnClickListener(this);
        main_fg_ll_view7.setOnClickListener(this);
        vList.add(view1);
    }

    //获取滚动图片
    private void getScoreImage() {
        // Requests banner entries, passing pagesize=3 as a request parameter through the getParams
        // override; a successful reply goes to analyzeIamgeJson.
        String jsessionid = (String) SPUtils.get(getActivity(), "jsessionid", "");
        Map<String, String> header = new HashMap<>();
        header.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest mStringRequest = new MyStringRequest(Request.Method.POST, header, "https://app.shop-service.example/core/funcs/msge/rollcontent/act/rollcontentact/getrollpicture.act" + ";?ver=" + Tools.getVersionCode(getActivity()),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d("123", "onResponse: " + s);
                        analyzeIamgeJson(s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("pagesize", "3");
                return map;
            }
        };
        mRequestQueue.add(mStringRequest);
    }

    //图片json解析
    private void analyzeIamgeJson(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            JSONArray jsonArray = jsonObject.getJSONArray("rtData");
            for (int i = 0; i < jsonArray.length(); i++) {
                FirstScoreImage bean = new FirstScoreImage();
                JSONObject imgObject = jsonArray.getJSONObject(i);
                bean.setAttachPath(imgObject.optString("attachPath"));
                bean.setUrl(imgObject.optString("url"));
                bean.setTitle(imgObject.optString("title"));
                imageList.add(bean);
            }
            setScoreImage();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //设置轮播图片
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == VP_NEXT) {// 如果等于0判断
                currentItem = picViewpager.getCurrentItem();
                currentItem++;
                if (currentItem == picList.size()) {
                    currentItem = 0;
                }
                picViewpager.setCurrentItem(currentItem);
            }
            handler.sendEmptyMessageDelayed(VP_NEXT, VP_NEXT_TIME);
        }
    };

    /**
     * Called after parsing. It returns early when the fragment is detached, because the steps
     * below call getResources.
     */
    private void setScoreImage() {
        if (!isAdded()) {//fragment未和界面绑定，执行getResources()报异常
            return;
        }
        addPicView();
        setPoint();
        picAdapter.notifyDataSetChanged();
        // Pages and dots are built and the adapter notified before the first advance is scheduled,
        // so the loop sees the final picList size.
        handler.sendEmptyMessageDelayed(VP_NEXT, VP_NEXT_TIME);
        for (int i = 0; i < imageList.size(); i++) {
            ImageView iv = (ImageView) picList.get(i).findViewById(R.id.iv_iamgeview);
            // The tag holds the list index, which setImageViewClick reads back when the image is
            // tapped.
            iv.setTag(i);
            String url = imageList.get(i).getUrl();
            // An entry with a null or empty url gets no click listener, so its banner cannot be
            // tapped.
            if (imageList.get(i).getUrl() == null || imageList.get(i).getUrl().equals("")) {

            } else {
                setImageViewClick(iv);
            }
            // Each entry's image is fetched through the shared queue, and banner_1_nopoint is
            // shown both while it loads and on error.
            com.android.volley.toolbox.ImageLoader mImageLoader = new com.android.volley.toolbox.ImageLoader(mRequestQueue, ImageCache.newInstance());
            com.android.volley.toolbox.ImageLoader.ImageListener listener = com.android.volley.toolbox.ImageLoader.getImageListener(iv,
                    R.mipmap.banner_1_nopoint, R.mipmap.banner_1_nopoint);
            mImageLoader.get(imageList.get(i).getAttachPath(), listener);
        }
    }

    /**
     * The index comes from the tag set in setScoreImage. It selects the imageList entry whose
     * title and url are passed to RollPicClickActivity as extras.
     */
    private void setImageViewClick(ImageView iv) {
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                Intent intent = new Intent(getActivity(), RollPicClickActivity.class);
                Bundle bundle = new Bundle();
                String title = imageList.get(position).getTitle();
                bundle.putString("title", imageList.get(position).getTitle());
                bundle.putString("url", imageList.get(position).getUrl());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Creates one item_viewpager page per imageList entry, each showing pic[0] until its network
     * image arrives. Pages are appended in list order, so page i belongs to entry i.
     */
    private void addPicView() {
        LayoutInflater mInflate = LayoutInflater.from(getActivity());
        for (int i = 0; i < imageList.size(); i++) {
            View picView = mInflate.inflate(R.layout.item_viewpager, null);
            ImageView iv_iamgeview = (ImageView) picView.findViewById(R.id.iv_iamgeview);
            iv_iamgeview.setImageDrawable(getResources().getDrawable(pic[0]));
            picList.add(picView);
        }
    }

    /**
     * Adds one dot per entry. The first is drawn as point1 to match page 0 and the rest as point2,
     * each with a 5-pixel left margin.
     */
    private void setPoint() {
        for (int i = 0; i < imageList.size(); i++) {
            ImageView iv = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 0, 0, 0);
            iv.setLayoutParams(params);
            if (i == 0) {
                iv.setImageDrawable(getResources().getDrawable(R.mipmap.point1));
            } else {
                iv.setImageDrawable(getResources().getDrawable(R.mipmap.point2));
            }
            pointViewgroup.addView(iv);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: the six content tiles from addView and the two bound header
        // layouts. view4 and the withdraw-cash layout go through Tools.judgeIsGoNext with the ssdz
        // argument instead of starting their activity directly; the rest start their screens at
        // once. view1 and view5 both open RollPicClickActivity with a fixed title and address.
        Intent intent;
        switch (v.getId()) {
            case R.id.main_fg_ll_view4:
                Tools.judgeIsGoNext(getActivity(), MyOrderActivity.class, "ssdz");
                break;
            case R.id.main_fg_ll_view2:
                intent = new Intent(getActivity(), ChooseRegTypeActivity.class);
                startActivity(intent);
                break;
            case R.id.main_fg_ll_view1:
                intent = new Intent(getActivity(), RollPicClickActivity.class);
                intent.putExtra("title", "优惠活动");
                intent.putExtra("url", "http://www.shop-service.example/app/yhhd2");
                startActivity(intent);
                break;
            case R.id.main_fg_ll_view5:
                intent = new Intent(getActivity(), RollPicClickActivity.class);
                intent.putExtra("title", "商城");
                intent.putExtra("url", "http://weidian.com/?userid=YOUR_USER_ID");
                startActivity(intent);
                break;
            case R.id.main_fg_ll_view6:
                intent = new Intent(getActivity(), DisportCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.main_fg_ll_view7:
                intent = new Intent(getActivity(), LendActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_withdrawCash: //提现到卡
                Tools.judgeIsGoNext(getActivity(), RealTime_AccountActivity.class, "ssdz");
                break;
            case R.id.linear_receivables: //我要收钱
                Intent intent2 = new Intent(getActivity(), ChooseMerchantActivity.class);
                startActivity(intent2);
                break;
        }
    }

    //去往游戏
    private void goToGame() {
        // Requests a game address with platform=ANDROID as a request parameter; a successful reply
        // goes to analyzeGameJson.
        String jsessionid = (String) SPUtils.get(getActivity(), "jsessionid", "");
        Map<String, String> header = new HashMap<>();
        header.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest mStringRequest = new MyStringRequest(Request.Method.POST, header, "https://app.shop-service.example/funcs/vabs/pingangame/getpingangameurl.act" + ";?ver=" + Tools.getVersionCode(getActivity()),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d("123", "onResponse: " + s);
                        analyzeGameJson(s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("platform", "ANDROID");
                return map;
            }
        };
        mRequestQueue.add(mStringRequest);
    }

    /**
     * rtState 0 takes rtData as an address and opens it in RollPicClickActivity. Any other state
     * shows rtMsrg as a toast when it is non-empty. A reply without rtState yields 0 from optInt
     * and takes the first branch.
     */
    private void analyzeGameJson(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            if (rtState == 0) {
                String rtData = jsonObject.optString("rtData");
                Intent intent = new Intent(getActivity(), RollPicClickActivity.class);
                intent.putExtra("title", "娱乐中心");
                intent.putExtra("url", rtData);
                startActivity(intent);
            } else {
                if (!TextUtils.isEmpty(rtMsrg)) {
                    ToastUtils.showToast(getActivity(), rtMsrg, Toast.LENGTH_SHORT);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //实名认证
    private void judgeVerifyStatu() {
        // Checks the current real-name audit status with the server. A JSONException from
        // analyzeJson is caught in the listener. On a network error the progress dialog is
        // cancelled and a toast asks the user to check the network.
        final CustomProgressDialog customProgressDialog = CustomProgressDialog.createProgressDialog(getActivity());
        String jsessionid = (String) SPUtils.get(getActivity(), "jsessionid", "");
        Map<String, String> header = new HashMap<>();
        header.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest mStringRequest = new MyStringRequest(Request.Method.POST, header,
                "https://app.shop-service.example/core/funcs/moma/realnameinfo/act/realnameinfoact/checkRealNameStatus.act" + ";?ver=" + Tools.getVersionCode(getActivity()),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            Log.d("123", s);
                            analyzeJson(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        customProgressDialog.cancel();
                        ToastUtils.showToast(getActivity(), "加载失败,请检查网络设置", Toast.LENGTH_SHORT);
                    }
                });
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Passes rtState to Tools.judgeRtState. It then saves rtData's realNameAuditStatus under the
     * key init reads, so the next init sees the fresh value.
     */
    private void analyzeJson(String s) throws JSONException {
        JSONObject jsonObject = new JSONObject(s);
        int rtState = jsonObject.optInt("rtState");
        String rtMsrg = jsonObject.optString("rtMsrg");
        Tools.judgeRtState(rtState, getActivity(), getActivity());
        JSONObject rtData = jsonObject.optJSONObject("rtData");
        int status = rtData.optInt("realNameAuditStatus");
        SPUtils.put(getActivity(), "realNameAuditStatus", status);
        SoftReference sr = new SoftReference(getActivity());
        Intent intent = new Intent((Context) sr.get(), NoneCardMainActivity.class);
        // Status 1 offers to start verification, 2 and 3 show the same under-review toast, 4 opens
        // NoneCardMainActivity through the intent built above, 5 shows the rejection dialog, and
        // any other value does nothing.
        switch (status) {
            case 1:
                AlertDialog verifiedDialog = new AlertDialog.Builder(getActivity())
                        .setTitle("尚未开通实名认证")
                        .setMessage("为确保用户资金安全，在发起或参与交易之前需要进行实名认证，是否现在去认证？")
                        .setNegativeButton("以后再说", null)
                        .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getActivity(), RealNameAutActivity.class);
                                startActivity(intent);
                            }
                        }).create();
                verifiedDialog.show();
                break;
            case 2:
                ToastUtils.showToast(getActivity(), "您提交的实名认证信息正在审核中，请耐心等待！", Toast.LENGTH_SHORT);
                break;
            case 3:
                ToastUtils.showToast(getActivity(), "您提交的实名认证信息正在审核中，请耐心等待！", Toast.LENGTH_SHORT);
                break;
            case 4:
                startActivity(intent);
                break;
            case 5: //身份审核不通过
                showVerifyIdentityDialog();
                break;
        }
    }
}
