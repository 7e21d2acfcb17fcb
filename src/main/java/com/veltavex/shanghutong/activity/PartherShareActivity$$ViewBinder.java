/*
 * Binds the views of PartherShareActivity's layout into its fields, and sends taps on eight of
 * them to the activity's single onClick through debouncing listeners. bind looks up each view by
 * id, casts it into the matching field, and records every clickable view on an InnerUnbinder,
 * which it returns. Calling unbind on that object later removes those eight listeners and nulls
 * all eleven bound fields. A second unbind call throws.
 */
package com.veltavex.shanghutong.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

public class PartherShareActivity$$ViewBinder<T extends PartherShareActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first because each clickable view is recorded on it as soon as it is
    // found; a subclass can override createUnbinder to supply its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails instead of returning null when the id is missing from the layout, and
    // the description string is what that failure message reports.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The view is kept on the unbinder only so that unbind can later remove this listener.
    unbinder.viewIvBack = view;
    // DebouncingOnClickListener ignores taps that arrive right after one it has just accepted, so
    // a double tap cannot, for example, start the same share twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // shareImage, llRule and llytRoot get no listener, so the unbinder keeps no reference to them
    // and unbind only nulls their fields.
    view = finder.findRequiredView(source, R.id.share_image, "field 'shareImage'");
    target.shareImage = finder.castView(view, R.id.share_image, "field 'shareImage'");
    view = finder.findRequiredView(source, R.id.tv_rule, "field 'tvRule' and method 'onClick'");
    target.tvRule = finder.castView(view, R.id.tv_rule, "field 'tvRule'");
    unbinder.viewTvRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_rule, "field 'llRule'");
    target.llRule = finder.castView(view, R.id.ll_rule, "field 'llRule'");
    view = finder.findRequiredView(source, R.id.ll_weichat, "field 'llWeichat' and method 'onClick'");
    target.llWeichat = finder.castView(view, R.id.ll_weichat, "field 'llWeichat'");
    unbinder.viewLlWeichat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_moment, "field 'llMoment' and method 'onClick'");
    target.llMoment = finder.castView(view, R.id.ll_moment, "field 'llMoment'");
    unbinder.viewLlMoment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_blog, "field 'llBlog' and method 'onClick'");
    target.llBlog = finder.castView(view, R.id.ll_blog, "field 'llBlog'");
    unbinder.viewLlBlog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_qq, "field 'llQq' and method 'onClick'");
    target.llQq = finder.castView(view, R.id.ll_qq, "field 'llQq'");
    unbinder.viewLlQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_copy, "field 'llCopy' and method 'onClick'");
    target.llCopy = finder.castView(view, R.id.ll_copy, "field 'llCopy'");
    unbinder.viewLlCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onClick'");
    target.ivMore = finder.castView(view, R.id.iv_more, "field 'ivMore'");
    unbinder.viewIvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // llytRoot is the anchor the activity uses when it shows its popup, so it must be bound even
    // though it takes no taps.
    view = finder.findRequiredView(source, R.id.llyt_root, "field 'llytRoot'");
    target.llytRoot = finder.castView(view, R.id.llyt_root, "field 'llytRoot'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target and the eight clickable views between bind and unbind; the target field
   * doubles as the "still bound" flag.
   */
  protected static class InnerUnbinder<T extends PartherShareActivity> implements Unbinder {
    private T target;

    View viewIvBack;

    View viewTvRule;

    View viewLlWeichat;

    View viewLlMoment;

    View viewLlBlog;

    View viewLlQq;

    View viewIvMore;

    View viewLlCopy;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is set to null after the first unbind, so a repeated call fails here instead of
      // touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removes each listener before nulling its field, following the same order as bind; the views
     * come from the unbinder's own fields, so this works while the target still holds them.
     */
    protected void unbind(T target) {
      viewIvBack.setOnClickListener(null);
      target.ivBack = null;
      target.shareImage = null;
      viewTvRule.setOnClickListener(null);
      target.tvRule = null;
      target.llRule = null;
      viewLlWeichat.setOnClickListener(null);
      target.llWeichat = null;
      viewLlMoment.setOnClickListener(null);
      target.llMoment = null;
      viewLlBlog.setOnClickListener(null);
      target.llBlog = null;
      viewLlQq.setOnClickListener(null);
      target.llQq = null;
      viewLlCopy.setOnClickListener(null);
      target.llCopy = null;
      viewIvMore.setOnClickListener(null);
      target.ivMore = null;
      target.llytRoot = null;
    }
  }
}
