/*
 * Copies five views from a layout into matching fields of a MerchantDetailActivity and clears them
 * again on request. bind looks up each id in the given source and assigns the cast view to the
 * target's field, then hands back an InnerUnbinder that holds the target. Calling unbind once
 * nulls the same five fields; a second call finds no target and throws. bind has to run before the
 * activity reads any of these fields.
 */
package com.veltavex.shanghutong.activity.my.mymerchant;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

public class MerchantDetailActivity$$ViewBinder<T extends com.veltavex.shanghutong.activity.my.mymerchant.MerchantDetailActivity>
    implements ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout without one of these ids makes bind
   * fail and assign no later field; the text argument names the field in that error.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.text_merchantName, "field 'textMerchantName'");
    target.textMerchantName = finder.castView(view, R.id.text_merchantName, "field 'textMerchantName'");
    view = finder.findRequiredView(source, R.id.text_merchantNo, "field 'textMerchantNo'");
    target.textMerchantNo = finder.castView(view, R.id.text_merchantNo, "field 'textMerchantNo'");
    view = finder.findRequiredView(source, R.id.text_merchantPhone, "field 'textMerchantPhone'");
    target.textMerchantPhone = finder.castView(view, R.id.text_merchantPhone, "field 'textMerchantPhone'");
    view = finder.findRequiredView(source, R.id.text_Name, "field 'textName'");
    target.textName = finder.castView(view, R.id.text_Name, "field 'textName'");
    view = finder.findRequiredView(source, R.id.text_UnreadMessages, "field 'textUnreadMessages'");
    target.textUnreadMessages = finder.castView(view, R.id.text_UnreadMessages, "field 'textUnreadMessages'");
    return unbinder;
  }

  /**
   * Kept as a separate protected method so a subclass can return its own InnerUnbinder that clears
   * extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.veltavex.shanghutong.activity.my.mymerchant.MerchantDetailActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The target is set to null after clearing, which is how a repeated unbind is detected and
     * rejected.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must clear exactly the fields that bind sets, so a view added to bind needs a matching line
     * here.
     */
    protected void unbind(T target) {
      target.textMerchantName = null;
      target.textMerchantNo = null;
      target.textMerchantPhone = null;
      target.textName = null;
      target.textUnreadMessages = null;
    }
  }
}
