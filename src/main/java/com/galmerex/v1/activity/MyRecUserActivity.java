/*
 * Menu of users the user recommended. Three entries open lists of upgraded, not upgraded and
 * pending users, with this activity as their shared click listener.
 */
package com.galmerex.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmerex.R;

/**
 * 我推荐的用户：已升级、未升级、待审核三个入口，各打开对应的用户列表。
 */
public class MyRecUserActivity extends com.galmerex.activity.Base.BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_rec_user_activity);
        findViewById(R.id.tv_is_up).setOnClickListener(this);
        findViewById(R.id.tv_no_up).setOnClickListener(this);
        findViewById(R.id.tv_check_up).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each registered view has a case here; an unmatched id does nothing.
        switch (v.getId()) {
            case R.id.tv_is_up:
                startActivity(new Intent(this, IsUpActivity.class));
                break;
            case R.id.tv_no_up:
                startActivity(new Intent(this, NoUpActivity.class));
                break;
            case R.id.tv_check_up:
                startActivity(new Intent(this, CheckUpActivity.class));
                break;
        }
    }
}
