/*
 * Wires the rejected-merchant form's views into the activity and forwards clicks on five of them
 * to its single onClick method. bind looks up each required view by id, casts it into the
 * activity's matching field, and attaches a debouncing click listener to the clickable ones. The
 * returned InnerUnbinder keeps those clickable views so that unbind can later drop their listeners
 * and null every bound field. Calling unbind a second time throws.
 */
package com.veltavex.shanghutong.activity.home.mposopen;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

/**
 * Binder for the activity and its subclasses; the generic bound lets the unbinder write the
 * activity's package-private view fields.
 */
public class RejectMposBusInfoActivity$$ViewBinder<T extends RejectMposBusInfoActivity> implements ViewBinder<T> {
  /**
   * Each view is looked up and cast in turn, so a missing or wrongly typed view stops binding part
   * way through. The fields assigned before that point stay set.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string is used only in the error raised when the id is absent from the
    // source layout.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // Only views that get a click listener are kept in the unbinder, because those are the only
    // listeners unbind must remove.
    unbinder.ivBackView = view;
    // Rapid repeated taps are debounced before they reach the activity, so one press does not
    // start the same screen or request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Text and edit views get no listener, so they are only assigned to the target.
    view = finder.findRequiredView(source, R.id.text_busName, "field 'textBusName'");
    target.textBusName = finder.castView(view, R.id.text_busName, "field 'textBusName'");
    view = finder.findRequiredView(source, R.id.edit_addres, "field 'editAddres'");
    target.editAddres = finder.castView(view, R.id.edit_addres, "field 'editAddres'");
    view = finder.findRequiredView(source, R.id.edit_detailaddress, "field 'editDetailaddress'");
    target.editDetailaddress = finder.castView(view, R.id.edit_detailaddress, "field 'editDetailaddress'");
    view = finder.findRequiredView(source, R.id.edit_busjiancheng, "field 'editBusjiancheng'");
    target.editBusjiancheng = finder.castView(view, R.id.edit_busjiancheng, "field 'editBusjiancheng'");
    view = finder.findRequiredView(source, R.id.edit_mainbus, "field 'editMainbus'");
    target.editMainbus = finder.castView(view, R.id.edit_mainbus, "field 'editMainbus'");
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    unbinder.btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_notice, "field 'textNotice' and method 'onClick'");
    target.textNotice = finder.castView(view, R.id.text_notice, "field 'textNotice'");
    unbinder.textNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlyt_address, "field 'rlytAddress' and method 'onClick'");
    target.rlytAddress = finder.castView(view, R.id.rlyt_address, "field 'rlytAddress'");
    unbinder.rlytAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlyt_mainbus, "field 'rlytMainbus' and method 'onClick'");
    target.rlytMainbus = finder.castView(view, R.id.rlyt_mainbus, "field 'rlytMainbus'");
    unbinder.rlytMainbusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Hook for subclasses to supply an unbinder that clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind and the five views whose click listeners it must remove.
   */
  protected static class InnerUnbinder<T extends RejectMposBusInfoActivity> implements Unbinder {
    private T target;

    View ivBackView;

    View btnCommitView;

    View textNoticeView;

    View rlytAddressView;

    View rlytMainbusView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a second call fails fast instead of
      // touching views that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears each listener first, so a detached view no longer holds the activity, then nulls the
     * matching field. Non-clickable fields are only nulled.
     */
    protected void unbind(T target) {
      ivBackView.setOnClickListener(null);
      target.ivBack = null;
      target.textBusName = null;
      target.editAddres = null;
      target.editDetailaddress = null;
      target.editBusjiancheng = null;
      target.editMainbus = null;
      btnCommitView.setOnClickListener(null);
      target.btnCommit = null;
      textNoticeView.setOnClickListener(null);
      target.textNotice = null;
      rlytAddressView.setOnClickListener(null);
      target.rlytAddress = null;
      rlytMainbusView.setOnClickListener(null);
      target.rlytMainbus = null;
    }
  }
}
