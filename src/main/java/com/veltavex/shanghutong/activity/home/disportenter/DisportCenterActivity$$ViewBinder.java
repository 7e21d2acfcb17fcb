/*
 * Connects the activity's clickable views to its fields and to its single onClick handler, and can
 * later undo that. bind looks up each required view in the source and assigns three of them to the
 * activity's fields. It records all eight views on an InnerUnbinder and gives each a debouncing
 * listener that forwards to target.onClick. unbind works only after bind; it clears the listeners
 * and the three fields, and a second call throws.
 */
package com.veltavex.shanghutong.activity.home.disportenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

public class DisportCenterActivity$$ViewBinder<T extends DisportCenterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each view can be recorded on it as soon as it
    // is found; subclasses can override createUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // only serves that failure message.
    view = finder.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onClick'");
    target.imageBack = finder.castView(view, R.id.image_back, "field 'imageBack'");
    unbinder.imageBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rela_safe, "field 'relaSafe' and method 'onClick'");
    target.relaSafe = finder.castView(view, R.id.rela_safe, "field 'relaSafe'");
    unbinder.relaSafeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rela_yiyuan, "field 'relaYiyuan' and method 'onClick'");
    target.relaYiyuan = finder.castView(view, R.id.rela_yiyuan, "field 'relaYiyuan'");
    unbinder.relaYiyuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The activity has no field for this view or the four after it, only the click method, so the
    // unbinder is the only place they are kept.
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
    return new InnerUnbinder<T>(target);
  }

  /**
   * Keeps every bound view so unbind can detach listeners even for views the activity holds no
   * field for.
   */
  protected static class InnerUnbinder<T extends DisportCenterActivity> implements Unbinder {
    View imageBackView;

    View relaSafeView;

    View relaYiyuanView;

    View weichatView;

    View momentView;

    View blogView;

    View qqView;

    View qrcodeView;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target acts as the bound flag: it is null after the first unbind, so a repeat call throws
      // instead of touching released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clearing each listener drops the view's reference to the activity; only the three views with
     * fields also have those fields nulled.
     */
    protected void unbind(T target) {
      imageBackView.setOnClickListener(null);
      target.imageBack = null;

      relaSafeView.setOnClickListener(null);
      target.relaSafe = null;

      relaYiyuanView.setOnClickListener(null);
      target.relaYiyuan = null;

      qqView.setOnClickListener(null);
      weichatView.setOnClickListener(null);
      momentView.setOnClickListener(null);
      blogView.setOnClickListener(null);
      qrcodeView.setOnClickListener(null);
    }
  }
}
