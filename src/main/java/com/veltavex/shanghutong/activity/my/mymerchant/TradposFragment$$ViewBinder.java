/*
 * Binds TradposFragment's list view and empty-message text to their layout ids, and clears them
 * again on unbind. bind finds each required view in the source, casts it and assigns the field,
 * then returns the unbinder made by createUnbinder.
 */
package com.veltavex.shanghutong.activity.my.mymerchant;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

public class TradposFragment$$ViewBinder<T extends TradposFragment> implements ViewBinder<T> {
  /**
   * Both views are required, so a layout missing either id fails here, before any field is set.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.listview_tradpos, "field 'listviewTradpos'");
    target.listviewTradpos = finder.castView(view, R.id.listview_tradpos, "field 'listviewTradpos'");
    view = finder.findRequiredView(source, R.id.text_kong, "field 'textKong'");
    target.textKong = finder.castView(view, R.id.text_kong, "field 'textKong'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TradposFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is nulled after the first unbind, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only the two fields set in bind are cleared.
     */
    protected void unbind(T target) {
      target.listviewTradpos = null;
      target.textKong = null;
    }
  }
}
