/*
 * Binds the views of a VerifySuccessActivity for ButterKnife. bind finds the required complete
 * button and title text in the source, stores them in the target's fields, and gives the button a
 * debouncing click listener that calls the target's onClick. It returns an InnerUnbinder that
 * holds the button and the target; the first unbind removes the listener and clears both fields.
 */
package com.veltavex.shanghutong.activity.noncardpay;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

public class VerifySuccessActivity$$ViewBinder<T extends com.veltavex.shanghutong.activity.noncardpay.VerifySuccessActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.avs_tv_complete, "field 'avsTvComplete' and method 'onClick'");
    target.avsTvComplete = finder.castView(view, R.id.avs_tv_complete, "field 'avsTvComplete'");
    // The unbinder keeps the button so that unbind can later detach the click listener it gets
    // next.
    unbinder.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    return unbinder;
  }

  /**
   * Protected so that a subclass can return an unbinder that also clears its own bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.veltavex.shanghutong.activity.noncardpay.VerifySuccessActivity> implements Unbinder {
    /**
     * The complete button, which is the only view here that has a listener to remove.
     */
    View view;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a second call fails here instead of
      // touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      view.setOnClickListener(null);
      target.avsTvComplete = null;
      target.tvTitle = null;
    }
  }
}
