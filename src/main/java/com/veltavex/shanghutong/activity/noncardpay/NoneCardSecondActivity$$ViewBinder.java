/*
 * Binds the activity's views and click handler in the ButterKnife style. bind looks up each
 * required view in the source by id and casts it into the matching activity field. For nine
 * clickable views it also installs a debouncing listener that forwards to the activity's single
 * onClick. Those nine views are kept in the returned InnerUnbinder, so its unbind can detach their
 * listeners before it nulls every bound field on the activity. bind must run before any code reads
 * these fields, and unbind may run only once per bind.
 */
package com.veltavex.shanghutong.activity.noncardpay;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.myview.MLImageView;

/**
 * The type parameter accepts any subclass of the activity, so the field assignments and the
 * onClick forwarding compile against the target's own members; those fields therefore need at
 * least package visibility.
 */
public class NoneCardSecondActivity$$ViewBinder<T extends NoneCardSecondActivity> implements ViewBinder<T> {
  /**
   * Walks the views in a fixed order and reuses one local for each lookup. findRequiredView fails
   * with the quoted description if an id is missing from the source, so binding stops at that view
   * and earlier fields stay set. The Finder decides what source is, for example the activity
   * itself.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Built first so each view can be recorded on it as it gets a listener; a subclass can
    // override createUnbinder to return a wider unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description names both the field and the handler. It appears only in the error raised
    // when the view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.ans_back, "field 'ansBack' and method 'onClick'");
    target.ansBack = finder.castView(view, R.id.ans_back, "field 'ansBack'");
    // Recorded only for views that get a listener, so unbind can reach the view holding the
    // listener without going through the target's field.
    unbinder.ansBackView = view;
    // The debouncing wrapper filters out rapid repeated clicks before doClick runs. Every
    // clickable view forwards to the same target.onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ans_tv_cancel, "field 'ansTvCancel' and method 'onClick'");
    target.ansTvCancel = finder.castView(view, R.id.ans_tv_cancel, "field 'ansTvCancel'");
    unbinder.ansTvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a handler are only assigned to their field and are not recorded on the
    // unbinder, because unbind has no listener to remove for them.
    view = finder.findRequiredView(source, R.id.ans_viewpager, "field 'ansViewpager'");
    target.ansViewpager = finder.castView(view, R.id.ans_viewpager, "field 'ansViewpager'");
    view = finder.findRequiredView(source, R.id.ans_viewpagertab, "field 'ansViewpagertab'");
    target.ansViewpagertab = finder.castView(view, R.id.ans_viewpagertab, "field 'ansViewpagertab'");
    view = finder.findRequiredView(source, R.id.ans_et_name, "field 'ansEtName'");
    target.ansEtName = finder.castView(view, R.id.ans_et_name, "field 'ansEtName'");
    view = finder.findRequiredView(source, R.id.ans_idcard, "field 'ansIdcard'");
    target.ansIdcard = finder.castView(view, R.id.ans_idcard, "field 'ansIdcard'");
    view = finder.findRequiredView(source, R.id.ans_et_moblie, "field 'ansEtMoblie'");
    target.ansEtMoblie = finder.castView(view, R.id.ans_et_moblie, "field 'ansEtMoblie'");
    view = finder.findRequiredView(source, R.id.ans_ll_one, "field 'ansLlOne'");
    target.ansLlOne = finder.castView(view, R.id.ans_ll_one, "field 'ansLlOne'");
    view = finder.findRequiredView(source, R.id.ans_et_corporate, "field 'ansEtCorporate'");
    target.ansEtCorporate = finder.castView(view, R.id.ans_et_corporate, "field 'ansEtCorporate'");
    view = finder.findRequiredView(source, R.id.ans_idcard1, "field 'ansIdcard1'");
    target.ansIdcard1 = finder.castView(view, R.id.ans_idcard1, "field 'ansIdcard1'");
    view = finder.findRequiredView(source, R.id.ans_et_moblie1, "field 'ansEtMoblie1'");
    target.ansEtMoblie1 = finder.castView(view, R.id.ans_et_moblie1, "field 'ansEtMoblie1'");
    view = finder.findRequiredView(source, R.id.ans_et_licensename, "field 'ansEtLicensename'");
    target.ansEtLicensename = finder.castView(view, R.id.ans_et_licensename, "field 'ansEtLicensename'");
    view = finder.findRequiredView(source, R.id.ans_et_licensenumber, "field 'ansEtLicensenumber'");
    target.ansEtLicensenumber = finder.castView(view, R.id.ans_et_licensenumber, "field 'ansEtLicensenumber'");
    view = finder.findRequiredView(source, R.id.ans_ll_two, "field 'ansLlTwo'");
    target.ansLlTwo = finder.castView(view, R.id.ans_ll_two, "field 'ansLlTwo'");
    view = finder.findRequiredView(source, R.id.ans_et_corporate2, "field 'ansEtCorporate2'");
    target.ansEtCorporate2 = finder.castView(view, R.id.ans_et_corporate2, "field 'ansEtCorporate2'");
    view = finder.findRequiredView(source, R.id.ans_et_cardnumber2, "field 'ansEtCardnumber2'");
    target.ansEtCardnumber2 = finder.castView(view, R.id.ans_et_cardnumber2, "field 'ansEtCardnumber2'");
    view = finder.findRequiredView(source, R.id.ans_idcard2, "field 'ansIdcard2'");
    target.ansIdcard2 = finder.castView(view, R.id.ans_idcard2, "field 'ansIdcard2'");
    view = finder.findRequiredView(source, R.id.ans_et_moblie2, "field 'ansEtMoblie2'");
    target.ansEtMoblie2 = finder.castView(view, R.id.ans_et_moblie2, "field 'ansEtMoblie2'");
    view = finder.findRequiredView(source, R.id.ans_et_companyname, "field 'ansEtCompanyname'");
    target.ansEtCompanyname = finder.castView(view, R.id.ans_et_companyname, "field 'ansEtCompanyname'");
    view = finder.findRequiredView(source, R.id.ans_et_licensenumber2, "field 'ansEtLicensenumber2'");
    target.ansEtLicensenumber2 = finder.castView(view, R.id.ans_et_licensenumber2, "field 'ansEtLicensenumber2'");
    view = finder.findRequiredView(source, R.id.ans_ll_three, "field 'ansLlThree'");
    target.ansLlThree = finder.castView(view, R.id.ans_ll_three, "field 'ansLlThree'");
    view = finder.findRequiredView(source, R.id.ans_tv_type, "field 'ansTvType'");
    target.ansTvType = finder.castView(view, R.id.ans_tv_type, "field 'ansTvType'");
    view = finder.findRequiredView(source, R.id.ans_rl_type, "field 'ansRlType' and method 'onClick'");
    target.ansRlType = finder.castView(view, R.id.ans_rl_type, "field 'ansRlType'");
    unbinder.ansRlTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ans_tv_bank, "field 'ansTvBank'");
    target.ansTvBank = finder.castView(view, R.id.ans_tv_bank, "field 'ansTvBank'");
    view = finder.findRequiredView(source, R.id.ans_rl_bank, "field 'ansRlBank' and method 'onClick'");
    target.ansRlBank = finder.castView(view, R.id.ans_rl_bank, "field 'ansRlBank'");
    unbinder.ansRlBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ans_tv_area, "field 'ansTvArea'");
    target.ansTvArea = finder.castView(view, R.id.ans_tv_area, "field 'ansTvArea'");
    view = finder.findRequiredView(source, R.id.ans_rl_area, "field 'ansRlArea' and method 'onClick'");
    target.ansRlArea = finder.castView(view, R.id.ans_rl_area, "field 'ansRlArea'");
    unbinder.ansRlAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ans_ll, "field 'ansLl'");
    target.ansLl = finder.castView(view, R.id.ans_ll, "field 'ansLl'");
    view = finder.findRequiredView(source, R.id.ans_btn_next, "field 'ansBtnNext' and method 'onClick'");
    target.ansBtnNext = finder.castView(view, R.id.ans_btn_next, "field 'ansBtnNext'");
    unbinder.ansBtnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ans_tv_regtype, "field 'ansRegtype'");
    target.ansRegtype = finder.castView(view, R.id.ans_tv_regtype, "field 'ansRegtype'");
    view = finder.findRequiredView(source, R.id.ans_imageview1, "field 'ansImageview1' and method 'onClick'");
    target.ansImageview1 = finder.castView(view, R.id.ans_imageview1, "field 'ansImageview1'");
    unbinder.ansImageview1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ans_imageview2, "field 'ansImageview2' and method 'onClick'");
    target.ansImageview2 = finder.castView(view, R.id.ans_imageview2, "field 'ansImageview2'");
    unbinder.ansImageview2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ans_ll_publicpart, "field 'ansLlPublicpart'");
    target.ansLlPublicpart = finder.castView(view, R.id.ans_ll_publicpart, "field 'ansLlPublicpart'");
    view = finder.findRequiredView(source, R.id.ans_ll_three_promit, "field 'ansLlThreePromit'");
    target.ansLlThreePromit = finder.castView(view, R.id.ans_ll_three_promit, "field 'ansLlThreePromit'");
    view = finder.findRequiredView(source, R.id.ll_protocol, "field 'llProtocol' and method 'onClick'");
    target.llProtocol = finder.castView(view, R.id.ll_protocol, "field 'llProtocol'");
    unbinder.llProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller keeps this unbinder; calling its unbind later clears the listeners and fields set
    // above.
    return unbinder;
  }

  /** Creates a unbinder for the view bindings of com.veltavex.shanghutong.activity.noncardpay.NoneCardSecondActivity. */
  protected InnerUnbinder<T> createUnbinder(T target) {
    // Raw construction, typed by the return declaration; the unbinder holds the target until
    // unbind clears it.
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target and the nine clickable views between bind and unbind.
   */
  protected static class InnerUnbinder<T extends NoneCardSecondActivity> implements Unbinder {
    private T target;

    /**
     * Package-private so the enclosing binder can fill it during bind; the same holds for the view
     * fields below.
     */
    View ansBackView;

    View ansTvCancelView;

    View ansRlTypeView;

    View ansRlBankView;

    View ansRlAreaView;

    View ansBtnNextView;

    View ansImageview1View;

    View ansImageview2View;

    View llProtocolView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Single use: a second call finds target already null and throws IllegalStateException instead
     * of touching the fields again. The target reference is dropped only after the fields are
     * cleared.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Overridable step that does the clearing. For each clickable view it removes the listener
     * before nulling the field. It assumes every stored view is non-null, which holds only after a
     * bind that completed.
     */
    protected void unbind(T target) {
      ansBackView.setOnClickListener(null);
      target.ansBack = null;
      ansTvCancelView.setOnClickListener(null);
      target.ansTvCancel = null;
      target.ansViewpager = null;
      target.ansViewpagertab = null;
      target.ansEtName = null;
      target.ansIdcard = null;
      target.ansEtMoblie = null;
      target.ansLlOne = null;
      target.ansEtCorporate = null;
      target.ansIdcard1 = null;
      target.ansEtMoblie1 = null;
      target.ansEtLicensename = null;
      target.ansEtLicensenumber = null;
      target.ansLlTwo = null;
      target.ansEtCorporate2 = null;
      target.ansEtCardnumber2 = null;
      target.ansIdcard2 = null;
      target.ansEtMoblie2 = null;
      target.ansEtCompanyname = null;
      target.ansEtLicensenumber2 = null;
      target.ansLlThree = null;
      target.ansTvType = null;
      ansRlTypeView.setOnClickListener(null);
      target.ansRlType = null;
      target.ansTvBank = null;
      ansRlBankView.setOnClickListener(null);
      target.ansRlBank = null;
      target.ansTvArea = null;
      ansRlAreaView.setOnClickListener(null);
      target.ansRlArea = null;
      target.ansLl = null;
      ansBtnNextView.setOnClickListener(null);
      target.ansBtnNext = null;
      target.ansRegtype = null;
      ansImageview1View.setOnClickListener(null);
      target.ansImageview1 = null;
      ansImageview2View.setOnClickListener(null);
      target.ansImageview2 = null;
      target.ansLlPublicpart = null;
      target.ansLlThreePromit = null;
      llProtocolView.setOnClickListener(null);
      target.llProtocol = null;
    }
  }
}
