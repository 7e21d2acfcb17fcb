/*
 * Binds CardExampleActivity's five annotated views by id and routes clicks on the back and
 * take-photo views to the activity's onClick through DebouncingOnClickListener. bind fills each
 * field and keeps those two clickable views in InnerUnbinder, whose unbind removes their listeners
 * and nulls every field. unbind may run only once; a second call throws IllegalStateException
 * because the target reference has already been cleared.
 */
package com.veltavex.shanghutong.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

public class CardExampleActivity$$ViewBinder<T extends com.veltavex.shanghutong.activity.CardExampleActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = finder.findRequiredView(source, R.id.ape_iv_back, "field 'apeIvBack' and method 'onClick'");
    target.apeIvBack = finder.castView(view, R.id.ape_iv_back, "field 'apeIvBack'");
    // Kept here so unbind can detach the listener after the target's field has been cleared.
    unbinder.backView = view;
    // The debouncing listener suppresses rapid repeat taps before forwarding to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ape_title, "field 'apeTitle'");
    target.apeTitle = finder.castView(view, R.id.ape_title, "field 'apeTitle'");
    view = finder.findRequiredView(source, R.id.ape_iv_photo, "field 'apeIvPhoto'");
    target.apeIvPhoto = finder.castView(view, R.id.ape_iv_photo, "field 'apeIvPhoto'");
    view = finder.findRequiredView(source, R.id.ape_desc, "field 'apeDesc'");
    target.apeDesc = finder.castView(view, R.id.ape_desc, "field 'apeDesc'");
    view = finder.findRequiredView(source, R.id.ape_iv_takephoto, "field 'apeIvTakephoto' and method 'onClick'");
    target.apeIvTakephoto = finder.castView(view, R.id.ape_iv_takephoto, "field 'apeIvTakephoto'");
    unbinder.takephotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.veltavex.shanghutong.activity.CardExampleActivity> implements Unbinder {
    private T target;

    View backView;

    View takephotoView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing target marks the bindings as released, and the check above relies on it.
      target = null;
    }

    protected void unbind(T target) {
      backView.setOnClickListener(null);
      target.apeIvBack = null;
      target.apeTitle = null;
      target.apeIvPhoto = null;
      target.apeDesc = null;
      takephotoView.setOnClickListener(null);
      target.apeIvTakephoto = null;
    }
  }
}
