/*
 * Shows one web page. newInstance puts the title and url in the arguments. onCreateView clears the
 * in-memory cache, installs a WebPageClient given this fragment and the url, and finds the
 * progress view. onViewCreated loads the url and sends the title through notifyMessage.
 */
package com.miteto.cutin.playlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.miteto.cutin.R;
import com.miteto.cutin.playlist.base.CallbackFragment;
import com.miteto.cutin.util.ViewUtil;

public class WebViewFragment extends CallbackFragment
{
	private WebView webView;
	View progressView;

	public static WebViewFragment newInstance(String title, String url)
	{
		WebViewFragment fragment = new WebViewFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("url", url);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_webview, container, false);
		webView = (WebView) ViewUtil.findView(view, R.id.webview);
        // Passing false clears only the RAM cache and leaves cached disk files in place.
        webView.clearCache(false);
		Bundle bundle = getArguments();
		webView.setWebViewClient(new WebPageClient(this,bundle.getString("url")));
		progressView = ViewUtil.findView(view, R.id.progress);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle bundle = getArguments();
		// The load starts after onCreateView has installed the client, so that client handles it.
		webView.loadUrl(bundle.getString("url"));
		notifyMessage(bundle.getString("title"));

	}
}
