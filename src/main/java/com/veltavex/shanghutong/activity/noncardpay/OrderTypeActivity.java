/*
 * Lets the user choose one of three order types. Each row shows its own check image, hides the
 * other two, writes that row's code under the "order" key via SPUtils, and closes the screen. The
 * key is removed again in onDestroy, so its value lasts only from the tap until this screen is
 * destroyed.
 */
package com.veltavex.shanghutong.activity.noncardpay;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.utils.SPUtils;

/**
 * 选择订单类型
 */
public class OrderTypeActivity extends BaseActivity {
    @BindView(R.id.ano_back)
    ImageView anoBack;
    @BindView(R.id.ano_iv_shop)
    ImageView anoIvShop;
    @BindView(R.id.ano_order_shop)
    RelativeLayout anoOrderShop;
    @BindView(R.id.ano_iv_plane)
    ImageView anoIvPlane;
    @BindView(R.id.ano_order_plane)
    RelativeLayout anoOrderPlane;
    @BindView(R.id.ano_iv_area)
    ImageView anoIvArea;
    @BindView(R.id.ano_order_area)
    RelativeLayout anoOrderArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nonecard_order);
        // Binding needs the inflated layout, so it must follow setContentView.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.ano_back, R.id.ano_order_shop, R.id.ano_order_plane, R.id.ano_order_area})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ano_back:
                finish();
                break;
            case R.id.ano_order_shop:
                //商圈
                anoIvShop.setVisibility(View.VISIBLE);
                anoIvPlane.setVisibility(View.GONE);
                anoIvArea.setVisibility(View.GONE);
                // Codes stored here are 5311 for the shop row, 4511 for the plane row and 4733 for
                // the area row; the back button finishes without writing one.
                SPUtils.put(this, "order", "5311");
                finish();
                break;
            case R.id.ano_order_plane:
                //机票
                anoIvShop.setVisibility(View.GONE);
                anoIvPlane.setVisibility(View.VISIBLE);
                anoIvArea.setVisibility(View.GONE);
                SPUtils.put(this, "order", "4511");
                finish();
                break;
            case R.id.ano_order_area:
                //区域代理
                anoIvShop.setVisibility(View.GONE);
                anoIvPlane.setVisibility(View.GONE);
                anoIvArea.setVisibility(View.VISIBLE);
                SPUtils.put(this, "order", "4733");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every exit, back button included, so a reader of "order" has to read it before
        // this point to see the chosen code.
        SPUtils.remove(this, "order");
    }
}
