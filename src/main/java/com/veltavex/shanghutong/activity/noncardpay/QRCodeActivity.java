/*
 * Shows a QR code for the "url" extra and can save it to the device's picture gallery. init
 * encodes the url with Tools.createQRImage and puts the bitmap in shareImage, or shows an error
 * toast when the url is null or empty. The save button pulls that bitmap back out of the ImageView
 * and inserts it into MediaStore. It then resolves the new entry to a file path and broadcasts a
 * media-scan request for it.
 */
package com.veltavex.shanghutong.activity.noncardpay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;

import java.io.File;

/**
 * 传入url显示二维码
 **/

public class QRCodeActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.share_image)
    ImageView shareImage;
    @BindView(R.id.btn_save)
    Button btnSave;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nonecard_qrcode);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        url = intent.getStringExtra("url");
        // TextUtils.isEmpty covers both a missing extra and an empty string; in either case no
        // bitmap is set.
        if (!TextUtils.isEmpty(url)) {
            shareImage.setImageBitmap(Tools.createQRImage(url));
        } else {
            ToastUtils.showToast(this, "生成二维码出错，请稍候再试。", 1);
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_save:
                saveImage();
                break;
        }
    }

    /**
     * 保存图片到手机的相册
     **/

    public void saveImage() {
        File destDir = new File("/sdcard/Pictures");
        // The return value is ignored, so an existing directory or a failed create does not stop
        // the save.
        destDir.mkdirs();
        // The bitmap is read from the view rather than kept in a field, so this saves whatever
        // init placed in shareImage.
        BitmapDrawable bd = (BitmapDrawable) shareImage.getDrawable();
        Bitmap bmp = bd.getBitmap();
        // insertImage returns the new entry's content URI as a string, or null when the insert
        // fails.
        String uri = MediaStore.Images.Media.insertImage(this.getContentResolver(), bmp, "分享二维码", "");
        if (uri == null) {
            ToastUtils.showToast(this, "图片保存失败", 0);
            return;
        }
        // The content URI is converted to a file path because the scan broadcast below takes a
        // file URI.
        String path = Tools.getFilePathByContentResolver(QRCodeActivity.this, Uri.parse(uri));
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scannerIntent.setData(Uri.fromFile(new File(path)));
        sendBroadcast(scannerIntent);
        ToastUtils.showToast(this, "图片保存成功", 0);
    }
}
