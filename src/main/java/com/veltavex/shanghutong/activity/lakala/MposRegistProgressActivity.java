/*
 * Shows a fixed "registration under review" message and recolours characters 24 to 35 of the
 * layout text with the user_bottom_text colour; the back arrow closes the screen.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;

public class MposRegistProgressActivity extends BaseActivity {
    private ImageView mrp_back;
    private TextView tv_hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpos_regist_progress);

        init();
    }





    private void init() {
        mrp_back = (ImageView) findViewById(R.id.mrp_back);
        mrp_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    finish();
            }
        });
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        SpannableStringBuilder style = new SpannableStringBuilder(tv_hint.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.user_bottom_text));
        // The span covers indexes 24 inclusive to 36 exclusive, which is twelve characters.
        // setSpan throws IndexOutOfBoundsException if the layout's hint text is shorter than 36
        // characters, so edits to that string must keep the highlighted words at these offsets.
        style.setSpan(span, 24, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_hint.setText(style);
    }
}
