/*
 * Connects the views of a RejectMposPerInfoActivity to its fields and its single onClick handler
 * through ButterKnife's Finder. bind looks up each view by id in source and casts it into the
 * matching target field. For the views that take clicks, it installs a DebouncingOnClickListener
 * that forwards to target.onClick and records that view in the returned InnerUnbinder. unbind may
 * be called once: it removes those listeners and nulls all twenty bound fields, and a second call
 * throws.
 */
package com.veltavex.shanghutong.activity.home.mposopen;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

public class RejectMposPerInfoActivity$$ViewBinder<T extends com.veltavex.shanghutong.activity.home.mposopen.RejectMposPerInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded in it
    // as soon as it is bound; createUnbinder is protected so a subclass can supply its own
    // InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails instead of returning null when the id is not in source, and the
    // description string is what its error message names; the field and the listener are therefore
    // never left half bound.
    view = finder.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onClick'");
    target.imageBack = finder.castView(view, R.id.image_back, "field 'imageBack'");
    // The view is kept in the unbinder because unbind must clear the listener on this same
    // instance, even after the activity's field has been set to null.
    unbinder.view2131624148 = view;
    // The debouncing listener passes a rapid double tap on as one call; every clickable view here
    // routes to the same target.onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_next, "field 'textNext' and method 'onClick'");
    target.textNext = finder.castView(view, R.id.text_next, "field 'textNext'");
    unbinder.view2131624340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are only cast into their fields and are not kept in the
    // unbinder, because there is no listener to remove later.
    view = finder.findRequiredView(source, R.id.text_name, "field 'textName'");
    target.textName = finder.castView(view, R.id.text_name, "field 'textName'");
    view = finder.findRequiredView(source, R.id.text_idcard, "field 'textIdcard'");
    target.textIdcard = finder.castView(view, R.id.text_idcard, "field 'textIdcard'");
    view = finder.findRequiredView(source, R.id.edit_bank, "field 'editBank' and method 'onClick'");
    target.editBank = finder.castView(view, R.id.edit_bank, "field 'editBank'");
    unbinder.view2131624347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_zhibank, "field 'editZhibank'");
    target.editZhibank = finder.castView(view, R.id.edit_zhibank, "field 'editZhibank'");
    view = finder.findRequiredView(source, R.id.edit_email, "field 'editEmail'");
    target.editEmail = finder.castView(view, R.id.edit_email, "field 'editEmail'");
    view = finder.findRequiredView(source, R.id.edit_license, "field 'editLicense'");
    target.editLicense = finder.castView(view, R.id.edit_license, "field 'editLicense'");
    // imageLicense gets a listener here, and calling setOnClickListener makes a view clickable;
    // the activity's initView runs after bind and turns clickability off again.
    view = finder.findRequiredView(source, R.id.image_license, "field 'imageLicense' and method 'onClick'");
    target.imageLicense = finder.castView(view, R.id.image_license, "field 'imageLicense'");
    unbinder.view2131624359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image_facade, "field 'imageFacade' and method 'onClick'");
    target.imageFacade = finder.castView(view, R.id.image_facade, "field 'imageFacade'");
    unbinder.view2131624360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mmi_lin_license, "field 'mmiLinLicense'");
    target.mmiLinLicense = finder.castView(view, R.id.mmi_lin_license, "field 'mmiLinLicense'");
    view = finder.findRequiredView(source, R.id.image_addlicense, "field 'imageAddlicense' and method 'onClick'");
    target.imageAddlicense = finder.castView(view, R.id.image_addlicense, "field 'imageAddlicense'");
    unbinder.view2131624357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_addlicense, "field 'textAddlicense' and method 'onClick'");
    target.textAddlicense = finder.castView(view, R.id.text_addlicense, "field 'textAddlicense'");
    unbinder.view2131624358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // relaAdd, linearAddpicture and linearAdd are layout containers that the activity shows or
    // hides, so they are bound without listeners.
    view = finder.findRequiredView(source, R.id.rela_add, "field 'relaAdd'");
    target.relaAdd = finder.castView(view, R.id.rela_add, "field 'relaAdd'");
    view = finder.findRequiredView(source, R.id.linear_addpicture, "field 'linearAddpicture'");
    target.linearAddpicture = finder.castView(view, R.id.linear_addpicture, "field 'linearAddpicture'");
    view = finder.findRequiredView(source, R.id.linear_addmess, "field 'linearAddmess' and method 'onClick'");
    target.linearAddmess = finder.castView(view, R.id.linear_addmess, "field 'linearAddmess'");
    unbinder.view2131624362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linear_add, "field 'linearAdd'");
    target.linearAdd = finder.castView(view, R.id.linear_add, "field 'linearAdd'");
    view = finder.findRequiredView(source, R.id.edit_accountno, "field 'editAccountno'");
    target.editAccountno = finder.castView(view, R.id.edit_accountno, "field 'editAccountno'");
    // rlytAccountno and rlytSubbank are bound clickable here and then locked by the activity until
    // the server flags them for correction.
    view = finder.findRequiredView(source, R.id.rlyt_accountno, "field 'rlytAccountno' and method 'onClick'");
    target.rlytAccountno = finder.castView(view, R.id.rlyt_accountno, "field 'rlytAccountno'");
    unbinder.view2131624343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlyt_subbank, "field 'rlytSubbank' and method 'onClick'");
    target.rlytSubbank = finder.castView(view, R.id.rlyt_subbank, "field 'rlytSubbank'");
    unbinder.view2131624349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller must keep this unbinder to release the bindings; dropping it leaves the listeners
    // attached.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target and the ten views that got listeners; target doubles as the "still bound"
   * flag.
   */
  protected static class InnerUnbinder<T extends com.veltavex.shanghutong.activity.home.mposopen.RejectMposPerInfoActivity> implements Unbinder {
    private T target;

    View view2131624148;

    View view2131624340;

    View view2131624347;

    View view2131624359;

    View view2131624360;

    View view2131624357;

    View view2131624358;

    View view2131624362;

    View view2131624343;

    View view2131624349;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a repeated call is rejected instead of touching
      // views a second time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing target here makes any later unbind call hit the guard above.
      target = null;
    }

    /**
     * Listeners are cleared on the stored views, then the matching fields are nulled in the same
     * order bind set them; a subclass can override this to release extra bindings.
     */
    protected void unbind(T target) {
      view2131624148.setOnClickListener(null);
      target.imageBack = null;
      view2131624340.setOnClickListener(null);
      target.textNext = null;
      target.textName = null;
      target.textIdcard = null;
      view2131624347.setOnClickListener(null);
      target.editBank = null;
      target.editZhibank = null;
      target.editEmail = null;
      target.editLicense = null;
      view2131624359.setOnClickListener(null);
      target.imageLicense = null;
      view2131624360.setOnClickListener(null);
      target.imageFacade = null;
      target.mmiLinLicense = null;
      view2131624357.setOnClickListener(null);
      target.imageAddlicense = null;
      view2131624358.setOnClickListener(null);
      target.textAddlicense = null;
      target.relaAdd = null;
      target.linearAddpicture = null;
      view2131624362.setOnClickListener(null);
      target.linearAddmess = null;
      target.linearAdd = null;
      target.editAccountno = null;
      view2131624343.setOnClickListener(null);
      target.rlytAccountno = null;
      view2131624349.setOnClickListener(null);
      target.rlytSubbank = null;
    }
  }
}
