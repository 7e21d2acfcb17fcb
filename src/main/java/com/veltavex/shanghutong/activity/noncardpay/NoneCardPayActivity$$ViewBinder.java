/*
 * Wires NoneCardPayActivity's annotated view fields and its click handler to the inflated layout,
 * and later undoes that wiring. bind looks up each required view by id, casts it into the
 * activity's field, and for the three clickable views also attaches a debouncing listener that
 * forwards to the activity's single onClick. Those three views are kept in the returned
 * InnerUnbinder, whose unbind clears every field and detaches those listeners, and which may be
 * used only once.
 */
package com.veltavex.shanghutong.activity.noncardpay;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

public class NoneCardPayActivity$$ViewBinder<T extends com.veltavex.shanghutong.activity.noncardpay.NoneCardPayActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_sum, "field 'tvSum'");
    target.tvSum = finder.castView(view, R.id.tv_sum, "field 'tvSum'");
    view = finder.findRequiredView(source, R.id.anp_et_money, "field 'anpEtMoney'");
    target.anpEtMoney = finder.castView(view, R.id.anp_et_money, "field 'anpEtMoney'");
    // The description names both the field and the click method because this one view serves both
    // roles; findRequiredView fails when the id is absent in the source instead of handing back
    // null.
    view = finder.findRequiredView(source, R.id.anp_rl_type, "field 'anpRlType' and method 'onClick'");
    target.anpRlType = finder.castView(view, R.id.anp_rl_type, "field 'anpRlType'");
    // Kept on the unbinder so unbind can detach the listener from this exact view even after the
    // activity's field has been nulled.
    unbinder.anpRlTypeView = view;
    // DebouncingOnClickListener drops rapid repeat taps, then calls the shared onClick, which
    // tells the three views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_counts, "field 'tvCounts'");
    target.tvCounts = finder.castView(view, R.id.tv_counts, "field 'tvCounts'");
    view = finder.findRequiredView(source, R.id.anp_counts, "field 'anpCounts'");
    target.anpCounts = finder.castView(view, R.id.anp_counts, "field 'anpCounts'");
    view = finder.findRequiredView(source, R.id.anp_btn_receipt, "field 'anpBtnReceipt' and method 'onClick'");
    target.anpBtnReceipt = finder.castView(view, R.id.anp_btn_receipt, "field 'anpBtnReceipt'");
    unbinder.anpBtnReceiptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.anp_tv_order, "field 'anpTvOrder'");
    target.anpTvOrder = finder.castView(view, R.id.anp_tv_order, "field 'anpTvOrder'");
    view = finder.findRequiredView(source, R.id.anp_tv_back, "field 'anpTvBack' and method 'onClick'");
    target.anpTvBack = finder.castView(view, R.id.anp_tv_back, "field 'anpTvBack'");
    unbinder.anpTvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    return unbinder;
  }

  /**
   * Protected factory so a subclass binder can supply an unbinder carrying extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.veltavex.shanghutong.activity.noncardpay.NoneCardPayActivity> implements Unbinder {
    private T target;

    View anpRlTypeView;

    View anpBtnReceiptView;

    View anpTvBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder that was already used, so a second call throws instead of
      // touching cleared state.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields are cleared before the target reference is dropped; dropping it is what arms the
      // check above.
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvSum = null;
      target.anpEtMoney = null;
      // Listener removal goes through the stored view rather than target.anpRlType, so it does not
      // depend on the field's state.
      anpRlTypeView.setOnClickListener(null);
      target.anpRlType = null;
      target.tvCounts = null;
      target.anpCounts = null;
      anpBtnReceiptView.setOnClickListener(null);
      target.anpBtnReceipt = null;
      target.anpTvOrder = null;
      anpTvBackView.setOnClickListener(null);
      target.anpTvBack = null;
      target.tvTitle = null;
    }
  }
}
