/*
 * A fragment with two layout tiles that ButterKnife binds as soon as its view is inflated. Tapping
 * the first tile shows a fixed short toast through ToastUtils; a tap on the second tile reaches
 * onClick but matches no case.
 */
package com.veltavex.shanghutong.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.myview.MyLayout;
import com.veltavex.shanghutong.utils.ToastUtils;

public class CaiFuFragment extends Fragment implements View.OnClickListener {


    @BindView(R.id.fcf_linearlayout1)
    MyLayout fcfLinearlayout1;
    @BindView(R.id.fcf_linearlayout2)
    MyLayout fcfLinearlayout2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cai_fu, container, false);
        // Binding must run after inflation and before either field is used; the generated binder
        // fills both fields and attaches the click listeners here.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Clicks get here through this annotation and the generated binder, which sets listeners on
     * both ids.
     */
    @OnClick({R.id.fcf_linearlayout1, R.id.fcf_linearlayout2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fcf_linearlayout1:
                ToastUtils.showToast(getActivity(), "此功能暂未开放", Toast.LENGTH_SHORT);
                break;

            default:
                break;
        }
    }

}
