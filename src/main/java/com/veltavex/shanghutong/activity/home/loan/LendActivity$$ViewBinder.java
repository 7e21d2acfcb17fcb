/*
 * Connects LendActivity to its layout. bind looks up eight required views in the given source and
 * stores three of them in the activity's ImageView fields. It attaches a debouncing click listener
 * to each view, and every listener forwards to the activity's single onClick. bind returns an
 * InnerUnbinder that remembers each view; calling its unbind once removes all the listeners and
 * clears the three fields. Binding must happen after the layout is set, since every lookup is
 * required.
 */
package com.veltavex.shanghutong.activity.home.loan;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

/**
 * The type parameter lets a subclass of LendActivity be bound with this same binder.
 */
public class LendActivity$$ViewBinder<T extends LendActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so each view can be recorded on it as soon as it is found; a subclass can
    // override createUnbinder to return its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error that quotes this description string when the id is
    // absent, so a layout without this view cannot be bound at all.
    view = finder.findRequiredView(source, R.id.al_back1, "field 'alBack1' and method 'onClick'");
    target.alBack1 = finder.castView(view, R.id.al_back1, "field 'alBack1'");
    unbinder.alBack1View = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a quick
    // double tap reaches onClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_kakalond, "field 'ivKakalond' and method 'onClick'");
    target.ivKakalond = finder.castView(view, R.id.iv_kakalond, "field 'ivKakalond'");
    unbinder.ivKakalondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_safeloan, "field 'ivSafeloan' and method 'onClick'");
    target.ivSafeloan = finder.castView(view, R.id.iv_safeloan, "field 'ivSafeloan'");
    unbinder.ivSafeloanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining five views get only a click handler; the activity keeps no field for them, so
    // the unbinder holds the only reference.
    view = finder.findRequiredView(source, R.id.ll_qq, "method 'onClick'");
    unbinder.qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_weichat, "method 'onClick'");
    unbinder.weichatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_moment, "method 'onClick'");
    unbinder.momentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_blog, "method 'onClick'");
    unbinder.blogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_qrcode, "method 'onClick'");
    unbinder.qrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the target and every bound view so the listeners can be removed later; a null target
   * marks the bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends LendActivity> implements Unbinder {
    private T target;

    View alBack1View;

    View ivKakalondView;

    View ivSafeloanView;

    View qqView;

    View weichatView;

    View momentView;

    View blogView;

    View qrcodeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails here because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Assumes bind ran to completion, since every view field is dereferenced without a null check;
     * a subclass can override this to clear extra bindings.
     */
    protected void unbind(T target) {
      alBack1View.setOnClickListener(null);
      target.alBack1 = null;
      ivKakalondView.setOnClickListener(null);
      target.ivKakalond = null;
      ivSafeloanView.setOnClickListener(null);
      target.ivSafeloan = null;
      qqView.setOnClickListener(null);
      weichatView.setOnClickListener(null);
      momentView.setOnClickListener(null);
      blogView.setOnClickListener(null);
      qrcodeView.setOnClickListener(null);
    }
  }
}
