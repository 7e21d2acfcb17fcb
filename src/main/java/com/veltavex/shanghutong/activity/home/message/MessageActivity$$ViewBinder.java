package com.veltavex.shanghutong.activity.home.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.veltavex.shanghutong.R;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.text_stategonggao, "field 'textStategonggao'");
        target.textStategonggao = finder.castView(view, R.id.text_stategonggao,
                "field 'textStategonggao'");
        view = finder.findRequiredView(source, R.id.text_statejiaoyi, "field 'textStatejiaoyi'");
        target.textStatejiaoyi = finder.castView(view, R.id.text_statejiaoyi, "field 'textStatejiaoyi'");
        view = finder.findRequiredView(source, R.id.text_stateyewu, "field 'textStateyewu'");
        target.textStateyewu = finder.castView(view, R.id.text_stateyewu, "field 'textStateyewu'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends MessageActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if(target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {

                this.unbind(target);
                target = null;
            }

        }

        protected void unbind(T target) {
            target.textStategonggao = null;
            target.textStatejiaoyi = null;
            target.textStateyewu = null;
        }
    }
}
