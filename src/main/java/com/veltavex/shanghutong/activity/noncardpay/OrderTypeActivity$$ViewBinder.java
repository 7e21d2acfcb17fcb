/*
 * Connects OrderTypeActivity's annotated fields to views found in the bound source and routes
 * clicks on the back button and the three order rows to target.onClick. bind looks up each view,
 * stores it in the target, and keeps the four clickable views in an InnerUnbinder. The returned
 * unbinder later detaches those listeners and clears every field, and it can be used only once.
 */
package com.veltavex.shanghutong.activity.noncardpay;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

public class OrderTypeActivity$$ViewBinder<T extends OrderTypeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, so
    // bind must run after the content view is set.
    view = finder.findRequiredView(source, R.id.ano_back, "field 'anoBack' and method 'onClick'");
    target.anoBack = finder.castView(view, R.id.ano_back, "field 'anoBack'");
    unbinder.anoBackView = view;
    // The debouncing listener ignores further taps until the current click has been dispatched and
    // re-enabled on the next main-thread pass, so a double tap gives one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Indicator images take no clicks, so they are assigned to the target but not kept in the
    // unbinder.
    view = finder.findRequiredView(source, R.id.ano_iv_shop, "field 'anoIvShop'");
    target.anoIvShop = finder.castView(view, R.id.ano_iv_shop, "field 'anoIvShop'");
    view = finder.findRequiredView(source, R.id.ano_order_shop, "field 'anoOrderShop' and method 'onClick'");
    target.anoOrderShop = finder.castView(view, R.id.ano_order_shop, "field 'anoOrderShop'");
    unbinder.anoOrderShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ano_iv_plane, "field 'anoIvPlane'");
    target.anoIvPlane = finder.castView(view, R.id.ano_iv_plane, "field 'anoIvPlane'");
    view = finder.findRequiredView(source, R.id.ano_order_plane, "field 'anoOrderPlane' and method 'onClick'");
    target.anoOrderPlane = finder.castView(view, R.id.ano_order_plane, "field 'anoOrderPlane'");
    unbinder.anoOrderPlaneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ano_iv_area, "field 'anoIvArea'");
    target.anoIvArea = finder.castView(view, R.id.ano_iv_area, "field 'anoIvArea'");
    view = finder.findRequiredView(source, R.id.ano_order_area, "field 'anoOrderArea' and method 'onClick'");
    target.anoOrderArea = finder.castView(view, R.id.ano_order_area, "field 'anoOrderArea'");
    unbinder.anoOrderAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends OrderTypeActivity> implements Unbinder {
    private T target;

    /**
     * Only views that received a listener are held here, so that unbind can reset them.
     */
    View anoBackView;

    View anoOrderShopView;

    View anoOrderPlaneView;

    View anoOrderAreaView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is set to null after the first; listeners are
      // removed before the fields are cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      anoBackView.setOnClickListener(null);
      target.anoBack = null;
      target.anoIvShop = null;
      anoOrderShopView.setOnClickListener(null);
      target.anoOrderShop = null;
      target.anoIvPlane = null;
      anoOrderPlaneView.setOnClickListener(null);
      target.anoOrderPlane = null;
      target.anoIvArea = null;
      anoOrderAreaView.setOnClickListener(null);
      target.anoOrderArea = null;
    }
  }
}
