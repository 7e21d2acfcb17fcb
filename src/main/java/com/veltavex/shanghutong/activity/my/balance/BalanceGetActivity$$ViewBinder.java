/*
 * Connects BalanceGetActivity's six view fields to the views found by id in the given source.
 * Clicks on four of them, the back image, the bank field, the "all" text and the commit button,
 * are forwarded to target.onClick. Views must already exist when bind runs, because each lookup is
 * required. The returned unbinder keeps the four clickable views so that unbind can detach their
 * listeners and clear every field; a second unbind call throws.
 */
package com.veltavex.shanghutong.activity.my.balance;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

public class BalanceGetActivity$$ViewBinder<T extends BalanceGetActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout, so
    // a layout change surfaces at bind time instead of as a later null.
    view = finder.findRequiredView(source, R.id.abg_back, "field 'abgBack' and method 'onClick'");
    target.abgBack = finder.castView(view, R.id.abg_back, "field 'abgBack'");
    unbinder.abgBackView = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap cannot, for
    // example, start the bank picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_bankName, "field 'editBankName' and method 'onClick'");
    target.editBankName = finder.castView(view, R.id.edit_bankName, "field 'editBankName'");
    unbinder.editBankNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This field has no click handler, so its view is not stored on the unbinder; unbind only
    // clears the field.
    view = finder.findRequiredView(source, R.id.edit_applyMoney, "field 'editApplyMoney'");
    target.editApplyMoney = finder.castView(view, R.id.edit_applyMoney, "field 'editApplyMoney'");
    view = finder.findRequiredView(source, R.id.text_balance, "field 'textBalance'");
    target.textBalance = finder.castView(view, R.id.text_balance, "field 'textBalance'");
    view = finder.findRequiredView(source, R.id.text_all, "field 'textAll' and method 'onClick'");
    target.textAll = finder.castView(view, R.id.text_all, "field 'textAll'");
    unbinder.textAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.but_commit, "field 'butCommit' and method 'onClick'");
    target.butCommit = finder.castView(view, R.id.but_commit, "field 'butCommit'");
    unbinder.butCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the target and each view that received a listener, so unbind can undo exactly what bind
   * set.
   */
  protected static class InnerUnbinder<T extends BalanceGetActivity> implements Unbinder {
    private T target;

    View abgBackView;

    View editBankNameView;

    View textAllView;

    View butCommitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clears target after unbinding, so the null check turns a second call into an
     * IllegalStateException instead of a repeated teardown.
     */
    @Override public final void unbind() {
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      this.unbind(this.target);
      this.target = null;
    }

    protected void unbind(T target) {
      // Listeners are removed before the fields are cleared. Otherwise a detached view could still
      // call onClick on an activity whose fields are null.
      this.abgBackView.setOnClickListener(null);
      target.abgBack = null;
      this.editBankNameView.setOnClickListener(null);
      target.editBankName = null;
      target.editApplyMoney = null;
      target.textBalance = null;
      this.textAllView.setOnClickListener(null);
      target.textAll = null;
      this.butCommitView.setOnClickListener(null);
      target.butCommit = null;
    }
  }
}
