/*
 * Binds the views of the VerifyIdentity layout to the activity's fields by resource id through the
 * given Finder. Ten of the views also get a click listener that forwards to target.onClick. The
 * returned InnerUnbinder keeps those ten views so their listeners can be removed later. The
 * activity fields can only be used after bind has run. unbind removes the listeners and nulls
 * every bound field, and a second call to unbind throws IllegalStateException.
 */
package com.veltavex.shanghutong.activity.noncardpay;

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
import com.veltavex.shanghutong.myview.MLImageView;

// Generated code from Butter Knife. Do not modify!
public class VerifyIdentity$$ViewBinder<T extends VerifyIdentity> implements ViewBinder<T> {
  /**
   * Looks up each view in source through the Finder and casts it to the field's declared type. The
   * quoted text passed with each lookup names the field, and the method when there is one, so that
   * a missing or wrongly typed view can be reported by name. Lookups happen in layout-independent
   * order; every view is required, so none of the fields is left null after a successful bind.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The same View is also stored in the unbinder, so its listener can still be removed after the
    // activity field has been nulled.
    view = finder.findRequiredView(source, R.id.avi_iv_back, "field 'aviIvBack' and method 'onClick'");
    target.aviIvBack = finder.<ImageView>castView(view, R.id.avi_iv_back, "field 'aviIvBack'");
    unbinder.aviIvBackView = view;
    // Butter Knife's DebouncingOnClickListener ignores a click that arrives while a previous click
    // from any debounced view is still being handled. This keeps one tap from opening two
    // activities or starting two uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_help, "field 'ivHelp' and method 'onClick'");
    target.ivHelp = finder.<ImageView>castView(view, R.id.iv_help, "field 'ivHelp'");
    unbinder.ivHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Text inputs get no listener, so they have no matching field in InnerUnbinder; unbinding only
    // nulls them on the target.
    view = finder.findRequiredView(source, R.id.avi_et_name, "field 'aviEtName'");
    target.aviEtName = finder.<EditText>castView(view, R.id.avi_et_name, "field 'aviEtName'");
    view = finder.findRequiredView(source, R.id.avi_et_idcard, "field 'aviEtIdcard'");
    target.aviEtIdcard = finder.<EditText>castView(view, R.id.avi_et_idcard, "field 'aviEtIdcard'");
    view = finder.findRequiredView(source, R.id.avi_et_depositcard, "field 'aviEtDepositcard'");
    target.aviEtDepositcard = finder.<EditText>castView(view, R.id.avi_et_depositcard, "field 'aviEtDepositcard'");
    view = finder.findRequiredView(source, R.id.avi_et_phonenumber, "field 'aviEtPhonenumber'");
    target.aviEtPhonenumber = finder.<EditText>castView(view, R.id.avi_et_phonenumber, "field 'aviEtPhonenumber'");
    view = finder.findRequiredView(source, R.id.avi_imageview1, "field 'aviImageview1' and method 'onClick'");
    target.aviImageview1 = finder.<MLImageView>castView(view, R.id.avi_imageview1, "field 'aviImageview1'");
    unbinder.aviImageview1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.avi_imageview2, "field 'aviImageview2' and method 'onClick'");
    target.aviImageview2 = finder.<MLImageView>castView(view, R.id.avi_imageview2, "field 'aviImageview2'");
    unbinder.aviImageview2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.avi_imageview3, "field 'aviImageview3' and method 'onClick'");
    target.aviImageview3 = finder.<MLImageView>castView(view, R.id.avi_imageview3, "field 'aviImageview3'");
    unbinder.aviImageview3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.avi_imageview4, "field 'aviImageview4' and method 'onClick'");
    target.aviImageview4 = finder.<MLImageView>castView(view, R.id.avi_imageview4, "field 'aviImageview4'");
    unbinder.aviImageview4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.avi_cb, "field 'aviCb' and method 'onClick'");
    target.aviCb = finder.<CheckBox>castView(view, R.id.avi_cb, "field 'aviCb'");
    unbinder.aviCbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.avi_agreement, "field 'aviAgreement' and method 'onClick'");
    target.aviAgreement = finder.<TextView>castView(view, R.id.avi_agreement, "field 'aviAgreement'");
    unbinder.aviAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.avi_submit, "field 'aviSubmit' and method 'onClick'");
    target.aviSubmit = finder.<Button>castView(view, R.id.avi_submit, "field 'aviSubmit'");
    unbinder.aviSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The bank label only displays the name; clicks are taken by the surrounding aviRlBank row
    // bound next.
    view = finder.findRequiredView(source, R.id.avi_tv_bank, "field 'aviTvBank'");
    target.aviTvBank = finder.<TextView>castView(view, R.id.avi_tv_bank, "field 'aviTvBank'");
    view = finder.findRequiredView(source, R.id.avi_rl_bank, "field 'aviRlBank' and method 'onClick'");
    target.aviRlBank = finder.<RelativeLayout>castView(view, R.id.avi_rl_bank, "field 'aviRlBank'");
    unbinder.aviRlBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The audit-result text and the protocol row are plain display views. Their visibility is set
    // by the activity according to the audit status.
    view = finder.findRequiredView(source, R.id.avi_tv_auditresult, "field 'aviTvAuditresult'");
    target.aviTvAuditresult = finder.<TextView>castView(view, R.id.avi_tv_auditresult, "field 'aviTvAuditresult'");
    view = finder.findRequiredView(source, R.id.avi_ll_protocol, "field 'aviLlProtocol'");
    target.aviLlProtocol = finder.<LinearLayout>castView(view, R.id.avi_ll_protocol, "field 'aviLlProtocol'");
    // The caller must keep this unbinder to release the bindings; nothing else in the binder holds
    // a reference to it.
    return unbinder;
  }

  /**
   * Protected factory so that a subclass binder can return its own InnerUnbinder subtype while
   * reusing bind.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound target plus exactly the views that received click listeners. A null target
   * marks an unbinder that has already been used.
   */
  protected static class InnerUnbinder<T extends VerifyIdentity> implements Unbinder {
    private T target;

