/*
 * Connects MyBankCActivity's annotated fields to the views in its layout and routes clicks on the
 * back and add-card images to the activity's onClick. bind looks up each required view, casts it
 * into the target's field, and returns an InnerUnbinder that keeps the two clickable views so
 * their listeners can be removed later. Calling unbind clears those listeners and nulls all four
 * fields, and it works once per binding.
 */
package com.veltavex.shanghutong.activity.my.mybankcard;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

public class MyBankCActivity$$ViewBinder<T extends MyBankCActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the layout, so every view bound here must
    // exist in activity_mybankc.
    view = finder.findRequiredView(source, R.id.al_back1, "field 'imBack' and method 'onClick'");
    target.imBack = finder.castView(view, R.id.al_back1, "field 'imBack'");
    // Kept so unbind can detach the click listener; listView and relakkry get no listener, so they
    // are not stored.
    unbinder.imBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.listView_bankcard, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView_bankcard, "field 'listView'");
    view = finder.findRequiredView(source, R.id.image_addbank, "field 'imageaddbank' and method 'onClick'");
    target.imageaddbank = finder.castView(view, R.id.image_addbank, "field 'imageaddbank'");
    unbinder.addBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rela_kkry, "field 'relakkry'");
    target.relakkry = finder.castView(view, R.id.rela_kkry, "field 'relakkry'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MyBankCActivity> implements Unbinder {
    private T target;

    View imBackView;

    View addBankView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because target is set to null only after the first call has
      // cleared the bindings.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      imBackView.setOnClickListener(null);
      target.imBack = null;
      target.listView = null;
      addBankView.setOnClickListener(null);
      target.imageaddbank = null;
      target.relakkry = null;
    }
  }
}
