/*
 * Edits one text value (nickname, real name or phone number, chosen by the "type" extra) and hands
 * it back to the caller through the activity result. The result Intent is registered at start-up
 * and filled just before finish: the submit button puts the edited text under "data", while the
 * back control and the hardware back key put the original value back.
 */
package com.alderia.unitedconstruction.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytetor.utils.T;
import com.alderia.unitedconstruction.R;

public class EditDataActivity extends BaseActivity implements View.OnClickListener {
    EditText et_modify_edit_name;
    LinearLayout ll_modify_edit_six;
    TextView tv_edit_data_tip;
    String input;
    String inputold;
    int type = -1;
    Intent mIntent = new Intent();

    @Override
    protected String getPageTitle() {
        return "";
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_edit_data;
    }

    @Override
    protected void initChild(Bundle savedInstanceState) {
        initView();
        setView();
        init();
    }

    private void initView() {
        ll_modify_edit_six = (LinearLayout) this.findViewById(R.id.ll_modify_edit_six);
        et_modify_edit_name = (EditText) this.findViewById(R.id.et_modify_edit_name);
        tv_edit_data_tip = (TextView) this.findViewById(R.id.tv_edit_data_tip);
    }


    private void setView() {
        setRightGrayText("提交");
        ll_right.setOnClickListener(this);
        topLeftImageView.setOnClickListener(this);
    }

    private void init() {
        // setResult keeps a reference to mIntent, so the "data" extra added later, just before
        // finish, still reaches the caller with result code 200.
        setResult(200, mIntent);
        type = this.getIntent().getIntExtra("type", -1);
        // inputold keeps the value passed in, so cancelling returns it unchanged. If the extra is
        // missing, both fields are null and the edit box stays empty.
        inputold = input = this.getIntent().getStringExtra("data");
        if (input != null && !"".equals(input)) {
            et_modify_edit_name.setText(input);
        }
        // Type 1, 2 and 3 set the tip, title and hint; type 3 also limits input to numbers. Any
        // other type leaves the empty page title from getPageTitle.
        if (type == 1) {
            tv_edit_data_tip.setText("好昵称让同行更容易记住你");
            topTitle.setText("更改昵称");
            et_modify_edit_name.setHint("请输入昵称");
        } else if (type == 2) {
            tv_edit_data_tip.setText("好姓名让同行更容易记住你");
            topTitle.setText("更改姓名");
            et_modify_edit_name.setHint("请输入真实姓名");
        } else if(type == 3){
            tv_edit_data_tip.setText("好号码让同行更容易记住你");
            topTitle.setText("更改手机号码");
            et_modify_edit_name.setHint("请输入电话号码");
			et_modify_edit_name.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
        // This panel is hidden for every type.
        ll_modify_edit_six.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Going back returns the original value rather than whatever was typed.
            case R.id.ll_base_back:
                mIntent.putExtra("data", inputold);
                finish();
                break;
            case R.id.ll_right:
                // Empty text blocks submission; any non-empty text, whitespace included, is
                // returned as typed.
                if("".equals(et_modify_edit_name.getText().toString())){
                    T.showShort(mContext, "内容不能为空");
                    return;
                }
                input = et_modify_edit_name.getText().toString();
                mIntent.putExtra("data", input);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed here and returns the original value, matching the
        // top-left back control.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mIntent.putExtra("data", inputold);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };
}
