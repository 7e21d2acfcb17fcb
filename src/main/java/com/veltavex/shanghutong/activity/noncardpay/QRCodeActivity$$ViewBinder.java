/*
 * Attaches QRCodeActivity's back button, QR image view and save button to its fields. Back and
 * save clicks go through debouncing listeners to target.onClick(View). The image view gets no
 * listener, so the unbinder keeps only the two clickable views. Unbinding clears both listeners
 * and all three fields, and a second call throws.
 */
package com.veltavex.shanghutong.activity.noncardpay;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

public class QRCodeActivity$$ViewBinder<T extends QRCodeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    unbinder.ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only view: it is cast into its field but gets no listener and is not saved in the
    // unbinder.
    view = finder.findRequiredView(source, R.id.share_image, "field 'shareImage'");
    target.shareImage = finder.castView(view, R.id.share_image, "field 'shareImage'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
    unbinder.btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends QRCodeActivity> implements Unbinder {
    private T target;

    View ivBackView;

    View btnSaveView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, since the target is nulled after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      ivBackView.setOnClickListener(null);
      target.ivBack = null;
      target.shareImage = null;
      btnSaveView.setOnClickListener(null);
      target.btnSave = null;
    }
  }
}
