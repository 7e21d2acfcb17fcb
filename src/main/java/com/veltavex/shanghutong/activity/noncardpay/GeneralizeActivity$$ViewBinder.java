/*
 * Wires GeneralizeActivity's six required views by id, casting each into the matching target
 * field. The back button and the share text each get a debounced click listener that forwards the
 * clicked view to target.onClick. The InnerUnbinder remembers those two clickable views, so unbind
 * can remove their listeners and then null every bound field. It can be used once; a second call
 * throws.
 */
package com.veltavex.shanghutong.activity.noncardpay;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.demievil.library.RefreshLayout;
import com.veltavex.shanghutong.R;

public class GeneralizeActivity$$ViewBinder<T extends com.veltavex.shanghutong.activity.noncardpay.GeneralizeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ag_iv_back, "field 'agIvBack' and method 'onClick'");
    target.agIvBack = finder.castView(view, R.id.ag_iv_back, "field 'agIvBack'");
    unbinder.agIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view is passed on, so onClick can tell the back button and the share text apart by
        // id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_person, "field 'tvPerson'");
    target.tvPerson = finder.castView(view, R.id.tv_person, "field 'tvPerson'");
    // The mlist id goes into the mlistView field; the id and the field name differ.
    view = finder.findRequiredView(source, R.id.mlist, "field 'mlistView'");
    target.mlistView = finder.castView(view, R.id.mlist, "field 'mlistView'");
    // castView converts the view to the field's RefreshLayout type, so the layout must put that
    // widget type under swipe_container.
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_container, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'tvHint'");
    target.tvHint = finder.castView(view, R.id.tv_hint, "field 'tvHint'");
    view = finder.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onClick'");
    target.tvShare = finder.castView(view, R.id.tv_share, "field 'tvShare'");
    // Kept so unbind can clear the listener on the view itself.
    unbinder.tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected factory, so a subclass can return its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.veltavex.shanghutong.activity.noncardpay.GeneralizeActivity> implements Unbinder {
    private T target;

    View agIvBackView;
    View tvShareView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so any repeat call lands here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Both listeners are removed along with the fields, so taps after unbinding no longer reach
     * the released activity.
     */
    protected void unbind(T target) {
      agIvBackView.setOnClickListener(null);
      target.agIvBack = null;
      target.tvPerson = null;
      target.mlistView = null;
      target.mRefreshLayout = null;
      target.tvHint = null;
      tvShareView.setOnClickListener(null);
      target.tvShare = null;
    }
  }
}
