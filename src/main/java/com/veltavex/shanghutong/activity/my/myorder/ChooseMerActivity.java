/*
 * Shows the merchant list handed in by the caller and returns the tapped entry as the activity
 * result. onCreate binds views, reads the list from the intent, sets the adapter and then wires
 * item clicks, in that order because the adapter and the click handler both use infoList. Pressing
 * back finishes without setting a result.
 */
package com.veltavex.shanghutong.activity.my.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.adapter.lakala.ItemMerchantAdapter;
import com.veltavex.shanghutong.bean.GLSH_Info;
import com.veltavex.shanghutong.bean.MerchantlistInfo;

import java.util.List;

/**
 * 自定义选择关联商户列表
 */
public class ChooseMerActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    private List<GLSH_Info> infoList;
    @BindView(R.id.lv)
    ListView lv;
    private ItemMerchantAdapter adapter;
    private MerchantlistInfo merchantlistInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_merchant);
        ButterKnife.bind(this);
        receiveData();
        init();
        setListener();
    }

    private void setListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes infoList directly because the same list backs the adapter, so
                // row order and list order match.
                GLSH_Info info = infoList.get(position);

                Intent i = new Intent();
                i.putExtra("merchantInfo", info);
                // The caller receives the chosen GLSH_Info under the "merchantInfo" extra together
                // with RESULT_OK.
                setResult(RESULT_OK, i);

                finish();
            }
        });
    }

    private void init() {
        adapter = new ItemMerchantAdapter(this, infoList);

        lv.setAdapter(adapter);
    }

    private void receiveData() {
        intent = getIntent();
        // Expects a serializable MerchantlistInfo under "merchantList", the same key
        // MyOrderActivity uses for the list it sends to its search screen.
        merchantlistInfo = (MerchantlistInfo) intent.getSerializableExtra("merchantList");
        infoList = merchantlistInfo.getInfoList();
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
