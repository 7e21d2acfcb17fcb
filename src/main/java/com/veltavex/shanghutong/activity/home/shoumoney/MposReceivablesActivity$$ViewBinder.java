/*
 * Binds MposReceivablesActivity's back icon, complete button, amount input, merchant-name text and
 * amount preview text to its fields. The back icon and the complete button get debounced listeners
 * that call the activity's onClick. The returned InnerUnbinder holds those two clickable views so
 * that unbind can detach their listeners before it nulls all five fields. A second unbind throws
 * IllegalStateException.
 */
package com.veltavex.shanghutong.activity.home.shoumoney;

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

public class MposReceivablesActivity$$ViewBinder<T extends MposReceivablesActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    unbinder.ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Fast repeat taps on complete are merged by the debounce into a single onClick, which in the
    // activity posts one order request.
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onClick'");
    target.btnComplete = finder.castView(view, R.id.btn_complete, "field 'btnComplete'");
    unbinder.btnCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The amount input gets no listener here; the activity adds its own TextWatcher in initView.
    view = finder.findRequiredView(source, R.id.edit_amount, "field 'editAmount'");
    target.editAmount = finder.castView(view, R.id.edit_amount, "field 'editAmount'");
    view = finder.findRequiredView(source, R.id.text_Merchantname, "field 'textMerchantname'");
    target.textMerchantname = finder.castView(view, R.id.text_Merchantname, "field 'textMerchantname'");
    view = finder.findRequiredView(source, R.id.anp_counts, "field 'anpCounts'");
    target.anpCounts = finder.castView(view, R.id.anp_counts, "field 'anpCounts'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds only the views with click listeners, because those listeners capture the target and must
   * be removed on unbind.
   */
  protected static class InnerUnbinder<T extends MposReceivablesActivity> implements Unbinder {
    private T target;

    View ivBackView;

    View btnCompleteView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed before the fields are cleared, so no click can reach the activity
     * after unbind.
     */
    protected void unbind(T target) {
      ivBackView.setOnClickListener(null);
      target.ivBack = null;
      btnCompleteView.setOnClickListener(null);
      target.btnComplete = null;
      target.editAmount = null;
      target.textMerchantname = null;
      target.anpCounts = null;
    }
  }
}
