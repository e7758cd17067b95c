/*
 * Wires MainActivity's layout into its fields. The constructor finds each required view under the
 * given root and casts it into the matching field. It gives the views two, iv_camera and one a
 * debouncing listener that forwards to target.OnClick. unbind undoes this once, clearing the
 * fields and listeners so the view tree stops referring to the activity. twoView, ivCameraView and
 * oneView are kept only so unbind can remove those listeners.
 */
package com.garvora.torrivel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrivel.authenticator.R;

import pl.droidsonroids.gif.GifImageView;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View twoView;
    private View ivCameraView;
    private View oneView;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView and its typed variant throw if the id is missing or the view has
        // another type. The quoted text names the field or method in that error.
        target.rl_takepictures = Utils.findRequiredViewAsType(source, R.id.rl_takepictures, "field 'rl_takepictures'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.two, "field 'two' and method 'OnClick'");
        target.two = Utils.castView(view, R.id.two, "field 'two'", RadioButton.class);
        twoView = view;
        // DebouncingOnClickListener drops a click that comes before the main looper has run its
        // re-enable task after any earlier click, so a rapid double tap reaches OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
        target.iv_gif = Utils.findRequiredViewAsType(source, R.id.iv_gif, "field 'iv_gif'", GifImageView.class);
        target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_camera, "method 'OnClick'");
        ivCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.one, "method 'OnClick'");
        oneView = view;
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
        MainActivity target = this.target;
        // Clearing target first makes a second unbind fail here instead of touching views that are
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_takepictures = null;
        target.two = null;
        target.webview = null;
        target.iv_gif = null;
        target.iv_logo = null;

        twoView.setOnClickListener(null);
        twoView = null;
        ivCameraView.setOnClickListener(null);
        ivCameraView = null;
        oneView.setOnClickListener(null);
        oneView = null;
    }
}
