/*
 * Connects CorrectActivity to its layout. The constructor looks up each required view in the
 * source view, casts it and stores it in the activity's fields. It then routes clicks on the more
 * and close buttons to target.OnClick. It keeps those two views so unbind can detach their
 * listeners later. unbind clears everything once; a second call throws.
 */
package com.garvora.torrivel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrivel.authenticator.R;

public class CorrectActivity_ViewBinding implements Unbinder {
    private CorrectActivity target;

    private View ivMoreView;
    private View ivCloseView;

    @UiThread
    public CorrectActivity_ViewBinding(CorrectActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CorrectActivity_ViewBinding(final CorrectActivity target, View source) {
        this.target = target;

        View view;
        // Throws when the id is missing from the layout or the view has another type; the quoted
        // field name goes into the error message.
        target.iv_product = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'iv_product'", ImageView.class);
        target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
        target.tv_des1 = Utils.findRequiredViewAsType(source, R.id.tv_des1, "field 'tv_des1'", TextView.class);
        target.tv_des2 = Utils.findRequiredViewAsType(source, R.id.tv_des2, "field 'tv_des2'", TextView.class);
        target.tv_des3 = Utils.findRequiredViewAsType(source, R.id.tv_des3, "field 'tv_des3'", TextView.class);
        target.tv_des4 = Utils.findRequiredViewAsType(source, R.id.tv_des4, "field 'tv_des4'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_more, "method 'OnClick'");
        ivMoreView = view;
        // Both buttons share one handler, and OnClick tells them apart by view id; the debouncing
        // listener suppresses rapid repeated clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'OnClick'");
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CorrectActivity target = this.target;
        // target is nulled first, so a repeated unbind reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_product = null;
        target.tv_description = null;
        target.tv_des1 = null;
        target.tv_des2 = null;
        target.tv_des3 = null;
        target.tv_des4 = null;

        // Listeners are removed so the views stop holding the anonymous listener and, through it,
        // the activity.
        ivMoreView.setOnClickListener(null);
        ivMoreView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
    }
}
