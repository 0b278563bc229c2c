/*
 * Chat screen built on BaseActivity hooks that hosts a conversation list fragment.
 */
package com.alderia.unitedconstruction.rong;

import android.os.Bundle;

import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.activity.BaseActivity;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * 融云会话主页：会话列表
 */
public class MainActivity extends BaseActivity {

	@Override
	protected String getPageTitle() {
		return "我的聊友";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_rong_main;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		// Adds only on a fresh start: after recreation the fragment manager restores the existing
		// fragment, and adding again would stack a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_rong_main, new ConversationListFragment()).commit();
		}
	}
}
