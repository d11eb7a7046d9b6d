/*
 * General message dialog whose title, body text and two button labels all come from arguments,
 * with any part passed as null left out. Only buttons whose labels were given are created, and the
 * body area is hidden when there is no text.
 */
package com.miteto.cutin.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miteto.cutin.R;
import com.miteto.cutin.dialog.base.ContentDialogFragment;
import com.miteto.cutin.util.ViewUtil;

public class MessageDialog  extends ContentDialogFragment {

	public static MessageDialog newInstance(String title, String text, String positive, String negative) {
		MessageDialog frg = new MessageDialog();
		Bundle args = new Bundle();
		// Null values are not stored, so containsKey in onCreateView tells whether each part was
		// supplied.
		if(title != null) {
			args.putString("title", title);
		}
		if(text != null) {
			args.putString("text", text);
		}
		if(positive != null) {
			args.putString("positive", positive);
		}
		if(negative != null) {
			args.putString("negative", negative);
		}
		frg.setArguments(args);
		return frg;
	}

	/**
	 * Same dialog with no body text, so the body container ends up hidden.
	 */
	public static MessageDialog newInstance(String title, String positive, String negative) {
		return newInstance(title, null, positive, negative);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View result = super.onCreateView(inflater, container, savedInstanceState);

		Bundle args = getArguments();
		ViewGroup body = getBodyContainer();

		if(args.containsKey("text")) {
			// The message layout is attached inside the body container, so the text view is looked
			// up there.
			inflater.inflate(R.layout.dialog_content_message, body, true);
			TextView tv = ViewUtil.findView(body, R.id.text);
			tv.setText(args.getString("text"));
		} else {
			body.setVisibility(View.GONE);
		}

		if(args.containsKey("title")) {
			setTitle(args.getString("title"));
		}

		if(args.containsKey("positive")) {
			// Only the positive button delivers a result. The negative one just calls dismiss() on the
			// dialog.
			setRightButton(args.getString("positive"), new PositiveClickListener(this));
		}

		if(args.containsKey("negative")) {
			setLeftButton(args.getString("negative"), new DismissClickListener(this));
		}
		return result;
	}

}
