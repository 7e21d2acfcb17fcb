/*
 * Connects the views of the withdrawal-completion screen to its activity's fields and click
 * handler, and later disconnects them. bind finds each required view by resource id in the source
 * and casts it into the matching field of the target. On the back and complete views it also sets
 * a debouncing listener that forwards taps to target.onClick. It keeps those two views in the
 * unbinder so their listeners can be removed later. The returned unbinder holds the target until
 * one unbind call clears every bound field.
 */
package com.veltavex.shanghutong.activity.my.balance;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

public class BalanceGetComActivity$$ViewBinder<T extends BalanceGetComActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    BalanceGetComActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // If the layout lacks this id, findRequiredView throws rather than leaving the field null; the
    // description string names the field and method for that error message.
    view = finder.findRequiredView(source, R.id.abg_back, "field 'abgBack' and method 'onClick'");
    target.abgBack = finder.castView(view, R.id.abg_back, "field 'abgBack'");
    // The view is kept here so unbind can detach its listener even though the target's field is
    // nulled.
    unbinder.abgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_complete, "field 'textComplete' and method 'onClick'");
    target.textComplete = finder.castView(view, R.id.text_complete, "field 'textComplete'");
    unbinder.textCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views get no listener, so the unbinder keeps no reference to them and only
    // clears their fields.
    view = finder.findRequiredView(source, R.id.text_time, "field 'textTime'");
    target.textTime = finder.castView(view, R.id.text_time, "field 'textTime'");
    view = finder.findRequiredView(source, R.id.text_bankName, "field 'textBankName'");
    target.textBankName = finder.castView(view, R.id.text_bankName, "field 'textBankName'");
    view = finder.findRequiredView(source, R.id.text_money, "field 'textMoney'");
    target.textMoney = finder.castView(view, R.id.text_money, "field 'textMoney'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BalanceGetComActivity> implements Unbinder {
    private T target;

    View abgBackView;

    View textCompleteView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // After the first call target is null, so a second unbind fails here instead of touching
      // cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Each listener is removed through the stored view before the matching field is cleared.
      abgBackView.setOnClickListener(null);
      target.abgBack = null;
      textCompleteView.setOnClickListener(null);
      target.textComplete = null;
      target.textTime = null;
      target.textBankName = null;
      target.textMoney = null;
    }
  }
}
