/*
 * Tutorial page that shows one image and one message, both given as resource ids. newInstance
 * stores them in fields rather than in arguments. onSaveInstanceState therefore writes them under
 * the keys image and message, and onCreate reads them back when a saved state contains message.
 */
package com.miteto.cutin.playlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miteto.cutin.R;

public class TutorialPageFragment extends Fragment
{
	private int imageRes;
	private int messageRes;

	public static TutorialPageFragment newInstance(int image,int message)
	{
		TutorialPageFragment fragment = new TutorialPageFragment();
		fragment.imageRes = image;
		fragment.messageRes = message;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ((savedInstanceState != null) && savedInstanceState.containsKey("message"))
		{
			imageRes = savedInstanceState.getInt("image");
			messageRes = savedInstanceState.getInt("message");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("image", imageRes);
		outState.putInt("message",messageRes);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Both ids go straight into the views, so they must be valid resources by this point; the
		// layout is inflated without a parent.
		View v = inflater.inflate(R.layout.tutorial_page02_04,null);

		((TextView)v.findViewById(R.id.text1)).setText(messageRes);
		((ImageView)v.findViewById(R.id.image1)).setImageResource(imageRes);


		return v;
	}
}
