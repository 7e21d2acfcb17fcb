/*
 * Connects the activity's layout views to its fields and routes clicks on five of them to the
 * activity's single onClick handler. bind looks up each required view by id, casts it into the
 * matching field on the target, and attaches a debouncing click listener where a method is bound.
 * The returned unbinder keeps the clickable views so it can detach their listeners later. unbind
 * reverses this exactly once and nulls every bound field.
 */
package com.veltavex.shanghutong.activity.home.mposopen;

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

/**
 * Type parameter lets a subclass of the activity reuse this binder, since it only touches fields
 * declared on MposBusInfoActivity.
 */
public class MposBusInfoActivity$$ViewBinder<T extends MposBusInfoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so each clickable view can be recorded on it as it is bound, ready for later
    // listener removal.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is missing from the layout; the description string only
    // labels which field or method needed it in that error.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // Kept separately from the target field so unbind can still reach the view to remove its
    // listener.
    unbinder.ivBackView = view;
    // The debouncing listener ignores a second click arriving before the first has been handled,
    // so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only binding: no listener is attached, so the unbinder holds no reference to this
    // view.
    view = finder.findRequiredView(source, R.id.text_busName, "field 'textBusName'");
    target.textBusName = finder.castView(view, R.id.text_busName, "field 'textBusName'");
    view = finder.findRequiredView(source, R.id.edit_addres, "field 'editAddres' and method 'onClick'");
    target.editAddres = finder.castView(view, R.id.edit_addres, "field 'editAddres'");
    unbinder.editAddresView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_detailaddress, "field 'editDetailaddress'");
    target.editDetailaddress = finder.castView(view, R.id.edit_detailaddress, "field 'editDetailaddress'");
    view = finder.findRequiredView(source, R.id.edit_busjiancheng, "field 'editBusjiancheng'");
    target.editBusjiancheng = finder.castView(view, R.id.edit_busjiancheng, "field 'editBusjiancheng'");
    view = finder.findRequiredView(source, R.id.edit_mainbus, "field 'editMainbus' and method 'onClick'");
    target.editMainbus = finder.castView(view, R.id.edit_mainbus, "field 'editMainbus'");
    unbinder.editMainbusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MposBusInfoActivity> implements Unbinder {
    /**
     * Null after unbinding, which is how a repeated unbind call is detected.
     */
    private T target;

    View ivBackView;

    View editAddresView;

    View editMainbusView;

    View btnCommitView;

    View textNoticeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of silently running again against an already cleared
      // activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are cleared before fields are nulled; the stored view references stay usable after
     * the target fields are gone.
     */
    protected void unbind(T target) {
      ivBackView.setOnClickListener(null);
      target.ivBack = null;
      target.textBusName = null;
      editAddresView.setOnClickListener(null);
      target.editAddres = null;
      target.editDetailaddress = null;
      target.editBusjiancheng = null;
      editMainbusView.setOnClickListener(null);
      target.editMainbus = null;
      btnCommitView.setOnClickListener(null);
      target.btnCommit = null;
      textNoticeView.setOnClickListener(null);
      target.textNotice = null;
    }
  }
}
