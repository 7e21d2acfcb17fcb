/*
 * Binds PartherLoginActivity's annotated fields to views and routes their clicks to its onClick.
 * bind looks up each of the six views by id and assigns it to the target. For iv_back, btn_commit
 * and tv_jump it also keeps the view in an InnerUnbinder and attaches a click listener. unbind
 * reverses this by removing those three listeners and setting all six fields to null.
 */
package com.veltavex.shanghutong.activity;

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

public class PartherLoginActivity$$ViewBinder<T extends com.veltavex.shanghutong.activity.PartherLoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    unbinder.view2131624117 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, then passes the
    // clicked view to target.onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_account, "field 'etAccount'");
    target.etAccount = finder.castView(view, R.id.et_account, "field 'etAccount'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.tv_result, "field 'tvResult'");
    target.tvResult = finder.castView(view, R.id.tv_result, "field 'tvResult'");
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    unbinder.view2131624335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_jump, "field 'tvJump' and method 'onClick'");
    target.tvJump = finder.castView(view, R.id.tv_jump, "field 'tvJump'");
    unbinder.view2131624492 = view;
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
   * Keeps the three clickable views apart from the target's fields, so their listeners can still
   * be removed while those fields are being cleared.
   */
  protected static class InnerUnbinder<T extends com.veltavex.shanghutong.activity.PartherLoginActivity> implements Unbinder {
    private T target;

    View view2131624117;

    View view2131624335;

    View view2131624492;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a second call throws instead of touching
      // cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      view2131624117.setOnClickListener(null);
      target.ivBack = null;
      target.etAccount = null;
      target.etPassword = null;
      target.tvResult = null;
      view2131624335.setOnClickListener(null);
      target.btnCommit = null;
      view2131624492.setOnClickListener(null);
      target.tvJump = null;
    }
  }
}
