/*
 * Edits the order's invoice type, content and title and keeps them in static InvoiceProtocol
 * fields, so reopening the screen restores them. As with the other selection screens, the
 * listeners are attached before the default or saved buttons are checked, so InvoiceProtocol.type
 * and content are always filled in from the first check. Confirm either reports that no invoice is
 * wanted or requires a non-empty title and returns the joined invoice string.
 */
package com.galmerex.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.log.DebugLog;
import com.galmerex.protocol.InvoiceProtocol;

public class InvoiceContentActivity extends BaseActivity implements View.OnClickListener{

    private Activity mActivity;
    /**
     * Text of the "no invoice" content option; confirm compares the chosen content against it.
     */
    private String mNoInvoice;
    private RadioGroup mRgInvType;
    private RadioGroup mRgInvContent;
    private EditText mEtInvoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_invoice_content);
        mActivity = this;
        this.findViewById(R.id.header_back_icon).setOnClickListener(this);

        mNoInvoice = getString(R.string.bukaifapiao_order);
        TextView title = (TextView) this.findViewById(R.id.tv_header_title);
        title.setText(getResources().getString(R.string.shezhifa_order));

        mEtInvoice = (EditText) findViewById(R.id.et_invoice_title);
        if(InvoiceProtocol.title != null) {
            mEtInvoice.setText(InvoiceProtocol.title);
        }

        mRgInvType = (RadioGroup) findViewById(R.id.rg_invoice_type);
        // Set before the setChecked below, so that the default type also reaches
        // InvoiceProtocol.type.
        mRgInvType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                InvoiceProtocol.typeId = checkedId;
                RadioButton rb = (RadioButton) mActivity.findViewById(checkedId);
                InvoiceProtocol.type = (String) rb.getText();
            }
        });

        RadioButton rb;
        // Zero means no type has been saved yet, so the first type button is the default.
        if(InvoiceProtocol.typeId == 0) {
            rb = (RadioButton) findViewById(R.id.rb_invoice_type_1);
        } else {
            rb = (RadioButton) findViewById(InvoiceProtocol.typeId);
        }
        rb.setChecked(true);

        mRgInvContent = (RadioGroup) findViewById(R.id.rg_invoice_content);
        mRgInvContent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                InvoiceProtocol.contentId = checkedId;
                RadioButton rb = (RadioButton) mActivity.findViewById(checkedId);
                InvoiceProtocol.content = (String) rb.getText();

                DebugLog.d("DebugLog", "InvoiceContentActivity: checkedId = " + checkedId);
            }
        });

        // With no saved content, the default is rb_invoice_item2, not the first content button.
        if(InvoiceProtocol.contentId == 0) {
            rb = (RadioButton) findViewById(R.id.rb_invoice_item2);
        } else {
            rb = (RadioButton) findViewById(InvoiceProtocol.contentId);
        }
        rb.setChecked(true);

        findViewById(R.id.btn_invoice_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = mEtInvoice.getText().toString();

                // InvoiceProtocol.content is always set by this point, because the content
                // listener fired when a content button was checked in onCreate.
                if(InvoiceProtocol.content.equals(mNoInvoice)) {
                    InvoiceProtocol.hasNoInvoice = true;
                } else {
                    InvoiceProtocol.hasNoInvoice = false;
                }

                if(InvoiceProtocol.hasNoInvoice) {
                    Intent in = new Intent();
                    in.putExtra("has_invoice", false);
                    setResult(RESULT_OK, in);
                    InvoiceContentActivity.this.finish();
                } else {
                    // Only a fully empty title is refused; a title of spaces passes.
                    if(str.equals("")) {
                        Toast.makeText(mActivity, "请填入发票抬头", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent in = getDataIntent();
                        in.putExtra("has_invoice", true);
                        setResult(RESULT_OK, in);
                        InvoiceContentActivity.this.finish();
                    }
                }
            }

            // Example: type "Paper", title "Acme", content "Office" gives "Paper:Acme:Office".
            private Intent getDataIntent() {
                Intent in = new Intent();
                // The title is saved before being joined, so the next opening fills in the field
                // at the top of onCreate.
                InvoiceProtocol.title = mEtInvoice.getText().toString();
                in.putExtra("invoice_result", InvoiceProtocol.type + ":" + InvoiceProtocol.title + ":" + InvoiceProtocol.content);
                return in;

            }
        });
    }

    /**
     * Back finishes without calling setResult, so the caller receives RESULT_CANCELED and the
     * saved selections stay in InvoiceProtocol.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back_icon:
                InvoiceContentActivity.this.finish();
                break;
            default:
                break;
        }

    }
}
