/*
 * Lets the user pick up to canAddSize images from the device media store, first by album and then
 * inside one album's grid. One layout holds both views: tapping an album hides the list and shows
 * the grid, and Back reverses that. The selection is kept while switching albums. It is delivered
 * by starting AdviceToUsActivity or GetMoneyActivity, chosen by Tools.FLAG, rather than by
 * returning a result.
 */
package com.veltavex.shanghutong.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltavex.shanghutong.BaseActivity;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.lakala.GetMoneyActivity;
import com.veltavex.shanghutong.bean.ImageBucket;
import com.veltavex.shanghutong.bean.IntentConstants;
import com.veltavex.shanghutong.utils.ImageDisplayer;
import com.veltavex.shanghutong.utils.ToastUtils;
import com.veltavex.shanghutong.utils.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从相册选图：先选相册，再选其中的图片（最多extra "can_add_image_size"张），完成后带着选中的图片
 * （extra "image_list"）回到选图前的界面（Tools.FLAG：1 意见反馈，0 提款）
 */
public class ImageBucketChooseActivity extends BaseActivity {

    private TextView tv_title;
    private ListView lv_bucket;
    private GridView gv_image;
    private Button btn_finish;
    private List<ImageBucket> bucketList = new ArrayList<>();
    /**
     * Null until an album is tapped; ImageAdapter reports zero items while it is null, so the grid
     * starts empty.
     */
    private ImageBucket currentBucket;
    /**
     * Selection across all albums, in tap order; the grid click handler caps its size at
     * canAddSize.
     */
    private ArrayList<IntentConstants.ImageItem> chosenList = new ArrayList<>();
    private ImageAdapter imageAdapter;
    /**
     * Defaults to 0 when the extra is missing, in which case each tap on an unchosen image only
     * shows the limit toast.
     */
    private int canAddSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_bucket_choose);
        canAddSize = intent.getIntExtra("can_add_image_size", 0);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_bucket = (ListView) findViewById(R.id.lv_bucket);
        gv_image = (GridView) findViewById(R.id.gv_image);
        btn_finish = (Button) findViewById(R.id.btn_finish);
        tv_title.setText("选择相册");
        // Albums are loaded before the list adapter is attached, so the first layout already shows
        // them.
        loadBuckets();

        lv_bucket.setAdapter(new BucketAdapter());
        // The handler reads imageAdapter only at click time; the field is assigned just below,
        // before any click can arrive.
        lv_bucket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentBucket = bucketList.get(position);
                tv_title.setText(currentBucket.bucketName);
                lv_bucket.setVisibility(View.GONE);
                gv_image.setVisibility(View.VISIBLE);
                imageAdapter.notifyDataSetChanged();
            }
        });

        imageAdapter = new ImageAdapter();
        gv_image.setAdapter(imageAdapter);
        gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IntentConstants.ImageItem item = currentBucket.imageList.get(position);
                // Tapping a chosen image unselects it even at the limit. With canAddSize 3 and
                // three chosen, a fourth image shows the toast and the button stays at 完成(3/3).
                if (chosenList.contains(item)) {
                    chosenList.remove(item);
                } else if (chosenList.size() < canAddSize) {
                    chosenList.add(item);
                } else {
                    ToastUtils.showToast(ImageBucketChooseActivity.this, "最多只能选择" + canAddSize + "张图片", Toast.LENGTH_SHORT);
                }
                imageAdapter.notifyDataSetChanged();
                // The count is written only after a grid tap; until then the button keeps the
                // layout's text.
                btn_finish.setText("完成(" + chosenList.size() + "/" + canAddSize + ")");
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToCaller();
            }
        });
    }

    /**
     * 媒体库中的图片按相册分组
     */
    private void loadBuckets() {
        // LinkedHashMap keeps albums in the order their first image comes from the cursor.
        // Grouping is by display name, so folders that share a name merge into one album.
        Map<String, ImageBucket> buckets = new LinkedHashMap<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, null, null, null);
        // Column indices follow the projection: 0 is the file path and 1 is the album name.
        while (cursor.moveToNext()) {
            String name = cursor.getString(1);
            ImageBucket bucket = buckets.get(name);
            if (bucket == null) {
                bucket = new ImageBucket();
                bucket.bucketName = name;
                bucket.imageList = new ArrayList<>();
                buckets.put(name, bucket);
            }
            IntentConstants.ImageItem item = new IntentConstants.ImageItem();
            item.sourcePath = cursor.getString(0);
            bucket.imageList.add(item);
            // count grows together with imageList, so it equals the number of images shown for the
            // album.
            bucket.count++;
        }
        cursor.close();
        bucketList.addAll(buckets.values());
    }

    @Override
    public void onBackPressed() {
        // With the grid showing, Back only returns to the album list and keeps the selection; from
        // the album list it delivers the selection, just like the finish button.
        if (gv_image.getVisibility() == View.VISIBLE) {
            gv_image.setVisibility(View.GONE);
            lv_bucket.setVisibility(View.VISIBLE);
            tv_title.setText("选择相册");
        } else {
            backToCaller();
        }
    }

    /**
     * 选图前的界面已关闭，重新打开它并带上选中的图片
     */
    private void backToCaller() {
        Intent back = new Intent();
        // Any value other than 1 falls through to GetMoneyActivity.
        if (Tools.FLAG == 1) {
            back.setClass(this, AdviceToUsActivity.class);
        } else {
            back.setClass(this, GetMoneyActivity.class);
        }
        // ArrayList is Serializable, so the cast holds; each ImageItem must also be serializable
        // for the extra to be written.
        back.putExtra("image_list", (Serializable) chosenList);
        startActivity(back);
        // Finishing after the start removes the picker from the back stack.
        finish();
    }

    private class BucketAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return bucketList.size();
        }

        @Override
        public Object getItem(int position) {
            return bucketList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(ImageBucketChooseActivity.this, R.layout.item_image_bucket, null);
            }
            ImageBucket bucket = bucketList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_bucket)).setText(bucket.bucketName + "（" + bucket.count + "）");
            return convertView;
        }
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return currentBucket == null ? 0 : currentBucket.imageList.size();
        }

        @Override
        public Object getItem(int position) {
            return currentBucket.imageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(ImageBucketChooseActivity.this, R.layout.item_image_choose, null);
            }
            IntentConstants.ImageItem item = currentBucket.imageList.get(position);
            ImageDisplayer.getInstance(ImageBucketChooseActivity.this)
                    .displayBmp((ImageView) convertView.findViewById(R.id.iv_image), item.thumbnailPath, item.sourcePath);
            ((CheckBox) convertView.findViewById(R.id.cb_choose)).setChecked(chosenList.contains(item));
            return convertView;
        }
    }
}
