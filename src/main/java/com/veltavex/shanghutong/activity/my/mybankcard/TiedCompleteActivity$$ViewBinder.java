/*
 * Connects the two tappable views of the binding-complete screen to its activity and removes them
 * again. bind finds the back arrow and the complete text by id and stores each in its activity
 * field and in the unbinder. It also attaches a debouncing listener to each that calls the
 * activity's onClick. The unbinder clears both listeners and fields and may be used only once.
 */
package com.veltavex.shanghutong.activity.my.mybankcard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

public class TiedCompleteActivity$$ViewBinder<T extends com.veltavex.shanghutong.activity.my.mybankcard.TiedCompleteActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Both views are required, so a layout without one of these ids fails binding with the quoted
    // description.
    view = finder.findRequiredView(source, R.id.al_back1, "field 'alBack1' and method 'onClick'");
    target.alBack1 = finder.castView(view, R.id.al_back1, "field 'alBack1'");
    unbinder.alBack1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_complete, "field 'textComplete' and method 'onClick'");
    target.textComplete = finder.castView(view, R.id.text_complete, "field 'textComplete'");
    unbinder.textCompleteView = view;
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

  protected static class InnerUnbinder<T extends com.veltavex.shanghutong.activity.my.mybankcard.TiedCompleteActivity> implements Unbinder {
    View alBack1View;

    View textCompleteView;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so any repeated call throws instead of
      // clearing fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners come off before the fields are cleared, so the listeners no longer reach the
     * activity.
     */
    protected void unbind(T target) {
      alBack1View.setOnClickListener(null);
      target.alBack1 = null;

      textCompleteView.setOnClickListener(null);
      target.textComplete = null;
    }
  }
}
