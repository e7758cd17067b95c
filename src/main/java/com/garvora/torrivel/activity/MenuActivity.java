/*
 * Lists the products by the first string of each product array. Tapping a row opens
 * CorrectActivity with that row's id, and the close button finishes the screen.
 */
package com.garvora.torrivel.activity;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torrivel.authenticator.R;

public class MenuActivity extends BaseActivity {
    /**
     * Parallel to PRODUCTS: row i shows PRODUCTS[i] and sends IDS[i], so both arrays must keep the
     * same length and order. For example, row 3 sends id 15.
     */
    private static final int[] IDS = {1, 2, 14, 15};
    private static final int[] PRODUCTS = {R.array.product1, R.array.product2, R.array.product14, R.array.product15};

    @Override
    protected void initView() {
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        String[] names = new String[PRODUCTS.length];
        for (int i = 0; i < PRODUCTS.length; i++) {
            names[i] = getResources().getStringArray(PRODUCTS[i])[0];
        }
        ListView list = findViewById(R.id.lv_products);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(context, CorrectActivity.class).putExtra("id", IDS[position])));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_menu;
    }
}
