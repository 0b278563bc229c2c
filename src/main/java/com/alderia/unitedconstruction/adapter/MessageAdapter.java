/*
 * ListView adapter over MessageModel items. It fills the title, creation date and content into
 * each row and keeps the three text views in a ViewHolder stored as the row's tag. set() replaces
 * the list and redraws.
 */
package com.alderia.unitedconstruction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.model.MessageModel;

import java.util.List;

/**
 * Message list rows: title, time and the start of the content.
 */
public class MessageAdapter extends BaseAdapter {
	LayoutInflater mInflater;
	List<MessageModel> mList;

	public MessageAdapter(Context context, List<MessageModel> mList) {
		this.mInflater = LayoutInflater.from(context);
		this.mList = mList;
	}

	public int getCount() {
		// A null list gives zero rows.
		return mList == null ? 0 : mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Only a freshly inflated row runs findViewById. A recycled row gets its holder back from
		// the tag, which avoids repeated view lookups while scrolling.
		if (view == null) {
			view = mInflater.inflate(R.layout.item_message, parent, false);
			holder = new ViewHolder();
			holder.tv_message_title = (TextView) view.findViewById(R.id.tv_message_title);
			holder.tv_message_time = (TextView) view.findViewById(R.id.tv_message_time);
			holder.tv_message_content = (TextView) view.findViewById(R.id.tv_message_content);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		MessageModel mMessageModel = mList.get(position);
		holder.tv_message_title.setText(mMessageModel.getTitle());
		holder.tv_message_time.setText(mMessageModel.getCreateDate());
		holder.tv_message_content.setText(mMessageModel.getContent());
		return view;
	}

	public void set(List<MessageModel> mls) {
		this.mList = mls;
		notifyDataSetChanged();
	}

	/**
	 * Holds only the three row views, so binding a row just sets their text.
	 */
	class ViewHolder {
		TextView tv_message_title, tv_message_time, tv_message_content;
	}
}
