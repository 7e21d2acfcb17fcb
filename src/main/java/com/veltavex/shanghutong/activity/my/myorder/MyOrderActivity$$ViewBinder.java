/*
 * Binds MyOrderActivity's back, in, out and search controls and its fragment frame. Each of the
 * four controls gets a debouncing click listener that passes the clicked view to the single
 * onClick(View) method, which tells them apart by id. The unbinder keeps those four views so
 * unbind can detach their listeners before nulling the activity fields. The frame has no listener
 * and is only nulled.
 */
package com.veltavex.shanghutong.activity.my.myorder;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

public class MyOrderActivity$$ViewBinder<T extends com.veltavex.shanghutong.activity.my.myorder.MyOrderActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        unbinder.ivBackView = view;
        // DebouncingOnClickListener ignores a click that follows another before clicks are
        // re-enabled on the main thread, so a rapid double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the view that was clicked, which lets onClick switch on its id.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_in, "field 'btnIn' and method 'onClick'");
        target.btnIn = finder.castView(view, R.id.btn_in, "field 'btnIn'");
        unbinder.btnInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_out, "field 'btnOut' and method 'onClick'");
        target.btnOut = finder.castView(view, R.id.btn_out, "field 'btnOut'");
        unbinder.btnOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onClick'");
        target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
        unbinder.ivSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // au_fra_group is the frame into which MyOrderActivity adds its receive and draw
        // fragments.
        view = finder.findRequiredView(source, R.id.au_fra_group, "field 'auFraGroup'");
        target.auFraGroup = finder.castView(view, R.id.au_fra_group, "field 'auFraGroup'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends com.veltavex.shanghutong.activity.my.myorder.MyOrderActivity> implements Unbinder {
        private T target;

        View ivBackView;
        View btnInView;
        View btnOutView;
        View ivSearchView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Calling unbind a second time throws; target is cleared after the first pass so the
            // repeat can be detected.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * The anonymous listeners capture target, so they are removed from the kept views before
         * the fields are nulled; otherwise those views would still reach the activity.
         */
        protected void unbind(T target) {
            ivBackView.setOnClickListener(null);
            target.ivBack = null;
            btnInView.setOnClickListener(null);
            target.btnIn = null;
            btnOutView.setOnClickListener(null);
            target.btnOut = null;
            ivSearchView.setOnClickListener(null);
            target.ivSearch = null;
            target.auFraGroup = null;
        }
    }
}
