/*
 * Binds MyMessActivity's views for ButterKnife. bind looks up each required view in the source by
 * resource id and casts it into the matching target field. For five of those views it attaches a
 * debouncing click listener that forwards to target.onClick, and it keeps those views on the
 * InnerUnbinder it returns. That unbinder later detaches the listeners and nulls every bound
 * field. bind must run before unbind, and unbind can run only once.
 */
package com.veltavex.shanghutong.activity.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyMessActivity$$ViewBinder<T extends MyMessActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is absent from the layout. The description string names the
    // field and method that needed the view, for that failure message.
    view = finder.findRequiredView(source, R.id.al_back1, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.al_back1, "field 'ivBack'");
    // The view is kept on the unbinder because unbind must detach this listener after the target
    // field has been cleared.
    unbinder.alBack1View = view;
    // DebouncingOnClickListener drops extra clicks that arrive before the first one has been
    // handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // imageHeader gets no listener, so no view reference is kept for it on the unbinder.
    view = finder.findRequiredView(source, R.id.image_header, "field 'imageHeader'");
    target.imageHeader = finder.castView(view, R.id.image_header, "field 'imageHeader'");
    view = finder.findRequiredView(source, R.id.rela_header, "field 'relaHeader' and method 'onClick'");
    target.relaHeader = finder.castView(view, R.id.rela_header, "field 'relaHeader'");
    unbinder.relaHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rela_userName, "field 'relaUserName' and method 'onClick'");
    target.relaUserName = finder.castView(view, R.id.rela_userName, "field 'relaUserName'");
    unbinder.relaUserNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rela_updataPassWord, "field 'relaUpdataPassWord' and method 'onClick'");
    target.relaUpdataPassWord = finder.castView(view, R.id.rela_updataPassWord, "field 'relaUpdataPassWord'");
    unbinder.relaUpdataPassWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_nameAuthentica, "field 'textNameAuthentica'");
    target.textNameAuthentica = finder.castView(view, R.id.text_nameAuthentica, "field 'textNameAuthentica'");
    view = finder.findRequiredView(source, R.id.image_nameAuaccess, "field 'imageNameAuaccess'");
    target.imageNameAuaccess = finder.castView(view, R.id.image_nameAuaccess, "field 'imageNameAuaccess'");
    view = finder.findRequiredView(source, R.id.rela_nameAuthentica, "field 'relaNameAuthentica' and method 'onClick'");
    target.relaNameAuthentica = finder.castView(view, R.id.rela_nameAuthentica, "field 'relaNameAuthentica'");
    unbinder.relaNameAuthenticaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_userName, "field 'textUserName'");
    target.textUserName = finder.castView(view, R.id.text_userName, "field 'textUserName'");
    return unbinder;
  }

  /**
   * Protected factory hook that builds the unbinder bind fills in and returns.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the five clickable views whose listeners bind attached. unbind works from
   * these references rather than from the target's fields.
   */
  protected static class InnerUnbinder<T extends MyMessActivity> implements Unbinder {
    private T target;

    View alBack1View;

    View relaHeaderView;

    View relaUserNameView;

    View relaUpdataPassWordView;

    View relaNameAuthenticaView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag. It becomes null after the first unbind, so a second call
      // fails at once instead of acting on cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Detaches each stored click listener, so the views stop holding the activity through the
     * anonymous listeners. It also nulls all nine bound fields on the target.
     */
    protected void unbind(T target) {
      alBack1View.setOnClickListener(null);
      target.ivBack = null;
      target.imageHeader = null;
      relaHeaderView.setOnClickListener(null);
      target.relaHeader = null;
      relaUserNameView.setOnClickListener(null);
      target.relaUserName = null;
      relaUpdataPassWordView.setOnClickListener(null);
      target.relaUpdataPassWord = null;
      target.textNameAuthentica = null;
      target.imageNameAuaccess = null;
      relaNameAuthenticaView.setOnClickListener(null);
      target.relaNameAuthentica = null;
      target.textUserName = null;
    }
  }
}
