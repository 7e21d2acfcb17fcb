/*
 * Looks up AccountTypeActivity's views by resource id, stores them in the activity's fields, and
 * sends clicks on the back image and both account-type rows to the activity's onClick(View). bind
 * returns an InnerUnbinder that keeps its own references to the three clickable views. unbind can
 * later use them to detach the listeners and null every bound field, and it may run only once per
 * bind.
 */
package com.veltavex.shanghutong.activity.noncardpay;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

public class AccountTypeActivity$$ViewBinder<T extends AccountTypeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it while it is
    // bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // findRequiredView throws, naming the quoted field and method, when the id is absent from the
    // layout, so a missing view fails at bind time rather than as a later null.
    view = finder.findRequiredView(source, R.id.aat_back, "field 'aatBack' and method 'onClick'");
    target.aatBack = finder.castView(view, R.id.aat_back, "field 'aatBack'");
    unbinder.backView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // one tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The indicator images only get their field set; they have no listener and are not kept on the
    // unbinder.
    view = finder.findRequiredView(source, R.id.aat_iv_person, "field 'aatIvPerson'");
    target.aatIvPerson = finder.castView(view, R.id.aat_iv_person, "field 'aatIvPerson'");
    view = finder.findRequiredView(source, R.id.aat_rl_person, "field 'aatRlPerson' and method 'onClick'");
    target.aatRlPerson = finder.castView(view, R.id.aat_rl_person, "field 'aatRlPerson'");
    unbinder.personLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.aat_iv_public, "field 'aatIvPublic'");
    target.aatIvPublic = finder.castView(view, R.id.aat_iv_public, "field 'aatIvPublic'");
    view = finder.findRequiredView(source, R.id.aat_rl_public, "field 'aatRlPublic' and method 'onClick'");
    target.aatRlPublic = finder.castView(view, R.id.aat_rl_public, "field 'aatRlPublic'");
    unbinder.publicLayoutView = view;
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

  protected static class InnerUnbinder<T extends AccountTypeActivity> implements Unbinder {
    private T target;

    /**
     * Kept apart from the target's fields because unbind nulls those fields but still needs these
     * views to clear their listeners.
     */
    View backView;

    View personLayoutView;

    View publicLayoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Removing each listener drops the path from the view back to the activity through the
      // anonymous listener.
      backView.setOnClickListener(null);
      target.aatBack = null;

      target.aatIvPerson = null;
      personLayoutView.setOnClickListener(null);
      target.aatRlPerson = null;

      target.aatIvPublic = null;
      publicLayoutView.setOnClickListener(null);
      target.aatRlPublic = null;
    }
  }
}
