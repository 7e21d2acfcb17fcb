/*
 * Binds the views of AddBankCActivity's layout to its fields and sends clicks on seven of them to
 * the activity's single onClick method. It returns an unbinder that later removes those listeners
 * and nulls every bound field. bind looks up each view by id, casts it into the matching target
 * field and, for clickable views, also stores the view on the InnerUnbinder so unbind can still
 * reach it after the target's fields are cleared. The unbinder's only state besides those views is
 * the target reference, which unbind nulls so that a second call throws.
 */
package com.veltavex.shanghutong.activity.my.mybankcard;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.myview.ClearEditText;
import com.veltavex.shanghutong.myview.ContentWithSpaceEditText;

/**
 * The type parameter lets a subclass of AddBankCActivity reuse these bindings, because every field
 * it writes is declared on AddBankCActivity.
 */
public class AddBankCActivity$$ViewBinder<T extends AddBankCActivity> implements ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so if the layout lacks any of the nine ids, binding fails
   * and the description string names the missing field and method.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // it is found.
    AddBankCActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.al_back1, "field 'imBack' and method 'onClick'");
    target.imBack = finder.castView(view, R.id.al_back1, "field 'imBack'");
    unbinder.alBack1View = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // dispatched, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_nextStep, "field 'btnNextStep' and method 'onClick'");
    target.btnNextStep = finder.castView(view, R.id.btn_nextStep, "field 'btnNextStep'");
    unbinder.btnNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // editName and editBankNo have no click method, so they are not recorded on the unbinder and
    // unbind only nulls their fields.
    view = finder.findRequiredView(source, R.id.edit_name, "field 'editName'");
    target.editName = finder.castView(view, R.id.edit_name, "field 'editName'");
    view = finder.findRequiredView(source, R.id.edit_bankNo, "field 'editBankNo'");
    target.editBankNo = finder.castView(view, R.id.edit_bankNo, "field 'editBankNo'");
    view = finder.findRequiredView(source, R.id.edit_bankName, "field 'editBankName' and method 'onClick'");
    target.editBankName = finder.castView(view, R.id.edit_bankName, "field 'editBankName'");
    unbinder.editBankNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'editPhone'");
    target.editPhone = finder.castView(view, R.id.edit_phone, "field 'editPhone'");
    view = finder.findRequiredView(source, R.id.cb_login, "field 'cbLogin' and method 'onClick'");
    target.cbLogin = finder.castView(view, R.id.cb_login, "field 'cbLogin'");
    unbinder.cbLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_supportBank, "field 'textSupportBank' and method 'onClick'");
    target.textSupportBank = finder.castView(view, R.id.text_supportBank, "field 'textSupportBank'");
    unbinder.textSupportBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image_bankZheng, "field 'image_bankZheng' and method 'onClick'");
    target.image_bankZheng = finder.castView(view, R.id.image_bankZheng, "field 'image_bankZheng'");
    unbinder.imageBankZhengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image_handIdcardBank, "field 'image_handIdcardBank' and method 'onClick'");
    target.image_handIdcardBank = finder.castView(view, R.id.image_handIdcardBank, "field 'image_handIdcardBank'");
    unbinder.imageHandIdcardBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * createUnbinder is a protected hook: a subclass binder can return its own InnerUnbinder
   * subclass that clears extra bindings.
   */
  protected AddBankCActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new AddBankCActivity$$ViewBinder.InnerUnbinder<T>(target);
  }

  /**
   * Holds one View for each binding that has a click listener. These are the seven ids handled by
   * AddBankCActivity.onClick, so their listeners can be removed without reading the target's
   * fields.
   */
  protected static class InnerUnbinder<T extends AddBankCActivity> implements Unbinder {
    private T target;

    View alBack1View;

    View btnNextStepView;

    View editBankNameView;

    View cbLoginView;

    View textSupportBankView;

    View imageBankZhengView;

    View imageHandIdcardBankView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind has already run, so a repeated call fails instead of nulling
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * For each clickable view the listener is removed before the field is nulled, so no click can
     * reach onClick once its view field is gone.
     */
    protected void unbind(T target) {
      alBack1View.setOnClickListener(null);
      target.imBack = null;

      btnNextStepView.setOnClickListener(null);
      target.btnNextStep = null;

      target.editName = null;
      target.editBankNo = null;
      editBankNameView.setOnClickListener(null);
      target.editBankName = null;
      target.editPhone = null;
      cbLoginView.setOnClickListener(null);
      target.cbLogin = null;
      textSupportBankView.setOnClickListener(null);
      target.textSupportBank = null;
      imageBankZhengView.setOnClickListener(null);
      target.image_bankZheng = null;
      imageHandIdcardBankView.setOnClickListener(null);
      target.image_handIdcardBank = null;
    }
  }
}
