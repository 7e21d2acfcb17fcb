/*
 * Shows a home screen with an auto-advancing image banner, a scrolling text line and a grid of
 * nine tappable areas that open other screens. When the view is created, init binds the views and
 * builds one Volley queue. Two POST requests then fetch the banner entries and the text, each
 * sending the stored session id as a cookie, and their callbacks parse the JSON into imageList and
 * scoreText. setScoreImage inflates one page and one indicator dot per entry, sets the adapter and
 * starts a Handler loop that advances the pager every six seconds. A stored real-name audit status
 * drives prompts both on view creation and when the ninth area is tapped, where a fresh status is
 * fetched and saved.
 */
package com.veltavex.shanghutong.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.RollPicClickActivity;
import com.veltavex.shanghutong.activity.lakala.JYSearchActivity;
import com.veltavex.shanghutong.activity.lakala.MyConsumerActivity;
import com.veltavex.shanghutong.activity.lakala.RealTime_AccountActivity;
import com.veltavex.shanghutong.activity.my.realnameaut.RealNameAutActivity;
import com.veltavex.shanghutong.activity.noncardpay.NoneCardMainActivity;
import com.veltavex.shanghutong.bean.FirstScoreImage;
import com.veltavex.shanghutong.bean.User;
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

public class FirstPageFragment extends Fragment implements View.OnClickListener {
    private LinearLayout pointLin;

    private List<FirstScoreImage> imageList;

    private TextView scoreText;

    private User user;


    /**
     * Only pic[0] is read, by addView, as the drawable each page shows until its network image
     * arrives.
     */
    private int[] pic = new int[]{R.mipmap.firstviewpager_banner_1
            , R.mipmap.firstviewpager_banner_2
            , R.mipmap.firstviewpager_banner_3};
    private LinearLayout llayout_group1;
    private LinearLayout llayout_group2;
    private LinearLayout llayout_group3;
    private LinearLayout llayout_group4;
    private LinearLayout llayout_group5;
    private LinearLayout llayout_group6;
    private LinearLayout llayout_group7;
    private LinearLayout llayout_group8;
    private LinearLayout llayout_group9;
    private int mert;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; views are looked up and bound later in onViewCreated through
        // init.
        View mView = inflater.inflate(R.layout.fragment_first_page, container, false);

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must come first because it creates mRequestQueue, imageList and viewPager, which
        // both requests and the listener below use.
        init(view);

        // Both requests are asynchronous, so the banner and text fill in later, after this method
        // has returned.
        getScoreImage();
        getScoreText();

        //viewpager监听，改变指示点
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changePoint(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The status defaults to 1 when nothing is stored. analyzeJson rewrites it after each
        // successful status check, so a value of 5 makes this dialog reappear on every later view
        // creation.
        int realNameAuditStatus = (int) SPUtils.get(getActivity(), "realNameAuditStatus", 1);

        if (realNameAuditStatus == 5) {
            //实名认证失败时提示
            showVerifyIdentityDialog();
        }

    }

