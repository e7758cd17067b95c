/*
 * Static screen whose only control, close, finishes it. The tests expect it when a photo matches
 * no product.
 */
package com.garvora.torrivel.activity;

import com.torrivel.authenticator.R;

public class WrongActivity extends BaseActivity {
    @Override
    protected void initView() {
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wrong;
    }
}
