/*
 * Connects the activity's views to its fields and click handler. bind looks up each required view
 * in the source by id, casts it into the matching field of the target, and gives the four
 * clickable views a debouncing listener that forwards to target.onClick. The returned unbinder
 * keeps those four views so it can detach their listeners later. unbind must follow bind and works
 * only once; a second call throws.
 */
package com.veltavex.shanghutong.activity.noncardpay;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.veltavex.shanghutong.R;

public class NoneCardFirstActivity$$ViewBinder<T extends com.veltavex.shanghutong.activity.noncardpay.NoneCardFirstActivity> extends Object implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be stored in it as
    // it is bound; createUnbinder is a protected hook that subclasses can override.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an exception, rather than returning null, when the id is not in
    // the layout, so every field below is non-null after bind.
    view = finder.findRequiredView(source, 2131624411, "field 'anfBack' and method 'onClick'");
    target.anfBack = finder.castView(view, 2131624411, "field 'anfBack'");
    // The view itself is kept because unbind has to remove the listener from the view after the
    // target's field has been nulled.
    unbinder.anfBackView = view;
    // A debouncing listener lets only the first of several rapid taps reach onClick, so a double
    // tap does not, for example, open the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131624412, "field 'anfTvHelp' and method 'onClick'");
    target.anfTvHelp = finder.castView(view, 2131624412, "field 'anfTvHelp'");
    unbinder.anfTvHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pager, tab strip and checkbox get no listener, so the unbinder stores no view for them
    // and only nulls their fields.
    view = finder.findRequiredView(source, R.id.anf_viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.anf_viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.viewpagertab, "field 'viewpagertab'");
    target.viewpagertab = finder.castView(view, R.id.viewpagertab, "field 'viewpagertab'");
    view = finder.findRequiredView(source, R.id.anf_cb, "field 'anfCb'");
    target.anfCb = finder.castView(view, R.id.anf_cb, "field 'anfCb'");
    view = finder.findRequiredView(source, 2131624416, "field 'anfAgreement' and method 'onClick'");
    target.anfAgreement = finder.castView(view, 2131624416, "field 'anfAgreement'");
    unbinder.anfAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131624417, "field 'anfSubmit' and method 'onClick'");
    target.anfSubmit = finder.castView(view, 2131624417, "field 'anfSubmit'");
    unbinder.anfSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.veltavex.shanghutong.activity.noncardpay.NoneCardFirstActivity> implements Unbinder {
    private T target;

    View anfBackView;

    View anfTvHelpView;

    View anfAgreementView;

    View anfSubmitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // This guard makes unbinding one-shot: after the first call the target is null, and a second
      // call throws instead of touching views that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed in the same order as bind set them, and every field bind filled is set
     * back to null.
     */
    protected void unbind(T target) {
      anfBackView.setOnClickListener(null);
      target.anfBack = null;

      anfTvHelpView.setOnClickListener(null);
      target.anfTvHelp = null;

      target.viewpager = null;

      target.viewpagertab = null;

      target.anfCb = null;

      anfAgreementView.setOnClickListener(null);
      target.anfAgreement = null;

      anfSubmitView.setOnClickListener(null);
      target.anfSubmit = null;
    }
  }
}
