package com.veltavex.shanghutong.activity.home.message;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.demievil.library.RefreshLayout;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.bean.Message;
import com.veltavex.shanghutong.interfaces.FragmentCallBack;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;
import com.veltavex.shanghutong.widget.volley.MyStringRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiaoYiMessFragment extends Fragment {
    @BindView(R.id.listview_message)
    ListView listviewMessage;
    @BindView(R.id.swipe_container)
    RefreshLayout swipeContainer;
    View view;
    private List<Message> messageList;
    private JiaoYiAdapter jiaoYiAdapter;
    private RequestQueue mRequestQueue;
    private FragmentCallBack fragmentCallBack;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, view);
        initView();
        bindData();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fragmentCallBack = (FragmentCallBack) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        getInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    private void initView() {
        mRequestQueue = Volley.newRequestQueue(getActivity());

        messageList = new ArrayList<>();
        jiaoYiAdapter = new JiaoYiAdapter();
        listviewMessage.setAdapter(jiaoYiAdapter);
        listviewMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                readMessage(messageList.get(position).getSeqId(), "read");
                Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                intent.putExtra("info", (Serializable) messageList.get(position));
                startActivity(intent);
            }
        });
        listviewMessage.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final String[] cities = {"删除"};
                new AlertDialog.Builder(getActivity())
                        .setTitle("请选择您的操作")
                        .setItems(cities, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (cities[which]) {
                                    case "删除":
                                        readMessage(messageList.get(position).getSeqId(), "delete");
                                        break;
                                }
                            }
                        })
                        .show();
                return true;
            }
        });

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getInfo();
                swipeContainer.setRefreshing(false);
            }
        });

        swipeContainer.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                swipeContainer.setLoading(false);
            }
        });
    }

    private void bindData() {
        swipeContainer.setChildView(listviewMessage);
        // 顶部刷新的样式
        swipeContainer.setColorSchemeResources(R.color.user_bottom_text,
                R.color.google_green,
                R.color.light_green,
                R.color.red);
    }

    private void getInfo() {
        String cookie = (String) SPUtils.get(getActivity(), "jsessionid", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "JSESSIONID=" + cookie);
        MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST,headers,
                "https://app.merchant-service.example/core/funcs/msge/message/getMessageList.act",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("jiaoyi fragment", response);
                        analyzeJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("222222222222", error.toString());
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("smsType", "2");
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50 * 10000, 0, 1.0f));
        mRequestQueue.add(stringRequest);
    }

    private void analyzeJson(String result) {
        try {
            boolean isShow = false;
            JSONObject jsonObject = new JSONObject(result);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");

            if (!Tools.judgeRtState(rtState, getActivity(),getActivity())) {
                return;
            }
            switch (rtState) {
                case 0:
                    JSONArray jsonArray = jsonObject.optJSONArray("listData");
                    List<Message> newList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++){
                        JSONObject item = jsonArray.getJSONObject(i);
                        Message message = new Message();
                        message.setSeqId(item.getString("seqId"));
                        message.setBodyId(item.getString("bodyId"));
                        message.setFromId(item.getInt("fromId"));
                        message.setToName(item.getString("toName"));
                        message.setSmsType(item.getInt("smsType"));
                        message.setSmsTypeDesc(item.getString("smsTypeDesc"));
                        message.setTitle(item.getString("title"));
                        message.setContent(item.getString("content"));
                        message.setSendTime(item.getString("sendTime"));
                        message.setReadFlag(item.getInt("readFlag"));
                        message.setDeleteFlag(item.getInt("deleteFlag"));
                        message.setHostIP(item.getString("hostIP"));
                        newList.add(message);
                        if(item.getInt("readFlag") == 0){
                            isShow = true;
                        }
                    }
                    messageList.clear();
                    messageList.addAll(newList);
                    fragmentCallBack.callbackContent("2",isShow);
                    break;
                default:
                    ToastUtils.showToast(getActivity(), rtMsrg, 0);
                    break;
            }
            jiaoYiAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void readMessage(final String seqId, final String type) {
        String url;
        if (type.equals("read")) {
            url = "https://app.merchant-service.example/core/funcs/msge/message/readFlagMessage.act";
        } else {
            url = "https://app.merchant-service.example/core/funcs/msge/message/deleteFlagMessage.act";
        }
        String cookie = (String) SPUtils.get(getActivity(), "jsessionid", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "JSESSIONID=" + cookie);
        MyStringRequest stringRequest = new MyStringRequest(Request.Method.POST, headers, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Mpos fragment", response);
                        if (!type.equals("read")) {
                            deleMessageJson(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("222222222222", error.toString());
                    }
                }
        ) {//重写getParams()方法，使用Post方式提交参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("seqId", seqId);
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50 * 10000, 0, 1.0f));
        mRequestQueue.add(stringRequest);
    }

    private void deleMessageJson(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");

            if (!Tools.judgeRtState(rtState, getActivity(),getActivity())) {
                return;
            }
            switch (rtState) {
                case 0:
                    ToastUtils.showToast(getActivity(), rtMsrg, 0);
                    getInfo();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private class JiaoYiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public Object getItem(int position) {
            return messageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_message, null);
                holder = new ViewHolder();

                holder.text_title = (TextView) convertView.findViewById(R.id.text_title);
                holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
                holder.image_state = (ImageView) convertView.findViewById(R.id.image_state);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.text_title.setText(messageList.get(position).getTitle());
            holder.text_time.setText(messageList.get(position).getSendTime());

            if (messageList.get(position).getReadFlag() == 0) {
                holder.text_title.setTextColor(getResources().getColor(R.color.merchantdeatilcolor));
                holder.text_time.setTextColor(getResources().getColor(R.color.merchantdeatilcolor));
            } else {
                holder.text_title.setTextColor(getResources().getColor(R.color.gray));
                holder.text_time.setTextColor(getResources().getColor(R.color.gray));
            }

            return convertView;
        }

        class ViewHolder {
            TextView text_title, text_time;
            ImageView image_state;
        }
    }
}
