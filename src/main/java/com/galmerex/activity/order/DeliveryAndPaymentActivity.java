/*
 * Lets the user choose a payment method and a delivery method for one supplier, and stores each
 * choice in static maps on PADProtocol so they outlast this screen. The delivery options and their
 * integer fees come from the "ship_template" extra, found under msg, then the supplier id, then
 * the template id, and getShipOption loads them before any option button exists. Both RadioGroup
 * listeners are attached before anything is checked, so the first check made in code already
 * records a payment, a delivery and a fee. Confirm returns RESULT_OK with no data, and back
 * finishes without setting a result.
 */
package com.galmerex.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.log.DebugLog;
import com.galmerex.protocol.PADProtocol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryAndPaymentActivity extends BaseActivity implements View.OnClickListener{
    private Activity mActivity;
    private RadioGroup mPayRg;
    private RadioGroup mDelRg;
    private List<String> mShipWay;
    /**
     * Template id from the intent; it picks the JSON branch in getShipOption and keys the fee in
     * PADProtocol.mSuppShipFee.
     */
    private String mTlpId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delivery_and_payment);
        mActivity = this;
        this.findViewById(R.id.btn_confirm).setOnClickListener(this);

        TextView title = (TextView) this.findViewById(R.id.tv_header_title);
        title.setText(getResources().getString(R.string.xuanzezhi_cart));
        this.findViewById(R.id.header_back_icon).setOnClickListener(this);

        Intent in = getIntent();
        final String supplier = in.getStringExtra("supplier_id");
        mTlpId = in.getStringExtra("template_id");

        mPayRg = (RadioGroup) findViewById(R.id.rg_payment_type);
        mDelRg = (RadioGroup) findViewById(R.id.rg_delivery_type);

        RadioButton rb = null;
        // This listener is set before the setChecked call below, so the restored or default
        // payment is also written to PADProtocol.
        mPayRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stores the view id rather than the text, so a later opening can check the same
                // button again through findViewById.
                PADProtocol.paymentId = checkedId;

                RadioButton rb = (RadioButton)mActivity.findViewById(checkedId);
                String payment = (String) rb.getText();
                PADProtocol.mPayments.put(supplier, payment);
                DebugLog.d("DebugLog", "DeliveryAndPaymentActivity: onCheckedChange payment = " + payment);

            }
        });

        // Zero means no payment has been chosen yet, so the first payment button becomes the
        // default.
        if(PADProtocol.paymentId == 0) {
            rb = (RadioButton) findViewById(R.id.rb_payment_type_1);
        } else {
            rb = (RadioButton) findViewById(PADProtocol.paymentId);
        }
        rb.setChecked(true);

        mDelRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) mActivity.findViewById(checkedId);
                String del = (String) rb.getText();
                PADProtocol.mDeliveries.put(supplier, del);
                DebugLog.d("DebugLog", "DeliveryAndPaymentActivity: onCheckedChange del = " + del);
                // The fee is looked up by the option text that getShipOption put in mShipFee, and
                // it is stored under the template id, not the supplier id.
                Integer fee = PADProtocol.mShipFee.get(del);
                PADProtocol.mSuppShipFee.put(mTlpId, fee);
            }
        });

        String ret_Msg = in.getStringExtra("ship_template");
        // Must run before the loop below, which reads mShipWay; if the JSON fails to parse,
        // mShipWay is left empty and no options are added.
        getShipOption(ret_Msg, supplier);

        // Each option is inflated separately; every button after the first gets a left margin of
        // the four_dp dimension to space out the row.
        for(int i = 0 ; i < mShipWay.size() ; i++) {
            rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.ship_option_radio_button, mDelRg, false);
            if(i > 0) {
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT
                        , RadioGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(((int) getResources().getDimension(R.dimen.four_dp) ), 0, 0, 0);
                rb.setLayoutParams(params);
            }
            rb.setText(mShipWay.get(i));
            mDelRg.addView(rb);
        }

        rb = null;
        // Restores this supplier's earlier delivery choice by matching button text against
        // PADProtocol.mDeliveries; the first equal text wins.
        int count = mDelRg.getChildCount();
        for(int i = 0 ; i < count ; i++) {
            rb = (RadioButton) mDelRg.getChildAt(i);
            String txt = rb.getText().toString();
            String def = PADProtocol.mDeliveries.get(supplier);
            DebugLog.d("DebugLog", "DeliveryAndPaymentActivity:onCreate def = " + def + ", txt = " + txt);

            if(txt.equals(def)) {
                rb.setChecked(true);
                break;
            }
        }
        // With no match, fall back to the first option; an empty option list leaves rb null here
        // and nothing is checked.
        if(rb != null && !rb.isChecked()) {
            ((RadioButton)mDelRg.getChildAt(0)).setChecked(true);
        }
    }

    /**
     * Example: msg {"S1":{"T1":{"Express":10,"Mail":5}}} with supplier S1 and template T1 gives
     * mShipWay [Express, Mail], in JSONObject key order, and puts Express→10 and Mail→5 into
     * mShipFee. mShipFee is keyed by option name alone, so a name already present from another
     * template is overwritten.
     */
    private void getShipOption(String ret_Msg, final String supplier) {
        try {
            JSONObject obj_msg = new JSONObject(ret_Msg).getJSONObject("msg");
            JSONObject supp_obj = obj_msg.getJSONObject(supplier);
            JSONObject tlp_obj = supp_obj.getJSONObject(mTlpId);

            Iterator<String> keys = tlp_obj.keys();

            mShipWay = new ArrayList<String>();
            while(keys.hasNext()) {
                String key = keys.next();
                // getInt throws JSONException if a value cannot be read as a number, which ends
                // the loop with only the earlier keys added.
                int value = tlp_obj.getInt(key);
                mShipWay.add(key);
                PADProtocol.mShipFee.put(key, value);
            }

        } catch (JSONException e) {
            DebugLog.d("DebugLog", "DeliveryAndPaymentActivity:getShipOption " + Log.getStackTraceString(e));
            e.printStackTrace();
            // The list is only replaced when it is still null, so a failure partway through keeps
            // the options already added.
            if(mShipWay == null) {
                mShipWay = new ArrayList<String>();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back_icon:
                DeliveryAndPaymentActivity.this.finish();
                break;
            case R.id.btn_confirm:
                // No data is attached; the caller reads the chosen payment, delivery and fee from
                // PADProtocol.
                setResult(RESULT_OK);
                DeliveryAndPaymentActivity.this.finish();
                break;
            default:
                break;
        }
    }
}
