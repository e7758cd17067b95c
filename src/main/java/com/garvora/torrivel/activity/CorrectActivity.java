/*
 * Shows the detail card for a recognised product chosen by the integer "id" intent extra. initData
 * maps the id to an image and a string-array resource, fills the labels from that array, and keeps
 * the id in mId. OnClick reads mId again, so the "more" button opens the matching product page in
 * WebActivity and the close button finishes the screen. Only ids 1, 2, 14 and 15 have resources
 * and pages; any other id leaves the card nearly blank.
 */
package com.garvora.torrivel.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvora.torrivel.utils.StatusBarUtils;
import com.torrivel.authenticator.R;

public class CorrectActivity extends BaseActivity {
    @BindView(R.id.iv_product)
    ImageView iv_product;
    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.tv_des1)
    TextView tv_des1;
    @BindView(R.id.tv_des2)
    TextView tv_des2;
    @BindView(R.id.tv_des3)
    TextView tv_des3;
    @BindView(R.id.tv_des4)
    TextView tv_des4;

    /**
     * Product id from the intent, 0 when the "id" extra is absent; OnClick treats 0 as "no
     * product".
     */
    private int mId;
    /**
     * Stays null when the id matches no case, so tv_description is then set to null text.
     */
    private String productname;

    @Override
    protected void initView() {
        StatusBarUtils.with(this).init();
    }

    @Override
    protected void initData() {
        // Empty defaults matter: for an unmatched id, say 7, the labels show their prefixes with
        // nothing after them, and the empty sugar value hides the sugar row.
        String origin = "";
        String sugar = "";
        String specification = "";
        String suitable = "";
        mId = getIntent().getIntExtra("id", 0);
        // Every case reads its array by the same fixed layout: 0 name, 1 origin, 2 sugar, 3
        // specification, 4 suitable-for. An array with fewer than five items throws
        // ArrayIndexOutOfBoundsException. A new product needs a case here and a branch in OnClick.
        switch (mId) {
            case 1:
                iv_product.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.image1));
                productname = getResources().getStringArray(R.array.product1)[0];
                origin = getResources().getStringArray(R.array.product1)[1];
                sugar = getResources().getStringArray(R.array.product1)[2];
                specification = getResources().getStringArray(R.array.product1)[3];
                suitable = getResources().getStringArray(R.array.product1)[4];
                break;
            case 2:
                iv_product.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.image2));
                productname = getResources().getStringArray(R.array.product2)[0];
                origin = getResources().getStringArray(R.array.product2)[1];
                sugar = getResources().getStringArray(R.array.product2)[2];
                specification = getResources().getStringArray(R.array.product2)[3];
                suitable = getResources().getStringArray(R.array.product2)[4];
                break;
            case 14:
                iv_product.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.image14));
                productname = getResources().getStringArray(R.array.product14)[0];
                origin = getResources().getStringArray(R.array.product14)[1];
                sugar = getResources().getStringArray(R.array.product14)[2];
                specification = getResources().getStringArray(R.array.product14)[3];
                suitable = getResources().getStringArray(R.array.product14)[4];
                break;
            case 15:
                iv_product.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.image15));
                productname = getResources().getStringArray(R.array.product15)[0];
                origin = getResources().getStringArray(R.array.product15)[1];
                sugar = getResources().getStringArray(R.array.product15)[2];
                specification = getResources().getStringArray(R.array.product15)[3];
                suitable = getResources().getStringArray(R.array.product15)[4];
                break;
        }
        tv_description.setText(productname);
        tv_des1.setText("Country of Origin: " + origin);
        // The sugar row is hidden either when the array's item at index 2 is empty or when the id
        // matched no case.
        if (TextUtils.isEmpty(sugar))
            tv_des2.setVisibility(View.GONE);
        else
            tv_des2.setText("Contains sugar: " + sugar);
        tv_des3.setText("Product Specification: " + specification);
        tv_des4.setText("Suitable for: " + suitable);
    }

    @OnClick({R.id.iv_more, R.id.iv_close})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_more:
                // A zero id means the screen was opened without an "id" extra.
                if (mId == 0) {
                    Toast("No Product!");
                    return;
                }
                // This id-to-page mapping must match the switch in initData. For ids outside 1, 2,
                // 14 and 15 the button does nothing.
                if (mId == 1) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", "http://www.milkbrand.example/products/full-cream-instant-milk-powder/");
                    startActivity(intent);
                } else if (mId == 2) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", "http://www.milkbrand.example/products/skim-instant-milk-powder/");
                    startActivity(intent);
                } else if (mId == 15) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", "http://www.milkbrand.example/products/goat-milk-powder/");
                    startActivity(intent);
                } else if (mId == 14) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", "http://www.milkbrand.example/products/chewable-milk-blueberry/");
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_correct;
    }

}
