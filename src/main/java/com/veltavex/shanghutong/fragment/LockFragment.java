/*
 * Lets the user draw a lock pattern, either to save it as the new pattern or to compare it with
 * the stored one, depending on the type argument set in newInstance. onCreateView finds the views,
 * shows the commit button only for the setting type, and registers the fragment as listener of
 * both the pattern view and the button. Each finished drawing arrives in onPatterChange, which
 * keeps the latest pattern string. In check mode that string is compared with the "lockPwd"
 * preference, and in setting mode the commit button writes it there.
 */
package com.veltavex.shanghutong.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.myview.LockPatternView;
import com.veltavex.shanghutong.utils.SPUtils;
import com.veltavex.shanghutong.utils.ToastUtils;

public class LockFragment extends Fragment implements LockPatternView.OnPatterChangeListener, View.OnClickListener {

    private static final String ARG_TYPE = "type";

    /**
     * 设置
     */
    public static final String TYPE_SETTING = "setting";
    /**
     * 校验
     */
    public static final String TYPE_CHECK = "check";

    private TextView lock_hint;

    private LockPatternView lockPatternView;

    private String passwordStr;

    private LinearLayout btnLayout;

    /**
     * The type is kept in the fragment arguments rather than in a field, so it is still there when
     * the system recreates the fragment.
     */
    public static LockFragment newInstance(String typeStr) {
        LockFragment fragment = new LockFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, typeStr);
        fragment.setArguments(args);
        return fragment;
    }

    public LockFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.fragment_lock, container, false);

        lock_hint = (TextView) contentView.findViewById(R.id.tv_lock_hint);

        lockPatternView = (LockPatternView) contentView.findViewById(R.id.lock);
        btnLayout = (LinearLayout) contentView.findViewById(R.id.fragment_lock_btn_layout);

        // With any other type, or with no arguments, the button layout keeps the visibility given
        // in the layout file.
        if(getArguments()!=null&&TYPE_SETTING.equals(getArguments().getString(ARG_TYPE))){//是设置手势图案的界面
            btnLayout.setVisibility(View.VISIBLE);
        }
        contentView.findViewById(R.id.fragment_lock_btn_commit).setOnClickListener(this);

        lockPatternView.setPatterChangeListener(this);

        return contentView;
    }

    @Override
    public void onPatterChange(String passwordStr) {

        // Stored before any check, so the commit button always saves whatever result came in last,
        // including an empty one.
        this.passwordStr = passwordStr;

        if(!TextUtils.isEmpty(passwordStr)){
            lock_hint.setText(passwordStr);

            if(getArguments()!=null&&TYPE_CHECK.equals(getArguments().getString(ARG_TYPE))){//是检查手势图案的界面
                // The drawn pattern is compared with the stored "lockPwd" value; a mismatch
                // replaces the hint with an error text and marks the drawn points as wrong.
                if(passwordStr.equals(SPUtils.get(getActivity(),"lockPwd",""))){
                    ToastUtils.showToast(getActivity(),"检查成功",1);
                }else{
                    lock_hint.setText("密码错误");
                    lockPatternView.errorPoint();
                }
            }

        }else{
            // An empty string is handled as too few points: the hint asks for at least four, and
            // the drawing is reset.
            lock_hint.setText("至少需要4个点");
            lockPatternView.resetPoint();
        }


    }

    @Override
    public void onPatterStart(boolean isStart) {
        // A false value leaves the hint as it is.
        if(isStart){
            lock_hint.setText("请绘制图案");
        }
    }


    @Override
    public void onClick(View v) {
        // Only the commit button is handled here; any other id reaches the default branch and does
        // nothing.
        switch (v.getId()){
            default:
                break;
            case R.id.fragment_lock_btn_commit:{//提交新的密码


                // Saves the last pattern from onPatterChange under "lockPwd", the same key that
                // check mode compares against.
                SPUtils.put(getActivity(),"lockPwd",passwordStr);

            }
        }
    }
}
