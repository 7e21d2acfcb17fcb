/*
 * Binds four views from ExtractSuccessActivity's layout into its fields and routes clicks on the
 * complete view to the activity's onClick. bind looks up each id in the source through the Finder,
 * casts it into the matching target field and returns an unbinder. The unbinder keeps the
 * clickable view so that unbind can detach its listener and null every bound field.
 */
package com.veltavex.shanghutong.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

public class ExtractSuccessActivity$$ViewBinder<T extends ExtractSuccessActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so the click view can be stored in it while binding proceeds.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete' and method 'onClick'");
    target.tvComplete = finder.castView(view, R.id.tv_complete, "field 'tvComplete'");
    // Kept so unbind can clear this listener after the target's field has been set to null.
    unbinder.view2131624167 = view;
    // The listener subclasses ButterKnife's DebouncingOnClickListener, which drops rapid repeated
    // clicks before doClick forwards to the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.tv_account, "field 'tvAccount'");
    target.tvAccount = finder.castView(view, R.id.tv_account, "field 'tvAccount'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ExtractSuccessActivity> implements Unbinder {
    private T target;

    View view2131624167;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind sets target to null, so a second call throws instead of unbinding again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvTitle = null;
      view2131624167.setOnClickListener(null);
      target.tvComplete = null;
      target.tvDesc = null;
      target.tvAccount = null;
    }
  }
}
