/*
 * Binds the two image views of GeneralizeFragment's layout to its fields and sends their clicks to
 * its onClick, returning an unbinder that undoes both. For each id, bind looks up the required
 * view, casts it into the target field, records the raw view on the unbinder and attaches a
 * debouncing click listener. The unbinder later removes those listeners and nulls the fields in
 * the same order.
 */
package com.veltavex.shanghutong.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

public class GeneralizeFragment$$ViewBinder<T extends GeneralizeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded on it
    // as it is bound; unbind needs those references to detach the listeners.
    GeneralizeFragment$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_1, "field 'iv1' and method 'onClick'");
    target.iv1 = finder.castView(view, R.id.iv_1, "field 'iv1'");
    unbinder.iv1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_2, "field 'iv2' and method 'onClick'");
    target.iv2 = finder.castView(view, R.id.iv_2, "field 'iv2'");
    unbinder.iv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected GeneralizeFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new GeneralizeFragment$$ViewBinder.InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends GeneralizeFragment> implements Unbinder {
    private T target;

    View iv1View;

    View iv2View;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works once: a second call finds target already null and throws instead of
      // clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      iv1View.setOnClickListener(null);
      target.iv1 = null;

      iv2View.setOnClickListener(null);
      target.iv2 = null;

    }
  }
}
