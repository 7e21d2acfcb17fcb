/*
 * Binds the six views of SettingActivity through Butter Knife and later undoes the binding. bind
 * finds each view by id and casts it into the activity field. For the five clickable views it also
 * stores the view in an InnerUnbinder and sends its clicks to the activity's one onClick. unbind
 * uses those stored views to drop the listeners, sets every bound field to null, and refuses a
 * second call.
 */
package com.veltavex.shanghutong.activity.my.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing id makes findRequiredView fail with the quoted field description, so the layout
    // must hold all six ids.
    view = finder.findRequiredView(source, R.id.al_back1, "field 'alBack1' and method 'onClick'");
    target.alBack1 = finder.castView(view, R.id.al_back1, "field 'alBack1'");
    unbinder.alBack1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rela_checkVersionUpdate, "field 'relaCheckVersionUpdate' and method 'onClick'");
    target.relaCheckVersionUpdate = finder.castView(view, R.id.rela_checkVersionUpdate, "field 'relaCheckVersionUpdate'");
    unbinder.relaCheckVersionUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The toggle also gets a click listener, so onClick sets its checked state again after each
    // tap.
    view = finder.findRequiredView(source, R.id.togglebut_Autoupdate, "field 'togglebutAutoupdate' and method 'onClick'");
    target.togglebutAutoupdate = finder.castView(view, R.id.togglebut_Autoupdate, "field 'togglebutAutoupdate'");
    unbinder.togglebutAutoupdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rela_Clearcache, "field 'relaClearcache' and method 'onClick'");
    target.relaClearcache = finder.castView(view, R.id.rela_Clearcache, "field 'relaClearcache'");
    unbinder.relaClearcacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onClick'");
    target.btnLogout = finder.castView(view, R.id.btn_logout, "field 'btnLogout'");
    unbinder.btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // textCache has no click handler, so it is only cast and has no entry in the unbinder.
    view = finder.findRequiredView(source, R.id.text_cache, "field 'textCache'");
    target.textCache = finder.castView(view, R.id.text_cache, "field 'textCache'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * target stays non-null until unbind succeeds; the five View fields are filled during bind.
   */
  protected static class InnerUnbinder<T extends SettingActivity> implements Unbinder {
    private T target;

    View alBack1View;

    View relaCheckVersionUpdateView;

    View togglebutAutoupdateView;

    View relaClearcacheView;

    View btnLogoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A repeated call throws, because target is cleared after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are removed through the views stored at bind time, each before its activity
      // field is set to null.
      alBack1View.setOnClickListener(null);
      target.alBack1 = null;
      relaCheckVersionUpdateView.setOnClickListener(null);
      target.relaCheckVersionUpdate = null;
      togglebutAutoupdateView.setOnClickListener(null);
      target.togglebutAutoupdate = null;
      relaClearcacheView.setOnClickListener(null);
      target.relaClearcache = null;
      btnLogoutView.setOnClickListener(null);
      target.btnLogout = null;
      target.textCache = null;
    }
  }
}
