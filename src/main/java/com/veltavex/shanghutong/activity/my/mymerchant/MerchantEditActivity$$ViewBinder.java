/*
 * Connects MerchantEditActivity's view fields to the views in its layout and sends their clicks to
 * the activity's onClick. bind looks up each view by resource id and stores the cast view in the
 * matching target field. For each clickable view it also keeps the raw view in an InnerUnbinder
 * and attaches a DebouncingOnClickListener. The returned InnerUnbinder reverses this: it detaches
 * those listeners and nulls the target fields, and it can do so only once.
 */
package com.veltavex.shanghutong.activity.my.mymerchant;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

public class MerchantEditActivity$$ViewBinder<T extends MerchantEditActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded in it as soon as it is
    // bound; createUnbinder is protected, so a subclass can return its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is not in source; the description string names the field
    // and method that need the view and is used in that error.
    view = finder.findRequiredView(source, R.id.al_back1, "field 'alBack1' and method 'onClick'");
    target.alBack1 = finder.castView(view, R.id.al_back1, "field 'alBack1'");
    unbinder.alBack1View = view;
    // Every listener bound here forwards to the same target.onClick, which tells the views apart
    // by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_Preservation, "field 'textPreservation' and method 'onClick'");
    target.textPreservation = finder.castView(view, R.id.text_Preservation, "field 'textPreservation'");
    unbinder.textPreservationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_bankName, "field 'textBankName' and method 'onClick'");
    target.textBankName = finder.castView(view, R.id.text_bankName, "field 'textBankName'");
    unbinder.textBankNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_ZhibankName, "field 'textZhibankName' and method 'onClick'");
    target.textZhibankName = finder.castView(view, R.id.text_ZhibankName, "field 'textZhibankName'");
    unbinder.textZhibankNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_accountNo, "field 'textAccountNo' and method 'onClick'");
    target.textAccountNo = finder.castView(view, R.id.text_accountNo, "field 'textAccountNo'");
    unbinder.textAccountNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The email field is bound but gets no listener, so the unbinder does not keep its view and
    // unbind only nulls the field.
    view = finder.findRequiredView(source, R.id.text_email, "field 'textEmail'");
    target.textEmail = finder.castView(view, R.id.text_email, "field 'textEmail'");
    view = finder.findRequiredView(source, R.id.text_mainBusiness, "field 'textMainBusiness' and method 'onClick'");
    target.textMainBusiness = finder.castView(view, R.id.text_mainBusiness, "field 'textMainBusiness'");
    unbinder.textMainBusinessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_Commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = finder.castView(view, R.id.btn_Commit, "field 'btnCommit'");
    unbinder.btnCommitView = view;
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

  /**
   * Holds the views that received listeners so unbind can clear them without another lookup;
   * target refers to the activity while bound and is null afterwards.
   */
  protected static class InnerUnbinder<T extends MerchantEditActivity> implements Unbinder {
    private T target;

    View alBack1View;

    View textPreservationView;

    View textBankNameView;

    View textZhibankNameView;

    View textAccountNoView;

    View textMainBusinessView;

    View btnCommitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so any second call throws here instead of
      // clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Follows the order of bind; removing each listener stops the views from calling into the
     * activity after the fields are nulled.
     */
    protected void unbind(T target) {
      alBack1View.setOnClickListener(null);
      target.alBack1 = null;
      textPreservationView.setOnClickListener(null);
      target.textPreservation = null;
      textBankNameView.setOnClickListener(null);
      target.textBankName = null;
      textZhibankNameView.setOnClickListener(null);
      target.textZhibankName = null;
      textAccountNoView.setOnClickListener(null);
      target.textAccountNo = null;
      target.textEmail = null;
      textMainBusinessView.setOnClickListener(null);
      target.textMainBusiness = null;
      btnCommitView.setOnClickListener(null);
      target.btnCommit = null;
    }
  }
}
