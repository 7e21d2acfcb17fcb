/*
 * Binds the ten views of IncomeFragment's layout into its fields and wires the four text views for
 * people, share, second share and wallet to its shared onClick. Views with no click handler are
 * only looked up and cast. The clickable ones are also stored on the unbinder so that their
 * listeners can be removed later. The returned unbinder sets every bound field back to null,
 * clears the four listeners and can be used only once.
 */
package com.veltavex.shanghutong.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.demievil.library.RefreshLayout;
import com.veltavex.shanghutong.R;

public class IncomeFragment$$ViewBinder<T extends IncomeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any lookup so that each clickable view can be stored on it as soon as it is
    // bound.
    IncomeFragment$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description when the id is not found, so every id
    // bound here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_income, "field 'tvIncome'");
    target.tvIncome = finder.castView(view, R.id.tv_income, "field 'tvIncome'");
    view = finder.findRequiredView(source, R.id.tv_people, "field 'tvPeople' and method 'onClick'");
    target.tvPeople = finder.castView(view, R.id.tv_people, "field 'tvPeople'");
    unbinder.peopleView = view;
    // The debouncing listener drops a tap that arrives while the previous tap is still being
    // handled, so two quick taps do not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onClick'");
    target.tvShare = finder.castView(view, R.id.tv_share, "field 'tvShare'");
    unbinder.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share1, "field 'tvShare1' and method 'onClick'");
    target.tvShare1 = finder.castView(view, R.id.tv_share1, "field 'tvShare1'");
    unbinder.share1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_wallet, "field 'tvWallet' and method 'onClick'");
    target.tvWallet = finder.castView(view, R.id.tv_wallet, "field 'tvWallet'");
    unbinder.walletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the views only receive their fields; they get no listener and are not recorded
    // on the unbinder.
    view = finder.findRequiredView(source, R.id.mlist, "field 'mlistView'");
    target.mlistView = finder.castView(view, R.id.mlist, "field 'mlistView'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_container, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'tvHint'");
    target.tvHint = finder.castView(view, R.id.tv_hint, "field 'tvHint'");
    view = finder.findRequiredView(source, R.id.ll_info, "field 'llInfo'");
    target.llInfo = finder.castView(view, R.id.ll_info, "field 'llInfo'");
    view = finder.findRequiredView(source, R.id.iv_quantity, "field 'ivQuantity'");
    target.ivQuantity = finder.castView(view, R.id.iv_quantity, "field 'ivQuantity'");
    return unbinder;
  }

  protected IncomeFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new IncomeFragment$$ViewBinder.InnerUnbinder<T>(target);
  }

  /**
   * Keeps the target and only the four clickable views, because unbinding the other six only needs
   * their fields set to null.
   */
  protected static class InnerUnbinder<T extends IncomeFragment> implements Unbinder {
    private T target;

    View peopleView;

    View shareView;

    View share1View;

    View walletView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target null and throws rather than clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the stored views, not the fields, because each field is nulled
     * straight after its listener is cleared.
     */
    protected void unbind(T target) {
      target.tvIncome = null;

      peopleView.setOnClickListener(null);
      target.tvPeople = null;

      shareView.setOnClickListener(null);
      target.tvShare = null;

      share1View.setOnClickListener(null);
      target.tvShare1 = null;

      walletView.setOnClickListener(null);
      target.tvWallet = null;

      target.mlistView = null;

      target.mRefreshLayout = null;

      target.tvHint = null;

      target.llInfo = null;

      target.ivQuantity = null;

    }
  }
}
