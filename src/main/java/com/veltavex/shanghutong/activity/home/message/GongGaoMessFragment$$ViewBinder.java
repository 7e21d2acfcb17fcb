/*
 * Binds the fragment's message list view and refresh layout from its inflated view, and clears
 * them again on unbind. bind looks each view up by id as required, casts it and stores it in the
 * target's field. The returned unbinder holds the target until unbind nulls both fields.
 */
package com.veltavex.shanghutong.activity.home.message;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.demievil.library.RefreshLayout;
import com.veltavex.shanghutong.R;

public class GongGaoMessFragment$$ViewBinder<T extends GongGaoMessFragment> implements ViewBinder<T> {
    @Override
    @SuppressWarnings({"unchecked", "UnnecessaryLocalVariable"})
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder unbinder = createUnbinder(target);
        View view;
        // The description string names the field, so a missing view fails with a message pointing
        // at it.
        view = finder.findRequiredView(source, R.id.listview_message, "field 'listviewMessage'");
        target.listviewMessage = (ListView) finder.castView(view, R.id.listview_message, "field 'listviewMessage'");
        view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
        target.swipeContainer = (RefreshLayout) finder.castView(view, R.id.swipe_container, "field 'swipeContainer'");
        return unbinder;
    }

    /**
     * Subclasses can override this to return an unbinder that clears extra fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends GongGaoMessFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call fails here, because the first call set target to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.listviewMessage = null;
            target.swipeContainer = null;
        }
    }
}
