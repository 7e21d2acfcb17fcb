/*
 * Wires DistrictActivity's back button and list view to their layout views. bind looks up each
 * required view by id and stores it on the target's fields. It also gives the back button a
 * debounced click listener that calls the target's onClick. The returned InnerUnbinder holds the
 * back button view so unbind can detach that listener and null both fields.
 */
package com.veltavex.shanghutong.activity.noncardpay;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

public class DistrictActivity$$ViewBinder<T extends com.veltavex.shanghutong.activity.noncardpay.DistrictActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.and_back, "field 'andBack' and method 'onClick'");
    target.andBack = finder.castView(view, R.id.and_back, "field 'andBack'");
    // The view is kept here so unbind can clear its listener after the target's field has been
    // nulled.
    unbinder.andBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.and_listview, "field 'andListview'");
    target.andListview = finder.castView(view, R.id.and_listview, "field 'andListview'");
    return unbinder;
  }

  /**
   * Protected factory, so a subclass can supply its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.veltavex.shanghutong.activity.noncardpay.DistrictActivity> implements Unbinder {
    private T target;

    View andBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // The listener is removed before the fields are cleared, so a later tap cannot call into the
      // released activity.
      andBackView.setOnClickListener(null);
      target.andBack = null;
      target.andListview = null;
    }
  }
}
