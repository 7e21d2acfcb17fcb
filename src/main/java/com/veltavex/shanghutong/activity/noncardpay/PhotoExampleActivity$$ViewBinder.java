/*
 * Attaches PhotoExampleActivity's layout views to its fields and wires their clicks, returning an
 * unbinder that undoes this. bind looks up each id through the Finder and casts the view into the
 * matching target field. For the back, photo and take-photo views it also keeps the view in the
 * unbinder and attaches a debouncing listener that forwards to target.onClick. The unbinder works
 * once: it clears the listeners and fields and then drops the target, so a second unbind throws.
 */
package com.veltavex.shanghutong.activity.noncardpay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

public class PhotoExampleActivity$$ViewBinder<T extends PhotoExampleActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted description names the field and handler that need this id, for the failure
    // reported when the view is absent.
    view = finder.findRequiredView(source, R.id.ape_iv_back, "field 'apeIvBack' and method 'onClick'");
    target.apeIvBack = finder.castView(view, R.id.ape_iv_back, "field 'apeIvBack'");
    // The view is kept here so unbind can still reach it to clear its listener.
    unbinder.apeIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ape_desc, "field 'apeDesc'");
    target.apeDesc = finder.castView(view, R.id.ape_desc, "field 'apeDesc'");
    view = finder.findRequiredView(source, R.id.ape_iv_photo, "field 'apeIvPhoto' and method 'onClick'");
    target.apeIvPhoto = finder.castView(view, R.id.ape_iv_photo, "field 'apeIvPhoto'");
    unbinder.apeIvPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ape_iv_takephoto, "field 'apeIvTakephoto' and method 'onClick'");
    target.apeIvTakephoto = finder.castView(view, R.id.ape_iv_takephoto, "field 'apeIvTakephoto'");
    unbinder.apeIvTakephotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ape_title, "field 'apeTitle'");
    target.apeTitle = finder.castView(view, R.id.ape_title, "field 'apeTitle'");
    return unbinder;
  }

  /**
   * Protected factory so a subclass of this binder can return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PhotoExampleActivity> implements Unbinder {
    private T target;

    View apeIvBackView;

    View apeIvPhotoView;

    View apeIvTakephotoView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings already cleared, so a repeated unbind fails loudly instead of
      // dereferencing null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are cleared through the saved views, and every bound field is nulled, so the
     * activity no longer holds its views.
     */
    protected void unbind(T target) {
      apeIvBackView.setOnClickListener(null);
      target.apeIvBack = null;
      target.apeDesc = null;
      apeIvPhotoView.setOnClickListener(null);
      target.apeIvPhoto = null;
      apeIvTakephotoView.setOnClickListener(null);
      target.apeIvTakephoto = null;
      target.apeTitle = null;
    }
  }
}
