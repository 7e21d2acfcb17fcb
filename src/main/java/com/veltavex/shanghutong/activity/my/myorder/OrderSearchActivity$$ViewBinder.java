/*
 * Binds the views of OrderSearchActivity through Butter Knife and undoes that binding later. bind
 * looks up each view by id in the source and casts it into the matching activity field. For the
 * five tappable views it also keeps the view in an InnerUnbinder and routes its clicks to the
 * activity's single onClick. The returned InnerUnbinder holds those five views so that unbind can
 * still detach their listeners once the activity's fields are null. bind has to run before unbind,
 * and unbind can run only once.
 */
package com.veltavex.shanghutong.activity.my.myorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

public class OrderSearchActivity$$ViewBinder<T extends OrderSearchActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field and method description if the layout has no
    // view with this id, so every id bound here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    unbinder.ivBackView = view;
    // Every click listener forwards to the same target.onClick, which tells the views apart by id;
    // the debouncing base class drops repeat taps that arrive before the previous debounced click
    // has been cleared.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler, such as the title, are only cast into their fields and are
    // not kept in the unbinder.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    unbinder.tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_merchant, "field 'tvMerchant'");
    target.tvMerchant = finder.castView(view, R.id.tv_merchant, "field 'tvMerchant'");
    view = finder.findRequiredView(source, R.id.rlyt_merchant, "field 'rlytMerchant' and method 'onClick'");
    target.rlytMerchant = finder.castView(view, R.id.rlyt_merchant, "field 'rlytMerchant'");
    unbinder.rlytMerchantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime'");
    target.tvStartTime = finder.castView(view, R.id.tv_start_time, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.rlyt_start_time, "field 'rlytStartTime' and method 'onClick'");
    target.rlytStartTime = finder.castView(view, R.id.rlyt_start_time, "field 'rlytStartTime'");
    unbinder.rlytStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime'");
    target.tvEndTime = finder.castView(view, R.id.tv_end_time, "field 'tvEndTime'");
    view = finder.findRequiredView(source, R.id.rlyt_end_time, "field 'rlytEndTime' and method 'onClick'");
    target.rlytEndTime = finder.castView(view, R.id.rlyt_end_time, "field 'rlytEndTime'");
    unbinder.rlytEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.aj_viewgroup, "field 'ajViewgroup'");
    target.ajViewgroup = finder.castView(view, R.id.aj_viewgroup, "field 'ajViewgroup'");
    return unbinder;
  }

  /**
   * This is a separate protected step, so a subclass binder can return its own InnerUnbinder
   * subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the clickable views; a non-null target marks the bindings as still live.
   */
  protected static class InnerUnbinder<T extends OrderSearchActivity> implements Unbinder {
    private T target;

    View ivBackView;

    View tvSearchView;

    View rlytMerchantView;

    View rlytStartTimeView;

    View rlytEndTimeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call finds target already null and throws, so each unbinder clears its bindings
      // at most once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Each listener is removed through the view stored at bind time rather than through the
      // activity field, and before that field is set to null.
      ivBackView.setOnClickListener(null);
      target.ivBack = null;
      target.tvTitle = null;
      tvSearchView.setOnClickListener(null);
      target.tvSearch = null;
      target.tvMerchant = null;
      rlytMerchantView.setOnClickListener(null);
      target.rlytMerchant = null;
      target.tvStartTime = null;
      rlytStartTimeView.setOnClickListener(null);
      target.rlytStartTime = null;
      target.tvEndTime = null;
      rlytEndTimeView.setOnClickListener(null);
      target.rlytEndTime = null;
      target.ajViewgroup = null;
    }
  }
}
