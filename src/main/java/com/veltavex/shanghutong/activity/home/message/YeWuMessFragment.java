/*
 * Shows a refreshable list of messages of request type 3 loaded from the server, and lets the user
 * open a message (marking it read) or delete it with a long press. It also reports to the host
 * activity whether any unread message is in the list. getInfo posts the session cookie, then
 * analyzeJson replaces messageList and refreshes the adapter. readMessage posts a read or delete
 * call, and a delete reply reloads the list through deleMessageJson. messageList is shared by the
 * click handlers and YeWuAdapter, so every position they use refers to the last loaded list, and
 * onCreateView must run before onResume because getInfo needs the queue that initView creates.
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

public class YeWuMessFragment extends Fragment {

    @BindView(R.id.listview_message)
    ListView listviewMessage;

    /**
     * Holds the rows on screen; analyzeJson refills it in place, so the adapter always reads the
     * same list instance.
     */
    private List<Message> messageList;
    View view;
    private YeWuAdapter yeWuAdapter;
    /**
     * Created in initView each time the view is built, and stopped in onDestroyView.
     */
    private RequestQueue mRequestQueue;
    @BindView(R.id.swipe_container)
    RefreshLayout swipeContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_message, container, false);
        // Binding has to come before initView, which uses the bound list and refresh layout.
        ButterKnife.bind(this, view);
        initView();
        bindData();
        return view;
    }

    /**
     * Set in onAttach; after each successful load it receives the flag telling whether any message
     * is unread.
     */
    private FragmentCallBack fragmentCallBack;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FragmentCallBack, otherwise this cast throws
        // ClassCastException when the fragment attaches.
        fragmentCallBack = (FragmentCallBack) getActivity();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads whenever the fragment resumes, so coming back from the detail screen fetches
        // fresh read flags.
        getInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the queue halts its dispatchers, so requests still waiting are not sent after
        // the view is gone.
        mRequestQueue.stop();
    }

    private void initView() {
        mRequestQueue = Volley.newRequestQueue(getActivity());
        messageList = new ArrayList<>();
        yeWuAdapter = new YeWuAdapter();
        listviewMessage.setAdapter(yeWuAdapter);
        listviewMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The read request is only queued and its reply is not parsed; the detail screen
                // opens without waiting for it.
                readMessage(messageList.get(position).getSeqId(), "read");
                Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                // The whole Message goes to the detail activity under the key info, so it must be
                // Serializable at runtime or this cast throws.
                intent.putExtra("info", (Serializable) messageList.get(position));//直接存一个对象
                startActivity(intent);
            }
        });

        listviewMessage.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The dialog passes the tapped entry's index as which, and the switch below
                // matches on that entry's label.
                final String[] cities = {"删除"};
                new AlertDialog.Builder(getActivity()).setTitle("请选择您的操作").setItems(cities, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (cities[which]) {
                            case "删除":
                                // position is captured at the long press; a successful delete
                                // reply triggers a reload through deleMessageJson.
                                readMessage(messageList.get(position).getSeqId(), "delete");
                                break;
                        }
                    }
                }).show();
                // Returning true consumes the long press, so the normal item click does not fire
                // as well.
                return true;
            }
        });

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getInfo();
                // The spinner is hidden right away, before getInfo's reply arrives; the rows
                // change later, in analyzeJson.
                swipeContainer.setRefreshing(false);
            }
        });

        swipeContainer.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // No further page is requested; loading is simply ended.
                swipeContainer.setLoading(false);
            }
        });
    }

    private void bindData() {
        swipeContainer.setChildView(listviewMessage);
        swipeContainer.setColorSchemeResources(R.color.user_bottom_text, R.color.google_green, R.color.light_green, R.color.red);
    }

    private void getInfo() {
        String url = "https://app.merchant-pay.example/core/funcs/msge/message/getMessageList.act";
        // The session id stored under jsessionid is sent as a JSESSIONID cookie header.
        String sessionid = (String) SPUtils.get(getActivity(), "jsessionid", "");
        Map<String, String> map = new HashMap<>();
        map.put("Cookie", "JSESSIONID=" + sessionid);
        MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, map, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("yewu fragment ", response);
                analyzeJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("222222222222", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                // The same code 3 is passed as the first argument to callbackContent after a
                // successful parse.
                param.put("smsType", "3");
                return param;
            }
        };
        // Timeout of 500000 ms (500 s) with zero retries, so the backoff multiplier never applies.
        myStringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1.0f));
        mRequestQueue.add(myStringRequest);
    }

    private void analyzeJson(String response) {

        try {
            boolean isShow = false;
            JSONObject jsonObject = new JSONObject(response);
            // optInt returns 0 when rtState is missing, so such a reply takes the rtState == 0
            // branch if judgeRtState accepts it.
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            // Nothing on screen changes unless Tools.judgeRtState accepts the state.
            if (Tools.judgeRtState(rtState, getActivity(), getActivity())) {
                if (rtState == 0) {
                    JSONArray jsonArray = jsonObject.optJSONArray("listData");
                    List<Message> newList = new ArrayList<>();
                    // Any missing or wrongly typed field makes getString or getInt throw, which
                    // jumps to the catch and leaves messageList and the adapter unchanged.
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

                        newList.add(message);
                        // Example: readFlag values 1, 0, 1 set isShow to true; all 1s or an empty
                        // array leave it false.
                        if (object.getInt("readFlag") == 0) {
                            isShow = true;
                        }
                    }
                    // The list is cleared and refilled only after the whole loop, so a failure
                    // partway through never shows a partial list.
                    messageList.clear();
                    messageList.addAll(newList);
                    fragmentCallBack.callbackContent("3", isShow);
                } else {
                    ToastUtils.showToast(getActivity(), rtMsrg, 0);
                }
                // Runs for any state judgeRtState accepts; for a non-zero state only the toast
                // appears, and the rows stay as they were.
                yeWuAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void readMessage(final String seqId, final String type) {
        String url;
        // Any type other than read goes to the delete endpoint.
        if (type.equals("read")) {
            url = "https://app.merchant-pay.example/core/funcs/msge/message/readFlagMessage.act";
        } else {
            url = "https://app.merchant-pay.example/core/funcs/msge/message/deleteFlagMessage.act";
        }
        String sessionid = (String) SPUtils.get(getActivity(), "jsessionid", "");
        Map<String, String> map = new HashMap<>();
        map.put("Cookie", "JSESSIONID=" + sessionid);
        MyStringRequest myStringRequest = new MyStringRequest(Request.Method.POST, map, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Mpos fragment", response);
                // Only delete replies are parsed; read replies are only logged.
                if (!type.equals("read")) {
                    deleMessageJson(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("222222222222", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                // The same seqId parameter names the message for both the read and the delete
                // call.
                param.put("seqId", seqId);
                return param;
            }
        };
        myStringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1.0f));
        mRequestQueue.add(myStringRequest);
    }

    private void deleMessageJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int rtState = jsonObject.optInt("rtState");
            String rtMsrg = jsonObject.optString("rtMsrg");
            if (Tools.judgeRtState(rtState, getActivity(), getActivity())) {
                // After a successful delete the server's message is toasted and the whole list is
                // fetched again, so the removed row goes away only when that reload returns.
                if (rtState == 0) {
                    ToastUtils.showToast(getActivity(), rtMsrg, 0);
                    getInfo();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private class YeWuAdapter extends BaseAdapter {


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
            // Ids are plain positions, so they change after a reload or a delete.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row reuses the ViewHolder kept in its tag, which avoids repeating the
            // findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_message, null);
                viewHolder = new ViewHolder();
                viewHolder.text_title = (TextView) convertView.findViewById(R.id.text_title);
                viewHolder.text_time = (TextView) convertView.findViewById(R.id.text_time);
                viewHolder.image_state = (ImageView) convertView.findViewById(R.id.image_state);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.text_title.setText(messageList.get(position).getTitle());
            viewHolder.text_time.setText(messageList.get(position).getSendTime());
            // readFlag 0 draws title and time in merchantdeatilcolor; any other value draws both
            // in gray.
            if (messageList.get(position).getReadFlag() == 0) {//未读
                viewHolder.text_title.setTextColor(getResources().getColor(R.color.merchantdeatilcolor));
                viewHolder.text_time.setTextColor(getResources().getColor(R.color.merchantdeatilcolor));
            } else {//已读
                viewHolder.text_title.setTextColor(getResources().getColor(R.color.gray));
                viewHolder.text_time.setTextColor(getResources().getColor(R.color.gray));
            }

            return convertView;
        }

        /**
         * Caches a row's child views; it is stored as that row's tag.
         */
        class ViewHolder {
            TextView text_title;
            TextView text_time;
            ImageView image_state;

        }
    }
}
