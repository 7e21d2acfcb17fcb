/*
 * Binds ChooseMerActivity's back button and list view from the source and routes the back button's
 * click to the activity's onClick. It returns an unbinder that later clears both fields. The
 * unbinder keeps only the back button's view, since that is the one view with a listener to
 * remove.
 */
package com.veltavex.shanghutong.activity.my.myorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

public class ChooseMerActivity$$ViewBinder<T extends com.veltavex.shanghutong.activity.my.myorder.ChooseMerActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The description string appears only in the error raised when the view is absent, because
        // findRequiredView fails rather than returning null.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        unbinder.ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
        target.lv = finder.castView(view, R.id.lv, "field 'lv'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends com.veltavex.shanghutong.activity.my.myorder.ChooseMerActivity> implements Unbinder {
        private T target;

        View ivBackView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call throws; target is set to null after the first call to detect
            // this.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            ivBackView.setOnClickListener(null);
            target.ivBack = null;
            target.lv = null;
        }
    }
}
