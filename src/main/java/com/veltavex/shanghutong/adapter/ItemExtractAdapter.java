/*
 * Lists extractable orders as rows with a checkbox, a card photo and order amounts. Two static
 * maps keyed by row position hold state that other code reaches through the static accessors:
 * isSelected records ticked rows and havePhoto records the picture taken for a row. A row can be
 * ticked only once havePhoto has an entry for it. Tapping the photo icon opens CardExampleActivity
 * for a result whose request code is the row position, so that result can be matched back to its
 * row.
 */
package com.veltavex.shanghutong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.CardExampleActivity;
import com.veltavex.shanghutong.bean.ExtractOrder;
import com.veltavex.shanghutong.bean.PictruePath;
import com.veltavex.shanghutong.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItemExtractAdapter<T> extends BaseAdapter {

    private List<T> objects = new ArrayList<T>();
    private LayoutInflater layoutInflater;
    private Context context;
    private static HashMap<Integer, Boolean> isSelected; //保存CheckBox的选择状态
    private static HashMap<Integer, PictruePath> havePhoto;//最新URL：图片路径
    ImageLoader imageLoader = ImageLoader.getInstance();

    public ItemExtractAdapter(Context context, List<ExtractOrder.RtDataEntity> objects) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        // Unchecked cast; rows are later cast back to RtDataEntity, so T works only as that type.
        this.objects = (List<T>) objects;

        // The maps are static, so creating a new adapter drops the selections and photos held for
        // any earlier one.
        isSelected = new HashMap<>();
        havePhoto = new HashMap<>();

        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public T getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_extract, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(position, (T) this.getItem(position), (ViewHolder) convertView.getTag());

        return convertView;
    }

    private void initializeViews(final int position, T object, ViewHolder holder) {
        // The listener is replaced before setChecked at the end, so that call fires this row's
        // listener and keeps isSelected in step with the entity; calling setChecked first would
        // run the listener left from the row this recycled view showed before, writing to that
        // row's position and entity.
        final ExtractOrder.RtDataEntity entity = (ExtractOrder.RtDataEntity) object;
        //为复选框添加监听事件
        holder.cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                entity.setChecked(b);
                if (b) {
                    // Only ticked positions are stored; unticking removes the key rather than
                    // storing false, so the key set is the selection.
                    isSelected.put(position, b);
                } else {
                    if (isSelected.containsKey(position)) {
                        isSelected.remove(position);
                    }
                }
            }
        });
        //为图片添加监听事件
        holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity for the cast below; the position goes both in
                // the extra and as the request code, which ties the result to this row.
                Intent intent = new Intent(context, CardExampleActivity.class);
                intent.putExtra("position", position);
                ((Activity) context).startActivityForResult(intent, position);
            }
        });

        // With a photo recorded, the checkbox becomes tappable and the saved URL is shown, cached
        // in memory and on disk; without one, the checkbox is made untappable and a placeholder is
        // shown.
        if (havePhoto.containsKey(position)) {
            holder.cb.setClickable(true);
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            imageLoader.displayImage(havePhoto.get(position).getUrlPath(), holder.ivCard, options);
        } else {
            holder.cb.setClickable(false);
            holder.ivCard.setImageResource(R.mipmap.drawings_list_img_photograph);
        }

        holder.tvBillsid.setText(entity.getBillsId());
        holder.tvCardNo.setText(entity.getCardNo());
        holder.tvTransMoney.setText("交易  " + entity.getTransMoney() + "元");
        holder.tvExtractMoney.setText("可提  " + Tools.formatDouble(entity.getAvailable()) + "元");
        // setClickable(false) only blocks taps, so this still restores the entity's state, and the
        // listener set above mirrors it into isSelected.
        holder.cb.setChecked(entity.isChecked());
    }

    /**
     * Other classes read or swap the shared maps through these; a swapped-in map is the one later
     * binds and checkbox changes use.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        ItemExtractAdapter.isSelected = isSelected;
    }

    public static HashMap<Integer, PictruePath> getHavePhoto() {
        return havePhoto;
    }

    public static void setHavePhoto(HashMap<Integer, PictruePath> havePhoto) {
        ItemExtractAdapter.havePhoto = havePhoto;
    }


    protected class ViewHolder {
        private ImageView ivPhoto;  //图片
        private CheckBox cb;
        private ImageView ivCard;
        private TextView tvOne;
        private TextView tvBillsid;
        private TextView tv2;
        private TextView tvCardNo;
        private TextView tvTransMoney;
        private TextView tvExtractMoney;

        public ViewHolder(View view) {
            cb = (CheckBox) view.findViewById(R.id.cb);
            ivCard = (ImageView) view.findViewById(R.id.iv_card);
            tvOne = (TextView) view.findViewById(R.id.tv_one);
            tvBillsid = (TextView) view.findViewById(R.id.tv_billsid);
            tv2 = (TextView) view.findViewById(R.id.tv_2);
            tvCardNo = (TextView) view.findViewById(R.id.tv_cardNo);
            tvTransMoney = (TextView) view.findViewById(R.id.tv_trans_money);
            tvExtractMoney = (TextView) view.findViewById(R.id.tv_extract_money);
            ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
        }
    }
}
