/*
 * Reformats the field after every edit: spaces are stripped, then reinserted by format according
 * to the input type, and the text is replaced only when it differs. setText fires afterTextChanged
 * again, and the equality check ends that second pass because the text is already formatted.
 */
package com.veltavex.shanghutong.myview;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 分段显示数字的输入框：手机号按3-4-4分段，银行卡号等按每4位分段，段间以空格隔开（取值时由调用方去掉空格）
 */
public class ContentWithSpaceEditText extends EditText {

    public ContentWithSpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With a phone input type, 13812345678 becomes 138 1234 5678. With other types,
                // 6222020012345678 becomes 6222 0200 1234 5678.
                String formatted = format(s.toString().replace(" ", ""));
                if (!formatted.equals(s.toString())) {
                    setText(formatted);
                    // The cursor always goes to the end, even after an edit in the middle.
                    setSelection(formatted.length());
                }
            }
        });
    }

    private String format(String content) {
        // Only the class bits of the input type are compared, so flags combined with
        // TYPE_CLASS_PHONE still select the 3-4-4 grouping.
        boolean phone = (getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < content.length(); i++) {
            // A space goes before positions 3 and 7 for phones, and before every multiple of 4
            // otherwise. No leading or trailing space is ever added.
            boolean groupStart = phone ? (i == 3 || i == 7) : (i > 0 && i % 4 == 0);
            if (groupStart) {
                sb.append(' ');
            }
            sb.append(content.charAt(i));
        }
        return sb.toString();
    }
}
