/*
 * Menu of suppliers the user recommended. Two entries, registered and unregistered, each open the
 * matching supplier list.
 */
package com.galmerex.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmerex.R;

/**
 * 我推荐的供应商：已注册、未注册两个入口，各打开对应的供应商列表。
 */
public class MyRecSupplierActivity extends com.galmerex.activity.Base.BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_rec_supplier_activity);
        findViewById(R.id.tv_is_res_supplier).setOnClickListener(this);
        findViewById(R.id.tv_no_registered_supplier).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two views above are registered; clicks from any other id do nothing.
        switch (v.getId()) {
            case R.id.tv_is_res_supplier:
                startActivity(new Intent(this, IsResSuppliersActivity.class));
                break;
            case R.id.tv_no_registered_supplier:
                startActivity(new Intent(this, NoRegisteredSupplierActivity.class));
                break;
        }
    }
}
