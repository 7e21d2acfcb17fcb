/*
 * Shows the user's type "1" messages in a pull-to-refresh list and reloads them on every resume
 * and on every pull. getInfo posts to the server with the stored session cookie. analyzeJson
 * rebuilds messageList and tells the host activity whether any message is unread, and the adapter
 * draws its rows from that same list. Tapping a row marks it read and opens the detail screen, and
 * long-pressing offers deletion; a successful delete reloads the list. Every request goes through
 * one Volley queue, which initView creates and onDestroyView stops.
 */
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
import android.widget.Toast;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告消息
 */
public class GongGaoMessFragment extends Fragment {

    /**
     * Filled by ButterKnife.bind in onCreateView and null before that call.
     */
    @BindView(R.id.listview_message)
    ListView listviewMessage;
    @BindView(R.id.swipe_container)
    RefreshLayout swipeContainer;

    View view;

    /**
     * The adapter reads this list directly, so every clear or refill must be followed by
     * notifyDataSetChanged.
     */
    private List<Message> messageList;

    private GongGaoAdapter gongGaoAdapter;

    private RequestQueue mRequestQueue;

    /**
     * Set in onAttach and used after each complete list parse to report the unread state.
     */
    private FragmentCallBack fragmentCallBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_message, container, false);
        // Binding must come before initView, which uses listviewMessage and swipeContainer.
        ButterKnife.bind(this, view);

        initView();
        bindData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also follows the first onCreateView, so this call does the first load as well
        // as later refreshes.
        getInfo();//刷新信息
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRequestQueue != null) {
            // Stopping the queue keeps it from sending more requests after the view is gone; the
            // next onCreateView builds a new queue in initView.
            mRequestQueue.stop();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // FragmentCallBack.
        fragmentCallBack = (FragmentCallBack) getActivity();
    }

    private void initView() {
        mRequestQueue = Volley.newRequestQueue(getActivity());

        // The list must exist before the adapter is set, because getCount reads it.
        messageList = new ArrayList<>();
        gongGaoAdapter = new GongGaoAdapter();
        listviewMessage.setAdapter(gongGaoAdapter);

        listviewMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //设置信息已读
                readMessage(messageList.get(position).getSeqId(), "read");

                Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                intent.putExtra("info", messageList.get(position));
                startActivity(intent);
            }
        });

        listviewMessage.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Single-option menu: which indexes this array, so the switch compares the chosen
                // label.
                final String[] cities = {"删除"};
                new AlertDialog.Builder(getActivity())
                        .setTitle("请选择您的操作")
                        .setItems(cities, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (cities[which]) {
                                    case "删除":
                                        // position was captured when the long press happened, so
                                        // it is assumed to still match messageList when the option
                                        // is chosen.
                                        readMessage(messageList.get(position).getSeqId(), "delete");
                                        break;
                                }
                            }
                        })
                        .show();
                // Returning true consumes the long press, so the item click listener does not fire
                // as well.
                return true;
            }
        });

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getInfo();
                // getInfo only queues the request, so the spinner is hidden at once, not when the
                // response arrives.
                swipeContainer.setRefreshing(false);
            }
        });

        swipeContainer.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more only resets the loading state and requests no further page.
                swipeContainer.setLoading(false);
            }
        });

    }

    private void bindData() {
        swipeContainer.setChildView(listviewMessage);
        swipeContainer.setColorSchemeResources(
                R.color.user_bottom_text,
                R.color.google_green,
                R.color.light_green,
                R.color.red
        );
    }

    /**
     * 获取列表信息
     */
    private void getInfo() {
        // Reads the session id saved under "jsessionid", with an empty string as the default, and
        // sends it as the JSESSIONID cookie.
        String jsessionid = (String) SPUtils.get(getActivity(), "jsessionid", "");

        Map<String, String> mHeaders = new HashMap<>();
        mHeaders.put("Cookie", "JSESSIONID=" + jsessionid);

        MyStringRequest request = new MyStringRequest(Request.Method.POST, mHeaders,
                "https://app.paysite.example/core/funcs/msge/message/getMessageList.act",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("gonggao fragment", s);
                        analyzeJson(s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("222222222222", volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The form body asks only for messages with smsType 1.
                map.put("smsType", "1");
                return map;
            }

        };

        // 5 * 100000 gives a 500000 ms (500 s) timeout with 0 retries, so a failed request is only
        // logged. The 1.0 backoff multiplier has no effect without retries.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 100000, 0, 1.0f));
        mRequestQueue.add(request);
    }

    /**
     * 解析消息列表
     *
     * @param response
     */
    private void analyzeJson(String response) {

        try {
            // Becomes true when at least one parsed message has readFlag 0.
            boolean isShow = false;//标记是否显示未读信息
            JSONObject jsonObject = new JSONObject(response);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");

            // Nothing below, not even the adapter refresh, runs unless judgeRtState returns true.
            if (Tools.judgeRtState(rtState, getActivity(), getActivity())) {
                if (rtState == 0) {
                    JSONArray jsonArray = jsonObject.optJSONArray("listData");

                    // The list is cleared before the refill so it mirrors only the latest
                    // response. A missing or mistyped field throws JSONException in the middle of
                    // the loop and leaves only the messages parsed so far.
                    messageList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        Message message = new Message();
                        message.setSeqId(object.getString("seqId"));
                        message.setBodyId(object.getString("bodyId"));
                        message.setFromId(object.getInt("fromId"));
                        message.setToName(object.getString("toName"));
                        message.setSmsType(object.getInt("smsType"));
                        message.setSmsTypeDesc(object.getString("smsTypeDesc"));
                        message.setTitle(object.getString("title"));
                        message.setContent(object.getString("content"));
                        message.setSendTime(object.getString("sendTime"));
                        message.setReadFlag(object.getInt("readFlag"));
                        message.setDeleteFlag(object.getInt("deleteFlag"));
                        message.setHostIP(object.getString("hostIP"));
                        messageList.add(message);

                        if (object.getInt("readFlag") == 0) {
                            isShow = true;
                        }

                    }
                    // Reached only after every item parsed. For example, three messages with
                    // readFlags 1, 0, 1 pass true together with "1".
                    fragmentCallBack.callbackContent("1", isShow);
                } else {

                    // A non-zero rtState shows the server's message and leaves the list as it was.
                    ToastUtils.showToast(getActivity(), rtMsrg, Toast.LENGTH_SHORT);
                }
                gongGaoAdapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Refreshing here redraws a list that an exception left only partly refilled.
            gongGaoAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 设置消息已读状态或删除消息
     *
     * @param seqId
     * @param type "read" 为已读，其他为删除
     */
    private void readMessage(final String seqId, final String type) {
        String url;
        // Any type other than "read" picks the delete endpoint.
        if (type.equals("read")) {
            url = "https://app.paysite.example/core/funcs/msge/message/readFlagMessage.act";
        } else {
            url = "https://app.paysite.example/core/funcs/msge/message/deleteFlagMessage.act";
        }


        String jsessionid = (String) SPUtils.get(getActivity(), "jsessionid", "");
        Map<String, String> mheaders = new HashMap<>();
        mheaders.put("Cookie", "JSESSIONID=" + jsessionid);
        MyStringRequest request = new MyStringRequest(Request.Method.POST, mheaders, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("Mpos fragment", s);
                        // Read replies are ignored and only delete replies are parsed.
                        if (!type.equals("read")) {
                            deleMessageJson(s);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("222222222222", volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The server identifies the message by the seqId from the list response.
                map.put("seqId", seqId);
                return map;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(5 * 100000, 0, 1.0f));
        mRequestQueue.add(request);
    }

    /**
     * 解析删除消息返回数据
     *
     * @param response
     */
    private void deleMessageJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");

            // Shows the server's message and reloads the list only when judgeRtState passes and
            // rtState is 0, so the deleted row disappears only after a confirmed delete.
            if (Tools.judgeRtState(rtState, getActivity(), getActivity())) {
                if (rtState == 0) {
                    ToastUtils.showToast(getActivity(), rtMsrg, Toast.LENGTH_SHORT);
                    getInfo(); //重新获取数据
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 公告类消息 adapter
     */
    private class GongGaoAdapter extends BaseAdapter {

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
            // The row position serves as the id, so ids change whenever the list is rebuilt.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_message, null);

                viewHolder = new ViewHolder();
                viewHolder.text_title = (TextView) view.findViewById(R.id.text_title);
                viewHolder.text_time = (TextView) view.findViewById(R.id.text_time);
                viewHolder.image_state = (ImageView) view.findViewById(R.id.image_state);
                // The holder is stored in the tag, so recycled rows skip the findViewById lookups.
                view.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.text_title.setText(messageList.get(position).getTitle());
            viewHolder.text_time.setText(messageList.get(position).getSendTime());

            // readFlag 0 (unread) uses merchantdeatilcolor and anything else uses gray. Both
            // branches set both colors, because a recycled row keeps the colors of its previous
            // message.
            if (messageList.get(position).getReadFlag() == 0) {
                viewHolder.text_title.setTextColor(getResources().getColor(R.color.merchantdeatilcolor));
                viewHolder.text_time.setTextColor(getResources().getColor(R.color.merchantdeatilcolor));

            } else {
                viewHolder.text_title.setTextColor(getResources().getColor(R.color.gray));
                viewHolder.text_time.setTextColor(getResources().getColor(R.color.gray));
            }

            return view;
        }

        class ViewHolder {
            TextView text_title, text_time;
            ImageView image_state;
        }
    }

}
