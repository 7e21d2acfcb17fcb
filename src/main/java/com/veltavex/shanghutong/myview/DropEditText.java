package com.veltavex.shanghutong.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.veltavex.shanghutong.utils.ToastUtils;

/**
 * 带下拉列表的输入框：点击输入框或右侧箭头，在下方弹出列表供选择；数据未加载完时提示flag
 */
public class DropEditText extends LinearLayout implements View.OnClickListener {

    private EditText mEditText;
    private ImageView mDropImage;
    private PopupWindow mPopup;
    private ListView mListView;
    private String flag = "";

    public DropEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        mEditText = new EditText(context);
        mEditText.setHint(a.getString(0));
        a.recycle();
        mEditText.setSingleLine(true);
        mEditText.setOnClickListener(this);
        addView(mEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mDropImage = new ImageView(context);
        mDropImage.setImageResource(android.R.drawable.arrow_down_float);
        mDropImage.setOnClickListener(this);
        addView(mDropImage, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mListView = new ListView(context);
        mPopup = new PopupWindow(mListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void setOnItemClick(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    /**
     * 列表数据未就绪时点击显示的提示；为空时点击弹出列表
     */
    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public EditText getmEditText() {
        return mEditText;
    }

    public PopupWindow getmPopup() {
        return mPopup;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(flag)) {
            ToastUtils.showToast(getContext(), flag, Toast.LENGTH_SHORT);
        } else if (mListView.getAdapter() != null) {
            mPopup.setWidth(getWidth());
            mPopup.showAsDropDown(this);
        }
    }
}
