/*
 * Base of every dialog here. It creates an AppCompatDialog with the theme found through the
 * cmDialogTheme attribute, sizes the window to a share of the screen width, and shows at most one
 * instance per class through a tag made from the class name. It also lets dismiss() act only once.
 */
package com.miteto.cutin.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.WindowManager;

import com.miteto.cutin.R;

abstract public class ThemedDialogFragment extends DialogFragment {

    private boolean dismissed;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AppCompatDialog(getActivity(), getThemeResId());
    }

    /**
     * Reads the attribute from the activity's theme, following references, and returns the
     * resource id it points to.
     */
    protected int getThemeResId() {
        TypedValue typedValue = new TypedValue();
        Context context = getActivity();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.cmDialogTheme, typedValue, true);
        return typedValue.resourceId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int orientation = getResources().getConfiguration().orientation;
        // Runs here because the dialog and its window exist by this point.
        applyDialogWidth(orientation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyDialogWidth(newConfig.orientation);
    }

    private void applyDialogWidth(int orientation) {
        // Example: a 1080-pixel-wide portrait screen gives 1080 * 90 / 100 = 972 pixels.
        // Multiplying before dividing keeps the integer result from losing precision.
        int widthPercent = orientation == Configuration.ORIENTATION_LANDSCAPE ? 70 : 90;
        Dialog dialog = getDialog();
        Resources resources = getResources();

        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        int width = resources.getDisplayMetrics().widthPixels; // 画面解像度横
        attributes.width = width * widthPercent / 100;
        dialog.getWindow().setAttributes(attributes);
    }

    /**
     * The tag is the class's simple name, so a second instance of the same class is not shown
     * while one is already in the manager.
     */
    public void showIfAbsent(FragmentManager manager) {
        if (manager.findFragmentByTag(getDialogTag()) == null) {
            super.show(manager, getDialogTag());
        }
    }

    public String getDialogTag() {
        Log.i("DialogTAg", getClass().getSimpleName());
        return getClass().getSimpleName();
    }

    // Dismisses only on the first call.
    @Override
    public void dismiss() {
        if (!dismissed) {
            dismissed = true;
            super.dismiss();
        }
    }
}
