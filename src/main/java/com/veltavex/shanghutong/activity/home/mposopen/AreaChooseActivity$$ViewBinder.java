/*
 * Connects the area chooser's views to its fields. bind finds the back image and the list view in
 * the source and stores both on the target. It sends back-image clicks to target.onClick through
 * ButterKnife's debouncing listener. The returned unbinder keeps the back view so unbind can drop
 * that listener and null both fields; a second unbind call throws, because the first one clears
 * the target.
 */
package com.veltavex.shanghutong.activity.home.mposopen;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

public class AreaChooseActivity$$ViewBinder<T extends AreaChooseActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.area_back, "field 'areaBack' and method 'onClick'");
    target.areaBack = finder.castView(view, R.id.area_back, "field 'areaBack'");
    // Kept on the unbinder so the listener can be removed without going through the target's own
    // field.
    unbinder.areaBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.listview_area, "field 'listviewArea'");
    target.listviewArea = finder.castView(view, R.id.listview_area, "field 'listviewArea'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AreaChooseActivity> implements Unbinder {
    private T target;

    View areaBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      areaBackView.setOnClickListener(null);
      target.areaBack = null;
      target.listviewArea = null;
    }
  }
}
