/*
 * Connects the photo-example screen's views to its activity's fields and click handler, and
 * disconnects them on unbind. bind finds each of the five required ids in the source and casts it
 * into the target's matching field. It gives the back, photo and take-photo views a debouncing
 * listener that forwards to target.onClick. The unbinder keeps those three views so their
 * listeners can be cleared. One unbind call then nulls every field, and a second call throws.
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

public class AddBankPhotoExampleActivity$$ViewBinder<T extends AddBankPhotoExampleActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    AddBankPhotoExampleActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the layout has no view with this id; the description string is
    // used in that error text.
    view = finder.findRequiredView(source, R.id.ape_iv_back, "field 'apeIvBack' and method 'onClick'");
    target.apeIvBack = finder.castView(view, R.id.ape_iv_back, "field 'apeIvBack'");
    // The view is kept so unbind can remove its listener; the target's field alone would be
    // nulled.
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The description text needs no click handling, so only its field is set and nothing is kept
    // in the unbinder.
    view = finder.findRequiredView(source, R.id.ape_desc, "field 'apeDesc'");
    target.apeDesc = finder.castView(view, R.id.ape_desc, "field 'apeDesc'");
    // The photo view also forwards taps to onClick, so its id reaches the activity's switch like
    // the back and take-photo ids.
    view = finder.findRequiredView(source, R.id.ape_iv_photo, "field 'apeIvPhoto' and method 'onClick'");
    target.apeIvPhoto = finder.castView(view, R.id.ape_iv_photo, "field 'apeIvPhoto'");
    unbinder.photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ape_iv_takephoto, "field 'apeIvTakephoto' and method 'onClick'");
    target.apeIvTakephoto = finder.castView(view, R.id.ape_iv_takephoto, "field 'apeIvTakephoto'");
    unbinder.takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title, like the description, is bound without a listener.
    view = finder.findRequiredView(source, R.id.ape_title, "field 'apeTitle'");
    target.apeTitle = finder.castView(view, R.id.ape_title, "field 'apeTitle'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AddBankPhotoExampleActivity> implements Unbinder {
    private T target;

    View backView;

    View photoView;

    View takePhotoView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the first unbind, so a repeated call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are removed through the stored views first, then each bound field is set to
      // null.
      backView.setOnClickListener(null);
      target.apeIvBack = null;
      target.apeDesc = null;
      photoView.setOnClickListener(null);
      target.apeIvPhoto = null;
      takePhotoView.setOnClickListener(null);
      target.apeIvTakephoto = null;
      target.apeTitle = null;
    }
  }
}
