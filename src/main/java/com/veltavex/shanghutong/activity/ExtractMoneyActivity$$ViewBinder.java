/*
 * Binds the activity's layout views to its annotated fields and sends clicks on the back and
 * confirm views to its onClick method. bind looks up each required view by id in the given source,
 * casts it to the field's type and stores it on the target. It then returns an unbinder that keeps
 * the two clickable views. Calling unbind on that object removes both click listeners and nulls
 * every bound field, and it can only do this once per bind.
 */
package com.veltavex.shanghutong.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.demievil.library.RefreshLayout;
import com.veltavex.shanghutong.R;

public class ExtractMoneyActivity$$ViewBinder<T extends ExtractMoneyActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first so each clickable view can be recorded on it as soon as
        // that view is bound.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        unbinder.ivBackView = view;
        // The debouncing listener forwards to target.onClick, the same method for both clickable
        // views, which then branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
        unbinder.tvConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.lv, "field 'mlistView'");
        target.mlistView = finder.castView(view, R.id.lv, "field 'mlistView'");
        view = finder.findRequiredView(source, R.id.swipe_container, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.swipe_container, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.tv_hint, "field 'tvHint'");
        target.tvHint = finder.castView(view, R.id.tv_hint, "field 'tvHint'");
        view = finder.findRequiredView(source, R.id.ll_root, "field 'llRoot'");
        target.llRoot = finder.castView(view, R.id.ll_root, "field 'llRoot'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends ExtractMoneyActivity> implements Unbinder {
        private T target;

        View ivBackView;

        View tvConfirmView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call fails here because the first one already cleared target.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            // Listeners are removed through the saved views, because the matching target fields
            // are nulled right after.
            ivBackView.setOnClickListener(null);
            target.ivBack = null;

            tvConfirmView.setOnClickListener(null);
            target.tvConfirm = null;

            target.mlistView = null;
            target.mRefreshLayout = null;
            target.tvHint = null;
            target.llRoot = null;
        }
    }
}
