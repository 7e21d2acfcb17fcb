/*
 * Attaches ProvinceActivity's back button and list view to its fields and routes back-button
 * clicks to target.onClick(). The returned unbinder keeps the back view so it can clear its
 * listener. It can be used only once before it throws.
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

public class ProvinceActivity$$ViewBinder<T extends ProvinceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.anp_back, "field 'anpBack' and method 'onClick'");
    target.anpBack = finder.castView(view, R.id.anp_back, "field 'anpBack'");
    unbinder.anpBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity's handler takes no View, so the clicked view is not passed on.
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.anp_listview, "field 'anpListview'");
    target.anpListview = finder.castView(view, R.id.anp_listview, "field 'anpListview'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ProvinceActivity> implements Unbinder {
    private T target;

    View anpBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran; the check turns a repeat call into an
      // IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      anpBackView.setOnClickListener(null);
      target.anpBack = null;
      target.anpListview = null;
    }
  }
}
