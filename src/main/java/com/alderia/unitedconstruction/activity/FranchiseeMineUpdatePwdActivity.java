/*
 * Password-change screen: gives BaseActivity its title and layout and binds the current-password
 * field, the two new-password fields and the OK button through xUtils injection.
 */
package com.alderia.unitedconstruction.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alderia.unitedconstruction.R;

/**
 * 修改密码
 */
public class FranchiseeMineUpdatePwdActivity extends BaseActivity {

    @ViewInject(R.id.et_franchisee_mine_pwd)
    private EditText et_franchisee_mine_pwd;
    @ViewInject(R.id.et_franchisee_mine_new_pwd)
    private EditText et_franchisee_mine_new_pwd;
    @ViewInject(R.id.et_franchisee_mine_new_pwd_again)
    private EditText et_franchisee_mine_new_pwd_again;
    @ViewInject(R.id.btn_franchisee_mine_ok)
    private Button btn_franchisee_mine_ok;

    @Override
    protected String getPageTitle() {
        return "修改密码";
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_franchisee_mine_update_pwd;
    }

    @Override
    protected void initChild(Bundle savedInstanceState) {
        // Injection only fills the annotated fields; this class attaches no listener to the button
        // or the fields.
        ViewUtils.inject(this);
    }
}
