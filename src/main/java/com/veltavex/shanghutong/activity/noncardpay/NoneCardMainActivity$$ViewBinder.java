/*
 * Wires NoneCardMainActivity's views to its code. bind looks up each required view by id in the
 * source and stores anmTvOpen into the target. It attaches a debouncing click listener to ten
 * views, each of which forwards to target.onClick. Every found view is also kept in a field of the
 * returned InnerUnbinder, so unbind can later detach every listener and null the target's field.
 * Unbinding is one-shot: a second call throws.
 */
package com.veltavex.shanghutong.activity.noncardpay;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

public class NoneCardMainActivity$$ViewBinder<T extends NoneCardMainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder is created before any lookup so each view can be recorded as soon as it is found;
    // subclasses may override createUnbinder to supply their own holder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // ButterKnife's findRequiredView throws when the id is not in the layout, and the description
    // string is used in that error message, so a renamed layout id fails here at bind time.
    view = finder.findRequiredView(source, R.id.anm_tv_open, "field 'anmTvOpen' and method 'onClick'");
    // castView converts the found View to the field's declared TextView type, again using the
    // description string in any error.
    target.anmTvOpen = finder.castView(view, R.id.anm_tv_open, "field 'anmTvOpen'");
    // The view is kept so unbind can clear its listener without another lookup.
    unbinder.view2131624419 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap reaches
    // target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view and the ones after it only get a click handler and no target field, so the
    // unbinder's field is the only reference kept here.
    view = finder.findRequiredView(source, R.id.anm_back, "method 'onClick'");
    unbinder.view2131624418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.anm_btn_self, "method 'onClick'");
    unbinder.view2131624424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.anm_btn_nocard, "method 'onClick'");
    unbinder.view2131624426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_qq, "method 'onClick'");
    unbinder.view2131624160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_weichat, "method 'onClick'");
    unbinder.view2131624157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_moment, "method 'onClick'");
    unbinder.view2131624158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_blog, "method 'onClick'");
    unbinder.view2131624159 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_qrcode, "method 'onClick'");
    unbinder.view2131624161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_rule, "method 'onClick'");
    unbinder.view2131624156 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller holds this Unbinder and must call unbind once when the views go away.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and each view that received a listener, so teardown does not need the source
   * again.
   */
  protected static class InnerUnbinder<T extends NoneCardMainActivity> implements Unbinder {
    /**
     * Set to null by unbind, which also marks the bindings as already cleared.
     */
    private T target;

    View view2131624419;

    View view2131624418;

    View view2131624424;

    View view2131624426;

    View view2131624160;

    View view2131624157;

    View view2131624158;

    View view2131624159;

    View view2131624161;

    View view2131624156;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, which would otherwise detach listeners from views that are
      // no longer bound.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared only after unbind(target) has finished, so an exception partway through leaves the
      // guard unset.
      target = null;
    }

    /**
     * Detaches all ten listeners and nulls anmTvOpen; an override that adds bindings should also
     * clear these.
     */
    protected void unbind(T target) {
      view2131624419.setOnClickListener(null);
      target.anmTvOpen = null;
      view2131624418.setOnClickListener(null);
      view2131624424.setOnClickListener(null);
      view2131624426.setOnClickListener(null);
      view2131624160.setOnClickListener(null);
      view2131624157.setOnClickListener(null);
      view2131624158.setOnClickListener(null);
      view2131624159.setOnClickListener(null);
      view2131624161.setOnClickListener(null);
      view2131624156.setOnClickListener(null);
    }
  }
}
