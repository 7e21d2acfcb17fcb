/*
 * Shows a fixed image and saves it to the device gallery when the button is tapped; the back icon
 * just finishes. saveImage takes the bitmap from the ImageView, inserts it through MediaStore and
 * resolves the returned content URI to a file path. It then broadcasts a media-scan request for
 * that file so the image shows up in albums.
 */
package com.veltavex.shanghutong.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;

import java.io.File;

/**
 * 关注我们
 * 
 */
public class AttentionToUsActivity extends BaseActivity implements View.OnClickListener {

	private Button btn;
	private ImageView imageView;
	private ImageView back;
	private MediaScannerConnection msc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention_to_us);
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.aatu_back);
		imageView = (ImageView) findViewById(R.id.aatu_image);
		btn = (Button) findViewById(R.id.aatu_btn);
		btn.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aatu_back:
			this.finish();
			break;
		case R.id.aatu_btn:
			this.saveImage();
			break;
		}
	}

	public void saveImage() {
		
		// The folder is created first, but this method never writes the bitmap into it directly.
		File file = new File("/sdcard/Pictures");
		file.mkdirs();// 创建文件夹
		// The cast requires the layout's image to be a BitmapDrawable.
		BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();
		Bitmap bmp = bd.getBitmap();// 获取图片
		String uri = MediaStore.Images.Media.insertImage(getContentResolver(), bmp, "二维码", "");
		// insertImage returns null when the insert fails. The method then stops after the failure
		// toast, without resolving a path or broadcasting.
		if (uri == null) {
			ToastUtils.showToast(AttentionToUsActivity.this, "图片保存失败", 0);
			return;
		}
		// The scan broadcast needs a file URI, so the content URI is turned into a filesystem path
		// first.
		String path = Tools.getFilePathByContentResolver(this, Uri.parse(uri));
		// 创建一个Intent去广播，目的是希望媒体扫描器能够扫描到（即在相册里显示）
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(new File(path)));
		// 发送广播
		sendBroadcast(intent);
		ToastUtils.showToast(AttentionToUsActivity.this, "图片保存成功", 0);
	}

}
