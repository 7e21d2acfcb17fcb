/*
 * Binds BankActivity's back image and bank list by id and sends clicks on the back image to the
 * activity's no-argument onClick. The returned unbinder keeps the back view, so unbind can remove
 * its listener before nulling both fields. A second unbind throws.
 */
package com.veltavex.shanghutong.activity.noncardpay;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

public class BankActivity$$ViewBinder<T extends BankActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // Throws at bind time, naming the field and method, if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.ab_back, "field 'abBack' and method 'onClick'");
    target.abBack = finder.castView(view, R.id.ab_back, "field 'abBack'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // No click listener is set on the list here; the activity attaches its own item listener in
    // init.
    view = finder.findRequiredView(source, R.id.ab_listview, "field 'abListview'");
    target.abListview = finder.castView(view, R.id.ab_listview, "field 'abListview'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BankActivity> implements Unbinder {
    private T target;

    /**
     * Held so the listener can still be cleared after the activity's field has been nulled.
     */
    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, since target is nulled after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      backView.setOnClickListener(null);
      target.abBack = null;

      target.abListview = null;
    }
  }
}
