/*
 * Connects the two MyLayout views of a CaiFuFragment to its fields and its click handler, and can
 * later undo that wiring. bind looks up each view by id in the source, requires it to exist, casts
 * it into the target field and attaches a debounced listener that forwards to target.onClick. The
 * same views are kept in an InnerUnbinder, whose unbind later detaches the listeners and nulls the
 * fields. The unbinder can be used once; a second unbind throws.
 */
package com.veltavex.shanghutong.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.myview.MyLayout;

public class CaiFuFragment$$ViewBinder<T extends CaiFuFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.fcf_linearlayout1, "field 'fcfLinearlayout1' and method 'onClick'");
    target.fcfLinearlayout1 = finder.castView(view, R.id.fcf_linearlayout1, "field 'fcfLinearlayout1'");
    unbinder.fcfLinearlayout1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fcf_linearlayout2, "field 'fcfLinearlayout2' and method 'onClick'");
    target.fcfLinearlayout2 = finder.castView(view, R.id.fcf_linearlayout2, "field 'fcfLinearlayout2'");
    unbinder.fcfLinearlayout2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * A protected factory, so a subclass binder can return its own unbinder that also clears extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CaiFuFragment> implements Unbinder {
    private T target;

    /**
     * Held only so unbind can remove the click listener set during bind.
     */
    View fcfLinearlayout1View;

    View fcfLinearlayout2View;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is cleared after the first unbind, so any later call reaches this throw instead of
      // touching the fragment again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      fcfLinearlayout1View.setOnClickListener(null);
      target.fcfLinearlayout1 = null;

      fcfLinearlayout2View.setOnClickListener(null);
      target.fcfLinearlayout2 = null;
    }
  }
}
