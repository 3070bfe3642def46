/*
 * Menu of withdrawal records grouped by status. Five text views share this activity as their click
 * listener, and each one opens its own list screen for applying, approved, completed, refused or
 * cancelled requests.
 */
package com.galmerex.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmerex.R;

/**
 * 提现追踪：一排按申请状态分的入口，点哪个就打开那个状态的提现记录列表。
 */
public class CashTraceAcyivity extends com.galmerex.activity.Base.BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Here the layout is set after super.onCreate, because this class extends the app-level
        // base directly rather than the v1 base, which needs the reverse order.
        setContentView(R.layout.cash_trace_activity);
        findViewById(R.id.tv_cash_trace_one).setOnClickListener(this);
        findViewById(R.id.tv_cash_trace_two).setOnClickListener(this);
        findViewById(R.id.tv_cash_trace_three).setOnClickListener(this);
        findViewById(R.id.tv_cash_trace_four).setOnClickListener(this);
        findViewById(R.id.tv_cash_trace_five).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each registered view has a case; an id without one does nothing.
        switch (v.getId()) {
            case R.id.tv_cash_trace_one: // 正在申请
                startActivity(new Intent(this, CashTraceOneActivity.class));
                break;
            case R.id.tv_cash_trace_two: // 审核通过
                startActivity(new Intent(this, CashTraceTwoActivity.class));
                break;
            case R.id.tv_cash_trace_three: // 已完成
                startActivity(new Intent(this, CashTraceThreeActivity.class));
                break;
            case R.id.tv_cash_trace_four: // 已拒绝
                startActivity(new Intent(this, CashTraceFourActivity.class));
                break;
            case R.id.tv_cash_trace_five: // 已取消
                startActivity(new Intent(this, CashTraceFiveActivity.class));
                break;
        }
    }
}
