/*
 * Binds CityActivity's back image and city list by id and sends clicks on the back image to the
 * activity's no-argument onClick. The returned unbinder keeps the back view, so unbind can detach
 * its listener before nulling both fields. Calling unbind a second time throws.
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

public class CityActivity$$ViewBinder<T extends CityActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // Throws at bind time, naming the field and method, if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.anc_back, "field 'ancBack' and method 'onClick'");
    target.ancBack = finder.castView(view, R.id.anc_back, "field 'ancBack'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // The list gets only its field set; its item listener is attached by the activity in init.
    view = finder.findRequiredView(source, R.id.anc_listview, "field 'ancListview'");
    target.ancListview = finder.castView(view, R.id.anc_listview, "field 'ancListview'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CityActivity> implements Unbinder {
    private T target;

    /**
     * Kept so the listener can be removed after the activity's field is nulled.
     */
    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so repeating it fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      backView.setOnClickListener(null);
      target.ancBack = null;

      target.ancListview = null;
    }
  }
}
