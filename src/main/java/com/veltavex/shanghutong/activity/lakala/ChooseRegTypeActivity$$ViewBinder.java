/*
 * Binds the four image views of the registration-type screen into the activity's fields and routes
 * their clicks to the activity's single click handler. bind looks up each view, stores it on the
 * target and keeps a copy in an unbinder; unbind later removes the listeners and clears the
 * fields.
 */
package com.veltavex.shanghutong.activity.lakala;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

/**
 * Each view is required, so a layout lacking any of the four ids fails during bind rather than
 * when the view is first used.
 */
public class ChooseRegTypeActivity$$ViewBinder<T extends ChooseRegTypeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each raw view can be recorded on it as that view is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    ((InnerUnbinder) unbinder).backView = view;
    // The debouncing listener drops a click that arrives too soon after an earlier one, then
    // forwards the clicked view to target.onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_mpos, "field 'ivMpos' and method 'onClick'");
    target.ivMpos = finder.castView(view, R.id.iv_mpos, "field 'ivMpos'");
    ((InnerUnbinder) unbinder).mposView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_tra, "field 'ivTra' and method 'onClick'");
    target.ivTra = finder.castView(view, R.id.iv_tra, "field 'ivTra'");
    ((InnerUnbinder) unbinder).traView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_nocard, "field 'ivNocard' and method 'onClick'");
    target.ivNocard = finder.castView(view, R.id.iv_nocard, "field 'ivNocard'");
    ((InnerUnbinder) unbinder).nocardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Keeps the raw views so their listeners can be detached even after the target's fields are
   * nulled.
   */
  protected static class InnerUnbinder<T extends ChooseRegTypeActivity> implements Unbinder {
    private T target;

    View backView;

    View mposView;

    View traView;

    View nocardView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because the target is set to null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is cleared before its field is nulled, in the same order the views were bound.
     */
    protected void unbind(T target) {
      backView.setOnClickListener(null);
      target.ivBack = null;
      mposView.setOnClickListener(null);
      target.ivMpos = null;
      traView.setOnClickListener(null);
      target.ivTra = null;
      nocardView.setOnClickListener(null);
      target.ivNocard = null;
    }
  }
}
