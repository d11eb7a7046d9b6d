/*
 * First tutorial page, with no state of its own. It inflates a fixed layout with no parent, and
 * newInstance just constructs it.
 */
package com.miteto.cutin.playlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miteto.cutin.R;

public class TutorialPage01Fragment extends Fragment
{

	public static TutorialPage01Fragment newInstance()
	{
		return new TutorialPage01Fragment();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.tutorial_page01,null);
	}
}
