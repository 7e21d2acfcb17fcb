/*
 * Shows a two-button dialog whose button texts come from the constructor and whose clicks are
 * forwarded to a listener supplied by the caller. The layout is built in onCreate, when the dialog
 * is first shown, and a single click handler class serves both buttons by telling them apart by
 * view id. Callers should register a listener with setClickListener before the user can tap a
 * button.
 */
package com.veltavex.shanghutong.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veltavex.shanghutong.R;

public class MyDialog extends Dialog {
    private Context context;
    private String confirmText,cancelText,content;
    private clickListenerInterface clickListenerInterface;

    /**
     * Callbacks for the two buttons; the dialog does not dismiss itself, so each implementation
     * decides whether to close it.
     */
    public interface clickListenerInterface {

        void confirm();

        void negative();

    }

    public MyDialog(Context context,String confirmbutton,String cancelbutton,String content ) {
        super(context);
        this.context=context;
        this.confirmText=confirmbutton;
        this.cancelText=cancelbutton;
        this.content=content;
    }

    public MyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // Inflated with a null parent, so the dialog window supplies the container once the view
        // is set as content.
        View view = LayoutInflater.from(context).inflate(R.layout.mydialog, null);
        setContentView(view);

        TextView confrim = (TextView) view.findViewById(R.id.tv_confrim);
        TextView cancel= (TextView) view.findViewById(R.id.tv_cancel);
        confrim.setText(confirmText);
        cancel.setText(cancelText);

        confrim.setOnClickListener(new clickListener());
        cancel.setOnClickListener(new clickListener());


        Window dialogWindow = MyDialog.this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        dialogWindow.setAttributes(lp);
    }


    public void setClickListener(clickListenerInterface clickListenerInterface) {

        this.clickListenerInterface = clickListenerInterface;

    }


    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Routes by id: the confirm view calls confirm and the cancel view calls negative; any
            // other id is ignored.
            switch (v.getId()) {
                case R.id.tv_confrim:
                    clickListenerInterface.confirm();
                    break;
                case R.id.tv_cancel:
                    clickListenerInterface.negative();
                    break;

            }
        }

    }
}
