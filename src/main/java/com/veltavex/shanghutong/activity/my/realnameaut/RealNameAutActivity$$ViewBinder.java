/*
 * Connects the views of a RealNameAutActivity layout to the activity's fields and routes clicks to
 * its onClick method, then returns an unbinder that undoes this wiring. bind looks up each view by
 * id in source and casts it into the matching target field. For each view that takes clicks, it
 * also stores the view in the unbinder and attaches a debounced listener that forwards to
 * target.onClick. The unbinder keeps those clickable views because the target's fields are nulled
 * during unbind, while the listeners still have to be detached from the views. Unbinding works
 * once; a second call throws.
 */
package com.veltavex.shanghutong.activity.my.realnameaut;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.veltavex.shanghutong.myview.ContentWithSpaceEditText;

public class RealNameAutActivity$$ViewBinder<T extends RealNameAutActivity> implements ViewBinder<T> {
  /**
   * Each lookup passes a description naming the field, and the method when a listener is attached.
   * A view that is missing from the layout, or has the wrong type, then fails with a message that
   * points at the declaration.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded in it as soon as it is
    // found. createUnbinder is the hook a subclass can override to supply its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The back button both fills a field and gets a click handler, which is why its description
    // mentions the method as well as the field.
    view = finder.findRequiredView(source, R.id.abs_back, "field 'absBack' and method 'onClick'");
    // castView converts the found View to the field's declared type, here ImageView, through its
    // generic return type. A type mismatch fails at this point, with the field name in the
    // message.
    target.absBack = finder.castView(view, R.id.abs_back, "field 'absBack'");
    // Kept in the unbinder so unbind can still clear the listener after target.absBack has been
    // set to null.
    unbinder.absBackView = view;
    // Every click handler in this binder forwards to the same target.onClick, which tells the
    // views apart by id. The debouncing base class drops rapid repeat clicks before doClick is
    // reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are only assigned to the target. Nothing is stored in the
    // unbinder for them because there is no listener to detach later.
    view = finder.findRequiredView(source, R.id.text_identRealName, "field 'textIdentRealName'");
    target.textIdentRealName = finder.castView(view, R.id.text_identRealName, "field 'textIdentRealName'");
    view = finder.findRequiredView(source, R.id.text_backRealName, "field 'textBackRealName'");
    target.textBackRealName = finder.castView(view, R.id.text_backRealName, "field 'textBackRealName'");
    view = finder.findRequiredView(source, R.id.line_bg, "field 'lineBg'");
    target.lineBg = finder.castView(view, R.id.line_bg, "field 'lineBg'");
    view = finder.findRequiredView(source, R.id.edit_realName, "field 'editRealName' and method 'onClick'");
    target.editRealName = finder.castView(view, R.id.edit_realName, "field 'editRealName'");
    unbinder.editRealNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image_camera, "field 'imageCamera' and method 'onClick'");
    target.imageCamera = finder.castView(view, R.id.image_camera, "field 'imageCamera'");
    unbinder.imageCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_cardBack, "field 'editCardBack' and method 'onClick'");
    target.editCardBack = finder.castView(view, R.id.edit_cardBack, "field 'editCardBack'");
    unbinder.editCardBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image_cameraback, "field 'imageCameraback' and method 'onClick'");
    target.imageCameraback = finder.castView(view, R.id.image_cameraback, "field 'imageCameraback'");
    unbinder.imageCamerabackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_nextStep, "field 'btnNextStep' and method 'onClick'");
    target.btnNextStep = finder.castView(view, R.id.btn_nextStep, "field 'btnNextStep'");
    unbinder.btnNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_banknum, "field 'editBanknum' and method 'onClick'");
    target.editBanknum = finder.castView(view, R.id.edit_banknum, "field 'editBanknum'");
    unbinder.editBanknumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_bankName, "field 'editBankName' and method 'onClick'");
    target.editBankName = finder.castView(view, R.id.edit_bankName, "field 'editBankName'");
    unbinder.editBankNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // editPhone is declared as a ContentWithSpaceEditText, and castView's generic return takes
    // that type from the field it is assigned to.
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'editPhone'");
    target.editPhone = finder.castView(view, R.id.edit_phone, "field 'editPhone'");
    view = finder.findRequiredView(source, R.id.image_camerabank, "field 'imageCamerabank' and method 'onClick'");
    target.imageCamerabank = finder.castView(view, R.id.image_camerabank, "field 'imageCamerabank'");
    unbinder.imageCamerabankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rela_backZheng, "field 'relaBackZheng'");
    target.relaBackZheng = finder.castView(view, R.id.rela_backZheng, "field 'relaBackZheng'");
    view = finder.findRequiredView(source, R.id.image_camerahandbank, "field 'imageCamerahandbank' and method 'onClick'");
    target.imageCamerahandbank = finder.castView(view, R.id.image_camerahandbank, "field 'imageCamerahandbank'");
    unbinder.imageCamerahandbankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rela_backHand, "field 'relaBackHand'");
    target.relaBackHand = finder.castView(view, R.id.rela_backHand, "field 'relaBackHand'");
    // The agreement checkbox gets the same forwarding listener. The activity reads its checked
    // state directly when validating, not through this binder.
    view = finder.findRequiredView(source, R.id.cb_login, "field 'cbLogin' and method 'onClick'");
    target.cbLogin = finder.castView(view, R.id.cb_login, "field 'cbLogin'");
    unbinder.cbLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    unbinder.btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.line_identRealName, "field 'lineIdentRealName'");
    target.lineIdentRealName = finder.castView(view, R.id.line_identRealName, "field 'lineIdentRealName'");
    view = finder.findRequiredView(source, R.id.line_backRealName, "field 'lineBackRealName'");
    target.lineBackRealName = finder.castView(view, R.id.line_backRealName, "field 'lineBackRealName'");
    view = finder.findRequiredView(source, R.id.edit_handIdCardBank, "field 'editHandIdCardBank' and method 'onClick'");
    target.editHandIdCardBank = finder.castView(view, R.id.edit_handIdCardBank, "field 'editHandIdCardBank'");
    unbinder.editHandIdCardBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_cardNum, "field 'editCardNum'");
    target.editCardNum = finder.castView(view, R.id.edit_cardNum, "field 'editCardNum'");
    view = finder.findRequiredView(source, R.id.edit_bankcard, "field 'editBankcard' and method 'onClick'");
    target.editBankcard = finder.castView(view, R.id.edit_bankcard, "field 'editBankcard'");
    unbinder.editBankcardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field name avitv_auditresult does not follow the id's spelling. The description string
    // carries the field name, so error messages match the declaration.
    view = finder.findRequiredView(source, R.id.avi_tv_auditresult, "field 'avitv_auditresult'");
    target.avitv_auditresult = finder.castView(view, R.id.avi_tv_auditresult, "field 'avitv_auditresult'");
    view = finder.findRequiredView(source, R.id.text_realNameClause, "field 'textRealNameClause' and method 'onClick'");
    target.textRealNameClause = finder.castView(view, R.id.text_realNameClause, "field 'textRealNameClause'");
    unbinder.textRealNameClauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The returned unbinder keeps a reference to target until unbind is called.
    return unbinder;
  }

  /**
   * Protected so a binder for a subclass of the activity can return an InnerUnbinder subclass that
   * clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Remembers the target and every view that received a listener. The View fields are
   * package-private so bind, in the enclosing class, can fill them in directly.
   */
  protected static class InnerUnbinder<T extends RealNameAutActivity> implements Unbinder {
    /**
     * Set to null once unbinding has run; that null is how a repeated unbind is detected.
     */
    private T target;

