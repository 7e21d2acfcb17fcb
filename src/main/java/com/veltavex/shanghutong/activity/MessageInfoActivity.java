/*
 * Shows the push messages saved for the current user, keyed by the saved mobilephone, in a
 * pull-to-refresh list with the newest first. onCreate clears all notifications. init opens the
 * table, marks the user's messages as read and wires the listeners; getInfo then refills jList
 * from MyDbUtils.query in reverse order. Pulling down runs getInfo again. A confirmed long press
 * deletes the message both from the database by _id and from jList.
 */
package com.veltavex.shanghutong.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.adapter.MessageInfoAdapter;
import com.veltavex.shanghutong.bean.JpushMessageInfo;
import com.veltavex.shanghutong.utils.MyDbUtils;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：消息界面
 */
public class MessageInfoActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_back;
    private String username;
    /**
     * Shared with MessageInfoAdapter; getInfo and the delete dialog change it in place and then
     * notify the adapter.
     */
    private List<JpushMessageInfo> jList;
    private MessageInfoAdapter adapter;
    private PullToRefreshListView ptrListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_info);
        Tools.askUserApdate(MessageInfoActivity.this);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        init();
        getInfo();//获取信息，并刷新页面
    }

    /**
     * Clears before reloading so repeated pulls do not duplicate rows. onRefreshComplete is posted
     * rather than called directly, so the spinner started in init is always stopped: after one
     * second when messages exist, on the next frame otherwise.
     */
    private void getInfo() {
        jList.clear();
        reverse();//查询操作
        if(jList.size()!=0){//消息列表有内容的情况下刷新适配器
            adapter.notifyDataSetChanged();
            ptrListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrListView.onRefreshComplete();
                }
            },1000);
        }else{//若无消息记录，则提示用户无消息记录
            ToastUtils.showToast(MessageInfoActivity.this,"您还没有消息记录",0);
            ptrListView.post(new Runnable() {
                @Override
                public void run() {
                    ptrListView.onRefreshComplete();
                }
            });
        }
    }

    //从后向前进行遍历
    private void reverse() {

        // The query rows are copied from last to first, so a result [a, b, c] is shown as c, b, a.
        // A null or empty result leaves jList empty.
        List<JpushMessageInfo> list = MyDbUtils.query(username);
        if(list != null && list.size() != 0) {
            for(int i = list.size() - 1; i >= 0; i--) {
                jList.add(list.get(i));
            }
        }
    }

    //初始化
    private void init() {
        MyDbUtils.createDB(this);
        MyDbUtils.createTable();
        iv_back=(ImageView)findViewById(R.id.message_back);
        iv_back.setOnClickListener(this);
        // Falls back to "" when no number has been saved, so queries then use an empty username.
        username = (String)SPUtils.get(MessageInfoActivity.this, "mobilephone", "");
        jList = new ArrayList<>();
        ptrListView=(PullToRefreshListView)findViewById(R.id.ami_PullToRefreshListView);
        ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//设置listView状态，PULL_FROM_START 下拉获取数据；PULL_FROM_END 上拉获取数据
        ILoadingLayout iHead= ptrListView.getLoadingLayoutProxy(true,false);//下拉时拉动部分的相关提示
        iHead.setPullLabel("");//下拉刷新 的文本
        iHead.setReleaseLabel("");//释放刷新 的文本
        iHead.setRefreshingLabel("正在加载...");//正在刷新 的文本
        // Shows the loading header at once; getInfo, which runs right after init, ends it.
        ptrListView.setRefreshing();

        //将当前用户的所有消息设置为已读
        setReader();


        //设置监听器
        setListener();
        //设置listView项的长按监听
        ListView lv= ptrListView.getRefreshableView();
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                //弹框确认后删除当前数据库中的表项，且删除adapter中的项并刷新adapter

                show(position);

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        adapter=new MessageInfoAdapter(MessageInfoActivity.this,jList);
        ptrListView.setAdapter(adapter);
    }

    //将当前用户的所有消息设置为已读
    private void setReader() {
        JpushMessageInfo jpushMessageInfo = new JpushMessageInfo();
        jpushMessageInfo.setUsername(username);
        jpushMessageInfo.setIsRead(true);
        // Passes a bean with isRead true and this username to MyDbUtils.update, which runs before
        // getInfo loads the list.
        MyDbUtils.update(username , jpushMessageInfo);
    }

    //弹框提示是否删除该条消息
    private void show(final int position) {
        AlertDialog.Builder bdr = new AlertDialog.Builder(this);
        bdr.setMessage("是否删除该条信息？");
        bdr.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The pull-to-refresh list puts its loading header at position 0, so list position
                // p maps to jList index p - 1; the first message at position 1 is jList.get(0).
                int _id = jList.get(position-1).get_id();
                MyDbUtils.delete(_id);//删除对应表项
                jList.remove(position - 1);//删除对应表项对应的bean
                adapter.notifyDataSetChanged();//刷新listView
                ptrListView.onRefreshComplete();
            }
        });

        bdr.setNegativeButton("取消" , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        bdr.show();
    }

    //设置监听器
    private void setListener() {
        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getInfo();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

        });
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.message_back://返回按钮
                finish();
                break;
        }
    }
}