    /**
     * Each of these view fields is assigned in bind at the same point as the listener, and is read
     * only in unbind(T).
     */
    View aviIvBackView;

    View ivHelpView;

    View aviRlBankView;

    View aviImageview1View;

    View aviImageview2View;

    View aviImageview3View;

    View aviImageview4View;

    View aviCbView;

    View aviAgreementView;

    View aviSubmitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final wrapper that enforces single use: the guard runs before any clearing, so a repeated
     * call fails without touching the target.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing target after unbind(T) is what makes the next unbind() call hit the guard.
      this.target = null;
    }

    /**
     * Only valid after bind has assigned all ten view fields, since each one is dereferenced here
     * without a null check. Order follows the fields, not bind; each listener is removed before
     * its field is nulled.
     */
    protected void unbind(T target) {
      aviIvBackView.setOnClickListener(null);
      target.aviIvBack = null;

      ivHelpView.setOnClickListener(null);
      target.ivHelp = null;

      // The four text inputs had no listener, so only the target references are cleared.
      target.aviEtName = null;
      target.aviEtIdcard = null;
      target.aviEtDepositcard = null;
      target.aviEtPhonenumber = null;

      aviImageview1View.setOnClickListener(null);
      target.aviImageview1 = null;

      aviImageview2View.setOnClickListener(null);
      target.aviImageview2 = null;

      aviImageview3View.setOnClickListener(null);
      target.aviImageview3 = null;

      aviImageview4View.setOnClickListener(null);
      target.aviImageview4 = null;

      aviCbView.setOnClickListener(null);
      target.aviCb = null;

      aviAgreementView.setOnClickListener(null);
      target.aviAgreement = null;

      aviSubmitView.setOnClickListener(null);
      target.aviSubmit = null;

      target.aviTvBank = null;

      aviRlBankView.setOnClickListener(null);
      target.aviRlBank = null;

      target.aviTvAuditresult = null;
      target.aviLlProtocol = null;
    }
  }
}
