/*
 * Base for the app's screens. onCreate sets the subclass's layout, binds its annotated views with
 * ButterKnife, then calls initView and then initData. onDestroy unbinds those views. It also
 * offers a short toast and a modal loading dialog.
 */
package com.garvora.torrivel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseActivity extends Activity {
    protected Context context;
    private Unbinder unbinder;
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The layout must be in place before binding and before the init hooks, because both look
        // views up in it.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        context = null;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    public void Toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        loading = ProgressDialog.show(this, null, "Loading...", true, false);
    }

    public void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }
}
