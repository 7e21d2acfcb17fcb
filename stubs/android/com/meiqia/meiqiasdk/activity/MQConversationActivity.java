// Plain stand-in for the Meiqia SDK's chat screen (the chat is a host service that can't be had here): a screen
// with the chat's title that says the service is not reachable.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MQConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(this);
        title.setText("在线客服");
        title.setTextSize(18);
        TextView state = new TextView(this);
        state.setText("客服服务暂时无法连接");
        root.addView(title);
        root.addView(state);
        setContentView(root);
    }
}
