/*
 * Assigns DrawFragment's two text views, its list view and its refresh layout from the source by
 * id, and fails if any of them is missing or of the wrong type. No listeners are attached, so the
 * unbinder keeps no view references and only nulls the four fields. The unbinder can be used once;
 * a second unbind throws.
 */
package com.veltavex.shanghutong.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.demievil.library.RefreshLayout;
import com.veltavex.shanghutong.R;

public class DrawFragment$$ViewBinder<T extends DrawFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws, naming the quoted field, when the id is missing, and castView does
    // the same on a type mismatch, so binding stops at the first bad view.
    view = finder.findRequiredView(source, R.id.tv_merchant, "field 'tvMerchant'");
    target.tvMerchant = finder.castView(view, R.id.tv_merchant, "field 'tvMerchant'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.mlist, "field 'mlistView'");
    target.mlistView = finder.castView(view, R.id.mlist, "field 'mlistView'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_container, "field 'mRefreshLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends DrawFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is cleared after the first unbind, which makes this check the one-time guard.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvMerchant = null;
      target.tvDate = null;
      target.mlistView = null;
      target.mRefreshLayout = null;
    }
  }
}
