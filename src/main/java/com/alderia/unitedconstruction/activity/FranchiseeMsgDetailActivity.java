/*
 * Message-detail screen: supplies title and layout to BaseActivity, injects the title, time and
 * content text views and calls setOnlyBack, but nothing here writes text into those views.
 */
package com.alderia.unitedconstruction.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alderia.unitedconstruction.R;

/**
 * 消息详情
 */
public class FranchiseeMsgDetailActivity extends BaseActivity {

    @ViewInject(R.id.tv_msg_detail_title)
    private TextView tv_msg_detail_title;

    @ViewInject(R.id.tv_msg_detail_time)
    private TextView tv_msg_detail_time;
    @ViewInject(R.id.tv_msg_detail_content)
    private TextView tv_msg_detail_content;

    @Override
    protected String getPageTitle() {
        return "消息详情";
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_franchisee_msg_detail;
    }

    @Override
    protected void initChild(Bundle savedInstanceState) {
        // Must run before the fields are used, since it fills them.
        ViewUtils.inject(this);
        setOnlyBack();
    }
}
