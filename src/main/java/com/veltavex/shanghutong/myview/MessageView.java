/*
 * Shows an icon with an optional caption as one reusable view. Every constructor inflates the
 * message_show_view layout into this frame and keeps its image and text views, which the setters
 * then update. The caption can be hidden and shown again without touching the image.
 */
package com.veltavex.shanghutong.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavex.shanghutong.R;

public class MessageView extends FrameLayout {

    private ImageView iv;
    private TextView tv;
    private Context context;


    public MessageView(Context context) {
        super(context);
        this.context=context;
        init(context);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init(context);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init(context);
    }

    private void init(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout here and returns this frame, so
        // the lookups search the children just added.
        View v = inflater.inflate(R.layout.message_show_view, this);
        iv = (ImageView) v.findViewById(R.id.message_imageview);
        tv = (TextView) v.findViewById(R.id.message_textview);
    }

    /**
     * 设置提示文字
     * @param str
     * */
    public void setText(String str){
        tv.setText(str);
    }

    /**
     * 设置图片
     * @param drawable
     * */
    public void setDrawable(Drawable drawable){
        iv.setImageDrawable(drawable);

    }

    /**
     * drawable id
     * */
    public void setDrawable(int id){
        // Resolves the resource id through this view's own resources before setting the image.
        iv.setImageDrawable(getResources().getDrawable(id));
    }

    public void setDrawable(Bitmap bitmap){
        iv.setImageBitmap(bitmap);
    }

    /**
     * 显示文字
     * */
    public void showText(){
        tv.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏文字
     * */
    public void dismiss(){
        tv.setVisibility(View.GONE);
    }
}
