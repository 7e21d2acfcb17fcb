/*
 * Connects MainFragment's six annotated view fields to the views of its layout and later clears
 * them. bind creates the unbinder first, then for each field looks the view up by resource id in
 * source, casts it to the field's type and assigns it, and finally returns that unbinder. The
 * unbinder's unbind nulls the same six fields and works only once.
 */
package com.veltavex.shanghutong.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.veltavex.shanghutong.R;

public class MainFragment$$ViewBinder<T extends com.veltavex.shanghutong.fragment.MainFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // createUnbinder is protected, so a subclass binder can supply an InnerUnbinder subclass that
    // clears further fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from source, so the layout must contain all
    // six ids.
    view = finder.findRequiredView(source, R.id.viewpager_content, "field 'viewpagerContent'");
    target.viewpagerContent = finder.castView(view, R.id.viewpager_content, "field 'viewpagerContent'");
    view = finder.findRequiredView(source, R.id.viewpagertab, "field 'viewpagertab'");
    target.viewpagertab = finder.castView(view, R.id.viewpagertab, "field 'viewpagertab'");
    view = finder.findRequiredView(source, R.id.pic_viewpager, "field 'picViewpager'");
    target.picViewpager = finder.castView(view, R.id.pic_viewpager, "field 'picViewpager'");
    view = finder.findRequiredView(source, R.id.point_viewgroup, "field 'pointViewgroup'");
    target.pointViewgroup = finder.castView(view, R.id.point_viewgroup, "field 'pointViewgroup'");
    view = finder.findRequiredView(source, R.id.linear_withdrawCash, "field 'linearWithdrawCash'");
    target.linearWithdrawCash = finder.castView(view, R.id.linear_withdrawCash, "field 'linearWithdrawCash'");
    view = finder.findRequiredView(source, R.id.linear_receivables, "field 'linearReceivables'");
    target.linearReceivables = finder.castView(view, R.id.linear_receivables, "field 'linearReceivables'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.veltavex.shanghutong.fragment.MainFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws here instead of clearing
      // the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.viewpagerContent = null;
      target.viewpagertab = null;
      target.picViewpager = null;
      target.pointViewgroup = null;
      target.linearWithdrawCash = null;
      target.linearReceivables = null;
    }
  }
}
