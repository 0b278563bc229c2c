/*
 * Redraws the list from RongIM's recorded conversations on each resume and on profile refreshes
 * while resumed, unlike the real fragment, which loads stored conversations with portraits and
 * unread counts.
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in for the RongCloud conversation list: a list of the started conversations whose type is named
 * in the list URI, each shown by its title, else the peer's name, else the peer id.
 */
public class ConversationListFragment extends Fragment {
    private Uri uri;
    private ArrayAdapter<String> adapter;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.onUserInfoRefreshed = this::show;
        show();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIM.onUserInfoRefreshed = null;
    }

    private void show() {
        adapter.clear();
        for (Conversation c : RongIM.conversations) {
            if (uri == null || uri.getQueryParameter(c.type.getName()) != null) {
                UserInfo peer = TextUtils.isEmpty(c.title) ? RongIM.userInfo(c.targetId) : null;
                adapter.add(!TextUtils.isEmpty(c.title) ? c.title : peer != null ? peer.getName() : c.targetId);
            }
        }
    }
}
