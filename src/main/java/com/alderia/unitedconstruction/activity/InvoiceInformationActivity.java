/*
 * Lets the user choose whether an invoice is wanted and enter its title, then returns that choice
 * to the calling page. init reads the "is" and "title" extras, shows the matching choice icon, and
 * sets result code 200 with the shared mIntent up front, so extras put into mIntent later are sent
 * back when the page finishes. Confirming with an invoice chosen requires a non-empty title. The
 * back button, the back key and confirm all write "is" and "title" before finishing.
 */
package com.alderia.unitedconstruction.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sytetor.utils.T;
import com.alderia.unitedconstruction.R;

/**
 * 发票信息
 * 
 */
public class InvoiceInformationActivity extends BaseActivity implements OnClickListener {
    LinearLayout ll_invoice_select;
    LinearLayout ll_invoice_select_not;
    ImageView img_invoice_select;
    ImageView img_invoice_select_not;
    EditText et_invoice_rise;
    /**
     * Whether an invoice is wanted; the two option rows set it, and it starts from the "is" extra.
     */
    boolean isOpen = false;
    /**
     * Title last received or confirmed; it changes only on confirm, so leaving by back returns the
     * incoming title, not unsaved edits.
     */
    String paperTitle = "";
    /**
     * One intent shared by every exit path, so extras put on it before finish are the result.
     */
    Intent mIntent=new Intent();
    @Override
    protected String getPageTitle() {
        return "发票信息";
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_invoice_information;
    }

    @Override
    protected void initChild(Bundle savedInstanceState) {
        initView();
        setView();
        init();
    }

    private void initView() {
        ll_invoice_select = (LinearLayout) findViewById(R.id.ll_invoice_select);
        ll_invoice_select_not = (LinearLayout) findViewById(R.id.ll_invoice_select_not);
        img_invoice_select = (ImageView) findViewById(R.id.img_invoice_select);
        img_invoice_select_not = (ImageView) findViewById(R.id.img_invoice_select_not);
        et_invoice_rise = (EditText) findViewById(R.id.et_invoice_rise);
    }

    private void setView() {
        setRightText();
        tv_right.setText("确定");
        ll_right.setOnClickListener(this);
        topLeftImageView.setOnClickListener(this);
        ll_invoice_select.setOnClickListener(this);
        ll_invoice_select_not.setOnClickListener(this);
    }

    private void init() {
        // The result is set before any choice is made, so every exit returns code 200, which
        // matches the check in the caller's onActivityResult.
        setResult(200, mIntent);
        paperTitle = getIntent().getStringExtra("title");
        isOpen = getIntent().getBooleanExtra("is", false);
        if (isOpen) {
            img_invoice_select.setImageResource(R.drawable.icon_chossen);
            img_invoice_select_not.setImageResource(R.drawable.icon_chossen_hui);
        } else {
            img_invoice_select.setImageResource(R.drawable.icon_chossen_hui);
            img_invoice_select_not.setImageResource(R.drawable.icon_chossen);
        }
        et_invoice_rise.setText(paperTitle);
    }

    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_invoice_select:
                isOpen = true;
                img_invoice_select.setImageResource(R.drawable.icon_chossen);
                img_invoice_select_not.setImageResource(R.drawable.icon_chossen_hui);
                break;
            case R.id.ll_invoice_select_not:
                isOpen = false;
                img_invoice_select.setImageResource(R.drawable.icon_chossen_hui);
                img_invoice_select_not.setImageResource(R.drawable.icon_chossen);
                break;
            // The back button returns the current choice with the last confirmed title.
            case R.id.ll_base_back:
                mIntent.putExtra("is", isOpen);
                mIntent.putExtra("title", paperTitle);
                finish();
                break;
            case R.id.ll_right:
                if (isOpen) {
                    // With an invoice chosen, an empty title shows a toast and the page stays
                    // open.
                    if ("".equals(et_invoice_rise.getText().toString())) {
                        T.showShort(mContext, "请输入发票抬头");
                        break;
                    }
                    paperTitle = et_invoice_rise.getText().toString();
                    mIntent.putExtra("is", isOpen);
                    mIntent.putExtra("title", paperTitle);
                    finish();
                } else {
                    // Choosing no invoice returns an empty title.
                    mIntent.putExtra("is", isOpen);
                    mIntent.putExtra("title", "");
                    finish();
                }

                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key returns the same extras as the back button, then finishes.
                mIntent.putExtra("is", isOpen);
                mIntent.putExtra("title", paperTitle);
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
