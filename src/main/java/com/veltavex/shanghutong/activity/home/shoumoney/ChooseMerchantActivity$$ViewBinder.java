/*
 * Wires ChooseMerchantActivity's view fields to the views found by id, and sends clicks on the
 * back icon, the open text and the merchant-binding text to the activity's onClick. bind finds
 * each view, casts it, stores it in the target and records every view that got a listener in an
 * InnerUnbinder. unbind later removes those listeners and nulls every bound field, and it may run
 * only once per bind.
 */
package com.veltavex.shanghutong.activity.home.shoumoney;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

public class ChooseMerchantActivity$$ViewBinder<T extends ChooseMerchantActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error that names the field when the id is not in the layout,
    // so every id bound here must exist in activity_choosemerchant.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    unbinder.ivBackView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a fast double tap
    // on back reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list and the empty-state layout get no listener, so the unbinder keeps no reference to
    // them and only nulls the fields.
    view = finder.findRequiredView(source, R.id.listview_merchant, "field 'listviewMerchant'");
    target.listviewMerchant = finder.castView(view, R.id.listview_merchant, "field 'listviewMerchant'");
    view = finder.findRequiredView(source, R.id.rela_kkry, "field 'relaKkry'");
    target.relaKkry = finder.castView(view, R.id.rela_kkry, "field 'relaKkry'");
    view = finder.findRequiredView(source, R.id.text_Open, "field 'textOpen' and method 'onClick'");
    target.textOpen = finder.castView(view, R.id.text_Open, "field 'textOpen'");
    unbinder.textOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_merchantBinding, "field 'textMerchantBinding' and method 'onClick'");
    target.textMerchantBinding = finder.castView(view, R.id.text_merchantBinding, "field 'textMerchantBinding'");
    unbinder.textMerchantBindingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Keeps the target plus each view that received a click listener, because unbind must detach
   * exactly those listeners.
   */
  protected static class InnerUnbinder<T extends ChooseMerchantActivity> implements Unbinder {
    private T target;

    View ivBackView;

    View textOpenView;

    View textMerchantBindingView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws here instead of touching
      // cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Removing each listener drops the anonymous listener that captured target, so the view no
      // longer reaches the activity once the fields are nulled.
      ivBackView.setOnClickListener(null);
      target.ivBack = null;
      target.listviewMerchant = null;
      target.relaKkry = null;
      textOpenView.setOnClickListener(null);
      target.textOpen = null;
      textMerchantBindingView.setOnClickListener(null);
      target.textMerchantBinding = null;
    }
  }
}
