/*
 * Connects a RateEditActivity to its layout. bind finds the seven views by resource id, casts each
 * to its field's type and stores it in the activity. Taps on the back icon, the save text and the
 * commit button are routed to the activity's single onClick. The returned InnerUnbinder remembers
 * those three views so that unbind can detach their listeners and null every bound field. unbind
 * is allowed once per bind.
 */
package com.veltavex.shanghutong.activity.my.mymerchant.edit;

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

public class RateEditActivity$$ViewBinder<T extends com.veltavex.shanghutong.activity.my.mymerchant.edit.RateEditActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder exists before any lookup so each clickable view can be recorded as it is found;
    // the protected createUnbinder can be overridden to return a subclass.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws, naming the field and method from the description string, if the id
    // is not found in source, so a missing view fails at bind time.
    view = finder.findRequiredView(source, R.id.al_back1, "field 'alBack1' and method 'onClick'");
    target.alBack1 = finder.castView(view, R.id.al_back1, "field 'alBack1'");
    unbinder.alBack1View = view;
    // Repeat taps in quick succession are debounced; all three clickable views call the same
    // target.onClick, which switches on view id.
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
    // The four rate inputs only get fields, no listener, so unbind merely nulls them.
    view = finder.findRequiredView(source, R.id.edit_debitCardrate, "field 'editDebitCardrate'");
    target.editDebitCardrate = finder.castView(view, R.id.edit_debitCardrate, "field 'editDebitCardrate'");
    view = finder.findRequiredView(source, R.id.edit_debitCardfeng, "field 'editDebitCardfeng'");
    target.editDebitCardfeng = finder.castView(view, R.id.edit_debitCardfeng, "field 'editDebitCardfeng'");
    view = finder.findRequiredView(source, R.id.edit_creditCardrate, "field 'editCreditCardrate'");
    target.editCreditCardrate = finder.castView(view, R.id.edit_creditCardrate, "field 'editCreditCardrate'");
    view = finder.findRequiredView(source, R.id.edit_d0rate, "field 'editD0rate'");
    target.editD0rate = finder.castView(view, R.id.edit_d0rate, "field 'editD0rate'");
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
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the target and the three views with listeners; the input fields are cleared through the
   * target alone.
   */
  protected static class InnerUnbinder<T extends com.veltavex.shanghutong.activity.my.mymerchant.edit.RateEditActivity> implements Unbinder {
    private T target;

    View alBack1View;

    View textPreservationView;

    View btnCommitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target null and throws rather than acting on a released activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Each listener captures target, so it is removed from its view to stop the view keeping the
      // activity reachable.
      alBack1View.setOnClickListener(null);
      target.alBack1 = null;

      textPreservationView.setOnClickListener(null);
      target.textPreservation = null;

      target.editDebitCardrate = null;
      target.editDebitCardfeng = null;
      target.editCreditCardrate = null;
      target.editD0rate = null;

      btnCommitView.setOnClickListener(null);
      target.btnCommit = null;
    }
  }
}
