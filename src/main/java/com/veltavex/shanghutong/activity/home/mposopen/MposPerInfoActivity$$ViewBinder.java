/*
 * Binds the activity's layout to its fields and click handler. bind looks up eighteen required
 * views by id and casts each into the matching activity field. Nine of them get a debounced click
 * listener that forwards to the activity's onClick, and the returned unbinder keeps those nine
 * views. Its unbind removes those listeners and nulls all eighteen fields. The fields stay null
 * until bind has run, and unbind may be called only once.
 */
package com.veltavex.shanghutong.activity.home.mposopen;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

/**
 * Typed on the activity class so that bind can write the activity's package-visible view fields
 * directly, with no reflection.
 */
public class MposPerInfoActivity$$ViewBinder<T extends com.veltavex.shanghutong.activity.home.mposopen.MposPerInfoActivity> implements ViewBinder<T> {
  /**
   * For each view, findRequiredView fails with the given description if the id is absent, and
   * castView fails if the view is not the field's type. A missing or mistyped view therefore stops
   * binding instead of leaving a null field.
   */
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be stored in it as soon as its
    // listener is attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // One local is reused for every lookup, so each view must be stored or wired before the next
    // findRequiredView call replaces it.
    View view;
    view = finder.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onClick'");
    target.imageBack = finder.castView(view, R.id.image_back, "field 'imageBack'");
    // The view is kept as a plain View, so unbind can remove the listener even after the activity
    // field has been nulled.
    unbinder.backView = view;
    // The debouncing listener suppresses repeated clicks in quick succession, so one tap starts
    // one action, such as one finish or one submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_next, "field 'textNext' and method 'onClick'");
    target.textNext = finder.castView(view, R.id.text_next, "field 'textNext'");
    unbinder.nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are only assigned to fields, and the unbinder does not keep
    // them.
    view = finder.findRequiredView(source, R.id.text_name, "field 'textName'");
    target.textName = finder.castView(view, R.id.text_name, "field 'textName'");
    view = finder.findRequiredView(source, R.id.text_idcard, "field 'textIdcard'");
    target.textIdcard = finder.castView(view, R.id.text_idcard, "field 'textIdcard'");
    view = finder.findRequiredView(source, R.id.edit_bank, "field 'editBank'");
    target.editBank = finder.castView(view, R.id.edit_bank, "field 'editBank'");
    view = finder.findRequiredView(source, R.id.edit_zhibank, "field 'editZhibank' and method 'onClick'");
    target.editZhibank = finder.castView(view, R.id.edit_zhibank, "field 'editZhibank'");
    unbinder.zhibankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_email, "field 'editEmail'");
    target.editEmail = finder.castView(view, R.id.edit_email, "field 'editEmail'");
    view = finder.findRequiredView(source, R.id.edit_license, "field 'editLicense'");
    target.editLicense = finder.castView(view, R.id.edit_license, "field 'editLicense'");
    view = finder.findRequiredView(source, R.id.image_license, "field 'imageLicense' and method 'onClick'");
    target.imageLicense = finder.castView(view, R.id.image_license, "field 'imageLicense'");
    unbinder.licenseImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image_facade, "field 'imageFacade' and method 'onClick'");
    target.imageFacade = finder.castView(view, R.id.image_facade, "field 'imageFacade'");
    unbinder.facadeView = view;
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
    unbinder.addLicenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_addlicense, "field 'textAddlicense' and method 'onClick'");
    target.textAddlicense = finder.castView(view, R.id.text_addlicense, "field 'textAddlicense'");
    unbinder.textAddLicenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rela_add, "field 'relaAdd'");
    target.relaAdd = finder.castView(view, R.id.rela_add, "field 'relaAdd'");
    view = finder.findRequiredView(source, R.id.linear_addpicture, "field 'linearAddpicture'");
    target.linearAddpicture = finder.castView(view, R.id.linear_addpicture, "field 'linearAddpicture'");
    view = finder.findRequiredView(source, R.id.linear_addmess, "field 'linearAddmess' and method 'onClick'");
    target.linearAddmess = finder.castView(view, R.id.linear_addmess, "field 'linearAddmess'");
    unbinder.addMessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linear_add, "field 'linearAdd'");
    target.linearAdd = finder.castView(view, R.id.linear_add, "field 'linearAdd'");
    view = finder.findRequiredView(source, R.id.edit_accountno, "field 'editAccountno' and method 'onClick'");
    target.editAccountno = finder.castView(view, R.id.edit_accountno, "field 'editAccountno'");
    unbinder.accountnoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller holds this unbinder and later calls unbind to release the activity's views.
    return unbinder;
  }

  /**
   * A protected factory, so a subclass can return its own InnerUnbinder that clears extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the nine click-bound views, which are exactly the ids listed in the
   * activity's OnClick annotation.
   */
  protected static class InnerUnbinder<T extends com.veltavex.shanghutong.activity.home.mposopen.MposPerInfoActivity> implements Unbinder {
    /**
     * Set to null after the first unbind, which is how a second unbind call is detected.
     */
    private T target;

    View backView;

    View nextView;

    View accountnoView;

    View zhibankView;

    View addLicenseView;

    View textAddLicenseView;

    View licenseImageView;

    View facadeView;

    View addMessView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so the double-call check and the clearing of target always wrap the overridable
     * unbind(T).
     */
    @Override
    public final void unbind() {
      // A second call throws rather than doing nothing, because the fields have already been
      // nulled.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is removed before its field is nulled. Afterwards, none of the nine views
     * keeps a listener that refers to the activity.
     */
    protected void unbind(T target) {
      backView.setOnClickListener(null);
      target.imageBack = null;
      nextView.setOnClickListener(null);
      target.textNext = null;
      target.textName = null;
      target.textIdcard = null;
      target.editBank = null;
      zhibankView.setOnClickListener(null);
      target.editZhibank = null;
      target.editEmail = null;
      target.editLicense = null;
      licenseImageView.setOnClickListener(null);
      target.imageLicense = null;
      facadeView.setOnClickListener(null);
      target.imageFacade = null;
      target.mmiLinLicense = null;
      addLicenseView.setOnClickListener(null);
      target.imageAddlicense = null;
      textAddLicenseView.setOnClickListener(null);
      target.textAddlicense = null;
      target.relaAdd = null;
      target.linearAddpicture = null;
      addMessView.setOnClickListener(null);
      target.linearAddmess = null;
      target.linearAdd = null;
      accountnoView.setOnClickListener(null);
      target.editAccountno = null;
    }
  }
}
