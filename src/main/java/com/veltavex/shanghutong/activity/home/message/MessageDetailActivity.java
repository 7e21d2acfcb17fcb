/*
 * Read-only detail screen for one message: it fills a fixed title plus the message's title, send
 * time and body from the "info" extra, and finishes on the back icon.
 */
package com.veltavex.shanghutong.activity.home.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.bean.Message;

/**
 * 消息详情：显示extra "info"（Message）的标题、时间和内容
 */
public class MessageDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        // The caller must put a Message under "info"; its getters are read below with no fallback.
        Message message = (Message) intent.getSerializableExtra("info");
        ((TextView) findViewById(R.id.tv_title)).setText("消息详情");
        ((TextView) findViewById(R.id.tv_message_title)).setText(message.getTitle());
        ((TextView) findViewById(R.id.tv_message_time)).setText(message.getSendTime());
        ((TextView) findViewById(R.id.tv_message_content)).setText(message.getContent());
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