    /**
     * Shared by onViewCreated and by analyzeJson for status 5. The negative button has a null
     * listener, so it only dismisses the dialog.
     */
    private void showVerifyIdentityDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle("实名认证")
                .setMessage("您提交的实名认证信息认证失败，是查看失败原因后重新提交申请。")
                .setNegativeButton("以后再说", null)
                .setPositiveButton("查看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), RealNameAutActivity.class);
                        startActivity(intent);
                    }
                }).create();
        alertDialog.show();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void changePoint(int position) {
        // Highlights the dot at position with point1 and gives every other dot point2. isAdded
        // guards getResources, which throws once the fragment is detached from its activity.
        for (int i = 0; i < pointLin.getChildCount(); i++) {
            ImageView iv = (ImageView) pointLin.getChildAt(i);
            if (i == position) {
                if (isAdded()) {
                    iv.setImageDrawable(getResources().getDrawable(R.mipmap.point1));
                }
            } else {
                if (isAdded()) {
                    iv.setImageDrawable(getResources().getDrawable(R.mipmap.point2));
                }
            }
        }
    }

    private void getScoreText() {
        // An empty stored id is still sent, as a cookie value of JSESSIONID= with nothing after
        // it.
        String jsessionid = (String) SPUtils.get(getActivity(), "jsessionid", "");

        final Map<String, String> append = new HashMap<String, String>();
        append.put("Cookie", "JSESSIONID=" + jsessionid);

        MyStringRequest request = new MyStringRequest(Request.Method.POST, append
                , "https://app.merchant-service.example/core/funcs/msge/rollcontent/act/rollcontentact/getrollword.act;"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("123", "onResponse文字: " + response);
                analyzeTextJson(response);
            }
        }
                , new Response.ErrorListener() {
            // A failed request leaves scoreText as it was.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("pagesize", "3");
                return map;
            }
        };

        mRequestQueue.add(request);
    }

    private void analyzeTextJson(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // optString returns an empty string for a missing key, which then clears the text view
            // below.
            String rtData = object.optString("rtData");

            if (!TextUtils.isEmpty(rtData)) {
                // Repeats the text, joined by two spaces, until it passes 23 characters. For a
                // 5-character text, index is 18: the first pass gives 5+2+5 = 12 characters, the
                // second gives 12+2+12 = 26, which exceeds 23 and stops. Text of 23 or more
                // characters gives an index of 0 or less, so it is shown unchanged.
                int index = 23 - rtData.length();
                for (int i = 0; i < index; i++) {
                    StringBuilder sb = new StringBuilder(rtData);
                    rtData = sb + "  " + sb;
                    if (rtData.length() > 23) {
                        break;
                    }
                }
            }

            scoreText.setText(rtData + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getScoreImage() {
        String jsessionid = (String) SPUtils.get(getActivity(), "jsessionid", "");

        final Map<String, String> append = new HashMap<String, String>();
        append.put("Cookie", "JSESSIONID=" + jsessionid);

        // Same request shape as getScoreText, with the app's version code added to the URL as ver.
        MyStringRequest request = new MyStringRequest(Request.Method.POST, append
                , "https://app.merchant-service.example/core/funcs/msge/rollcontent/act/rollcontentact/getrollpicture.act;?ver=" + Tools.getVersionCode(getActivity())
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("123", "onResponse: " + response);
                analyzeIamgeJson(response);
            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("pagesize", "3");
                return map;
            }
        };

        mRequestQueue.add(request);
    }

    private void analyzeIamgeJson(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // getJSONArray throws when rtData is absent or not an array; the catch then skips
            // setScoreImage, leaving the banner with no pages.
            JSONArray rtData = object.getJSONArray("rtData");
            for (int i = 0; i < rtData.length(); i++) {
                FirstScoreImage bean = new FirstScoreImage();

                JSONObject jo = rtData.getJSONObject(i);
                bean.setAttachPath(jo.optString("attachPath"));
                bean.setUrl(jo.optString("url"));
                bean.setTitle(jo.optString("title"));

                // Entries keep server order, and each entry's index becomes its page position and
                // the tag read on click.
                imageList.add(bean);
            }

            setScoreImage();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void setScoreImage() {
        // addView must fill vList before the adapter is set, because getCount reads vList.size().
        // The dots are added from the same list, so pages and dots share one count.
        addView();
        setPoint();

        adapter = new MyPagerAdapter();
        viewPager.setAdapter(adapter);

        // One message is enough to start the loop, because each handled message posts the next one
        // until onDestroyView removes them.
        handler.sendEmptyMessageDelayed(VP_NEXT, VP_NEXT_TIME);

        for (int i = 0; i < imageList.size(); i++) {
            // vList.get(i) lines up with imageList.get(i) because addView inflated exactly one
            // view per entry, in order.
            ImageView iv = (ImageView) vList.get(i).findViewById(R.id.iv_iamgeview);
            iv.setTag(i);

            String url = imageList.get(i).getUrl();

            // Only entries with a non-empty url get a click listener; the other pages do not
            // respond to taps.
            if (imageList.get(i).getUrl() != null && !imageList.get(i).getUrl().equals("")) {
                setImageViewClick(iv);
            }

            ImageLoader loader = new ImageLoader(mRequestQueue, ImageCache.newInstance());
            // banner_1_nopoint is shown while the image loads and also when loading fails;
            // attachPath is the address fetched.
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(iv, R.mipmap.banner_1_nopoint, R.mipmap.banner_1_nopoint);
            loader.get(imageList.get(i).getAttachPath(), listener);
        }
    }


    private void setImageViewClick(ImageView iv) {
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index comes back from the tag set in setScoreImage. The title and url of
                // that entry are passed to RollPicClickActivity as extras.
                int tag = (int) v.getTag();

                Intent intent = new Intent(getActivity(), RollPicClickActivity.class);
                Bundle bundle = new Bundle();
                imageList.get(tag).getTitle();
                bundle.putString("title", imageList.get(tag).getTitle());
                bundle.putString("url", imageList.get(tag).getUrl());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }


    private void setPoint() {
        // Builds one dot per entry with a 5-pixel left margin. The first dot starts highlighted
        // because the pager opens on page 0.
        for (int i = 0; i < imageList.size(); i++) {
            ImageView iv = new ImageView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5, 0, 0, 0);
            iv.setLayoutParams(layoutParams);
            if (i == 0) {
                iv.setImageDrawable(getResources().getDrawable(R.mipmap.point1));
            } else {
                iv.setImageDrawable(getResources().getDrawable(R.mipmap.point2));
            }
            pointLin.addView(iv);
        }
    }

    private void addView() {
        LayoutInflater mInflate = LayoutInflater.from(getActivity());
        for (int i = 0; i < imageList.size(); i++) {

            // A null parent is passed because the adapter attaches each view to the pager later,
            // in instantiateItem.
            View view = mInflate.inflate(R.layout.item_viewpager, null);

            ImageView iv = (ImageView) view.findViewById(R.id.iv_iamgeview);

            iv.setImageDrawable(getResources().getDrawable(pic[0]));

            vList.add(view);
        }
    }


    private static final int VP_NEXT = 0;
    /**
     * Delay in milliseconds between automatic page advances.
     */
    private static final int VP_NEXT_TIME = 6000;
    private int currentItem;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Moves one page forward and wraps after the last page. With three pages, item 2
            // becomes 3, which equals vList.size(), so it resets to 0.
            if (msg.what == VP_NEXT) {
                currentItem = viewPager.getCurrentItem();
                currentItem++;
                if (currentItem == vList.size()) {
                    currentItem = 0;
                }
                viewPager.setCurrentItem(currentItem);
            }
            // Runs for every message, not only VP_NEXT, so the loop continues until its messages
            // are removed.
            handler.sendEmptyMessageDelayed(VP_NEXT, VP_NEXT_TIME);
        }
    };


    @Override
    public void onDestroyView() {
        // A null token removes every pending message, which ends the auto-advance loop so it no
        // longer drives the pager once its view is gone.
        handler.removeCallbacksAndMessages(null);
        if (mRequestQueue != null) {
            // Halts the queue's dispatch threads. init creates a new queue, so a later
            // onViewCreated starts with a fresh one.
            mRequestQueue.stop();
        }
        super.onDestroyView();
    }

    private RequestQueue mRequestQueue;
    private List<View> vList;
    private ViewPager viewPager;
    private MyPagerAdapter adapter;

    /**
     * Creates imageList, vList and mRequestQueue anew for each view, and binds all nine tappable
     * areas to this fragment's onClick. The adapter made here is not attached to the pager;
     * setScoreImage replaces it once data arrives.
     */
    public void init(View view) {

        //下面的小图标
        pointLin = (LinearLayout) view.findViewById(R.id.ffg_point_viewgroup);

        imageList = new ArrayList<>();

        mRequestQueue = Volley.newRequestQueue(getActivity());

        //底部滚动条
        scoreText = (TextView) view.findViewById(R.id.ffg_scoretext);


        //按钮区域
        llayout_group1 = (LinearLayout) view.findViewById(R.id.ffp_llayout1);
        llayout_group2 = (LinearLayout) view.findViewById(R.id.ffp_llayout2);
        llayout_group3 = (LinearLayout) view.findViewById(R.id.ffp_llayout3);
        llayout_group4 = (LinearLayout) view.findViewById(R.id.ffp_llayout4);
        llayout_group5 = (LinearLayout) view.findViewById(R.id.ffp_llayout5);
        llayout_group6 = (LinearLayout) view.findViewById(R.id.ffp_llayout6);
        llayout_group7 = (LinearLayout) view.findViewById(R.id.ffp_llayout7);
        llayout_group8 = (LinearLayout) view.findViewById(R.id.ffp_llayout8);
        llayout_group9 = (LinearLayout) view.findViewById(R.id.ffp_llayout9);
        llayout_group1.setOnClickListener(this);
        llayout_group2.setOnClickListener(this);
        llayout_group3.setOnClickListener(this);
        llayout_group4.setOnClickListener(this);
        llayout_group5.setOnClickListener(this);
        llayout_group6.setOnClickListener(this);
        llayout_group7.setOnClickListener(this);
        llayout_group8.setOnClickListener(this);
        llayout_group9.setOnClickListener(this);


        vList = new ArrayList<>();
        viewPager = (ViewPager) view.findViewById(R.id.firstpage_viewpager);

        adapter = new MyPagerAdapter();
    }


    @Override
    public void onClick(View v) {
        mert = (int) SPUtils.get(getActivity(), "mert", 1);


        // Each case maps one area to one action. A click on an id with no case, such as
        // ffp_llayout7, does nothing.
        switch (v.getId()) {
            case R.id.ffp_llayout1:
                Tools.judgeIsGoNext(getActivity(), JYSearchActivity.class, "ssdz");
                break;

            case R.id.ffp_llayout2:

                //一元夺宝
                Intent intent1 = new Intent(getActivity(), RollPicClickActivity.class);
                intent1.putExtra("title", "一元夺宝");
                // 上游url拼接规则：
                //   MD5(aid={渠道分编号}&caseid={商户的账户}&mobile={手机号}&username={用户名}{密钥})

                //上游商户id
                String userid = (String) SPUtils.get(getActivity(), "userid", "");
                //上游手机号码
                String moblile = (String) SPUtils.get(getActivity(), "mobilephone", "");


                //拼接MD5签名串，用于签名一元夺宝页面URL
                String sign = Tools.getMD5("aid=YOUR_AID&caseid=" + userid + "&mobile=" + moblile + "&username=" + moblile + "YOUR_SIGN_KEY");
                Log.i("123", "http://lottery-partner.example/ungg/?aid=YOUR_AID&caseid=" + userid + "&mobile=" + moblile + "&username=" + moblile);

                intent1.putExtra("url", "http://lottery-partner.example/ungg/?aid=YOUR_AID&caseid=" + userid + "&mobile=" + moblile + "&username=" + moblile + "&sign=" + sign);

                startActivity(intent1);
                break;
            case R.id.ffp_llayout3://实时账户
                Tools.judgeIsGoNext(getActivity(), RealTime_AccountActivity.class, "ssdz");
                break;
            case R.id.ffp_llayout5://我的顾客
                Tools.judgeIsGoNext(getActivity(), MyConsumerActivity.class, "wdsh");
                break;
            case R.id.ffp_llayout6:
                Tools.judgeIsRegisteOver(getActivity());
                break;

            case R.id.ffp_llayout8:
                ToastUtils.showToast(getActivity(), "该功能尚未开通", Toast.LENGTH_SHORT);
                // After the toast, this case still opens RealNameAutActivity.
                Intent intent2 = new Intent(getActivity(), RealNameAutActivity.class);
                startActivity(intent2);
                break;

            case R.id.ffp_llayout9://非接注册商户
                // The action here depends on a fresh status from the server rather than the stored
                // one.
                judgeVerifyStatu();
                break;

            case R.id.ffp_llayout4://功能待开通
                ToastUtils.showToast(getActivity(), "该功能尚未开通", Toast.LENGTH_SHORT);
                break;
        }
    }

    private void judgeVerifyStatu() {

        // pd is captured by the error listener below, which cancels it.
        CustomProgressDialog pd = CustomProgressDialog.createProgressDialog(getActivity());

        String jsessionid = (String) SPUtils.get(getActivity(), "jsessionid", "");

        final Map<String, String> append = new HashMap<>();
        append.put("Cookie", "JSESSIONID=" + jsessionid);

        MyStringRequest request = new MyStringRequest(Request.Method.POST, append
                , "https://app.merchant-service.example/core/funcs/moma/realnameinfo/act/realnameinfoact/checkRealNameStatus.act;?ver=" + Tools.getVersionCode(getActivity())
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // A JSONException thrown while analyzeJson parses the reply shows a retry toast
                // instead of acting.
                try {
                    Log.d("123", s);
                    analyzeJson(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getActivity(), "加载失败,请稍后重试", Toast.LENGTH_SHORT);
                }
            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pd.cancel();
                ToastUtils.showToast(getActivity(), "加载失败,请检查网络设置", Toast.LENGTH_SHORT);
            }
        });
        mRequestQueue.add(request);
    }

    private void analyzeJson(String s) throws JSONException {
        JSONObject jo = new JSONObject(s);
        // rtMsrg is read but not used further in this method.
        int rtState = jo.optInt("rtState");
        String rtMsrg = jo.optString("rtMsrg");

        Tools.judgeRtState(rtState, getActivity(), getActivity());

        // optInt yields 0 when the key is missing, which matches no case in the switch below.
        int realNameAuditStatus = jo.optJSONObject("rtData").optInt("realNameAuditStatus");

        // Stored before branching, so the next onViewCreated prompts from this value.
        SPUtils.put(getActivity(), "realNameAuditStatus", realNameAuditStatus);

        SoftReference<Context> sf = new SoftReference<>((Context) getActivity());

        // Built up front, but only started for status 4.
        Intent intent = new Intent(sf.get(), NoneCardMainActivity.class);

        // Status 1 offers to open RealNameAutActivity, 2 and 3 show the same under-review toast, 4
        // opens NoneCardMainActivity, and 5 shows the rejection dialog. Any other value does
        // nothing.
        switch (realNameAuditStatus) {
            case 1:
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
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

                alertDialog.show();
                break;
            case 2:
                ToastUtils.showToast(getActivity(), "您提交的实名认真信息正在审核中，请耐心等待！", Toast.LENGTH_SHORT);
                break;
            case 3:
                ToastUtils.showToast(getActivity(), "您提交的实名认真信息正在审核中，请耐心等待！", Toast.LENGTH_SHORT);
                break;
            case 4:
                startActivity(intent);
                break;
            case 5:
                //审核驳回
                showVerifyIdentityDialog();
                break;
        }

    }


    /**
     * Serves the pre-inflated views from vList instead of creating pages. Each page object is its
     * own view, so isViewFromObject can compare by identity.
     */
    public class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Stays 0 until setScoreImage has filled vList.
            return vList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view instance is returned as the page key, which is what isViewFromObject
            // checks against.
            container.addView(vList.get(position));
            return vList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A view can have only one parent, so removing it here lets instantiateItem add the
            // same view again when the page returns.
            container.removeView(vList.get(position));
        }
    }

}
