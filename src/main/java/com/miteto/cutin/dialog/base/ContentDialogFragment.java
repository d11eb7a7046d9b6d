/*
 * Provides the shared dialog frame that the other fragments in this package extend. onCreateView
 * inflates one layout with a header, a body container, a progress view, an empty message and a
 * footer with two buttons, and keeps a reference to each. Subclasses add their own content to the
 * body through getBodyContainer() and call the setters to fill in the header and buttons. Each
 * setter also makes the section that holds its view visible. The divider between the buttons
 * appears only once both buttons are shown, whichever is shown first.
 */
package com.miteto.cutin.dialog.base;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miteto.cutin.R;
import com.miteto.cutin.trigger.Trigger;
import com.miteto.cutin.util.DisplayUtil;
import com.miteto.cutin.util.ViewUtil;

/**
 * Every setter below uses views bound in onCreateView(LayoutInflater, ...). Calling one before that runs
 * throws NullPointerException.
 */
abstract public class ContentDialogFragment extends ThemedDialogFragment {

    private View headerView;
    private TextView titleView;
    private ViewGroup bodyContainer;
    private View progressView;
    private TextView emptyView;
    private View footerView;
    private View buttonDivider;
    private TextView rightButton;
    private TextView leftButton;

    protected void setTitle(String title) {
        titleView.setText(title);
        headerView.setVisibility(View.VISIBLE);
    }

    protected void setTitleWithColor(String title, int textColor) {
        titleView.setText(title);
        titleView.setTextColor(textColor);
        headerView.setVisibility(View.VISIBLE);
    }

    /**
     * setCompoundDrawables draws the icon at the bounds it already has, so the drawable's bounds
     * must be set before this call, as setTitleFromPackage does. The 8dp padding separates the
     * icon from the text.
     */
    protected void setTitleWithIcon(CharSequence title, Drawable drawable) {
        final int padding = DisplayUtil.dpToPx(getResources(), 8);
        titleView.setText(title);
        titleView.setCompoundDrawables(drawable, null, null, null);
        titleView.setCompoundDrawablePadding(padding);
        headerView.setVisibility(View.VISIBLE);
    }

    /**
     * The name and icon come from the trigger, not from the ResolveInfo's own label, and the
     * icon's bounds are left as the trigger returns them.
     */
    protected void setTitleFromItem(Trigger trigger, ResolveInfo item) {
        final FragmentActivity activity = getActivity();
        CharSequence name = trigger.getName(activity);
        Drawable drawable = trigger.getLargeIcon(activity, item);
        setTitleWithIcon(name, drawable);
    }

    protected void setTitleFromPackage(PackageManager packageManager, ResolveInfo info) {
        CharSequence name = info.loadLabel(packageManager);
        Drawable drawable = info.loadIcon(packageManager);
        // The icon is a 40dp square.
        final int iconSize = DisplayUtil.dpToPx(getResources(), 40);
        drawable.setBounds(0, 0, iconSize, iconSize);
        setTitleWithIcon(name, drawable);
    }

    /**
     * Subclasses add their content views to this group after super.onCreateView has run.
     */
    protected ViewGroup getBodyContainer() {
        return bodyContainer;
    }

    public void setProgressVisible(boolean visible) {
        progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * No method in this class hides the empty view again, so once shown it stays visible unless a
     * subclass changes it.
     */
    public void setEmptyMessage(String emptyMessage) {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(emptyMessage);
    }

    /**
     * Because this method and showLeftButton make the same check, either order works: showing the
     * right button and then the left shows the divider in the second call, and so does the
     * reverse. With only one button shown, the divider stays hidden.
     */
    protected void showRightButton(View.OnClickListener onClickListener) {
        footerView.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(onClickListener);
        if (leftButton.getVisibility() == View.VISIBLE) {
            buttonDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Calling this again replaces both the listener and the text.
     */
    protected void setRightButton(CharSequence text, View.OnClickListener onClickListener) {
        showRightButton(onClickListener);
        rightButton.setText(text);
    }

    protected void setRightButtonEnabled(boolean enabled) {
        rightButton.setEnabled(enabled);
    }

    protected void setRightButtonText(CharSequence text) {
        rightButton.setText(text);
    }

    protected void showLeftButton(View.OnClickListener onClickListener) {
        footerView.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(onClickListener);
        if (rightButton.getVisibility() == View.VISIBLE) {
            buttonDivider.setVisibility(View.VISIBLE);
        }
    }

    protected void setLeftButton(CharSequence text, View.OnClickListener onClickListener) {
        showLeftButton(onClickListener);
        leftButton.setText(text);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root is not attached here;
        // DialogFragment places the returned view in the dialog.
        View view = inflater.inflate(R.layout.dialog_content, null);

        headerView = ViewUtil.findView(view, R.id.header);
        titleView = (TextView) ViewUtil.findView(view, R.id.title);

        bodyContainer = (ViewGroup) view.findViewById(R.id.body);
        progressView = ViewUtil.findView(view, R.id.progress);
        emptyView = (TextView) ViewUtil.findView(view, R.id.empty);

        footerView = ViewUtil.findView(view, R.id.footer);
        buttonDivider = ViewUtil.findView(view, R.id.buttonDivider);

        rightButton = (TextView) ViewUtil.findView(view, R.id.buttonRight);
        leftButton = (TextView) ViewUtil.findView(view, R.id.buttonLeft);

        return view;
    }

}