    /**
     * One field per clickable view, each filled during bind when its listener is attached.
     */
    View absBackView;

    View editRealNameView;

    View imageCameraView;

    View editCardBackView;

    View imageCamerabackView;

    View btnNextStepView;

    View editBanknumView;

    View editBankNameView;

    View imageCamerabankView;

    View imageCamerahandbankView;

    View cbLoginView;

    View btnSubmitView;

    View editHandIdCardBankView;

    View editBankcardView;

    View textRealNameClauseView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Declared final so the guard and the clearing of target always wrap the per-field work.
     * Subclasses override unbind(T) instead of this method.
     */
    @Override public final void unbind() {
      // A second call, made after target was cleared, fails here rather than reaching fields that
      // are already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared only after the field work, so an exception inside unbind(T) leaves target set.
      this.target = null;
    }

    /**
     * Detaches each listener from its stored view before nulling the matching target field. The
     * anonymous listeners capture target, so detaching them means the views no longer keep the
     * activity reachable.
     */
    protected void unbind(T target) {
      absBackView.setOnClickListener(null);
      target.absBack = null;
      target.textIdentRealName = null;
      target.textBackRealName = null;
      target.lineBg = null;
      editRealNameView.setOnClickListener(null);
      target.editRealName = null;
      imageCameraView.setOnClickListener(null);
      target.imageCamera = null;
      editCardBackView.setOnClickListener(null);
      target.editCardBack = null;
      imageCamerabackView.setOnClickListener(null);
      target.imageCameraback = null;
      btnNextStepView.setOnClickListener(null);
      target.btnNextStep = null;
      editBanknumView.setOnClickListener(null);
      target.editBanknum = null;
      editBankNameView.setOnClickListener(null);
      target.editBankName = null;
      // Fields that never had a listener are simply set to null.
      target.editPhone = null;
      imageCamerabankView.setOnClickListener(null);
      target.imageCamerabank = null;
      target.relaBackZheng = null;
      imageCamerahandbankView.setOnClickListener(null);
      target.imageCamerahandbank = null;
      target.relaBackHand = null;
      cbLoginView.setOnClickListener(null);
      target.cbLogin = null;
      btnSubmitView.setOnClickListener(null);
      target.btnSubmit = null;
      target.lineIdentRealName = null;
      target.lineBackRealName = null;
      editHandIdCardBankView.setOnClickListener(null);
      target.editHandIdCardBank = null;
      target.editCardNum = null;
      editBankcardView.setOnClickListener(null);
      target.editBankcard = null;
      target.avitv_auditresult = null;
      textRealNameClauseView.setOnClickListener(null);
      target.textRealNameClause = null;
    }
  }
}
