/*
 * Gives fragments shared plumbing. It provides a Handler created with the fragment and message
 * display through MessageBar. A hook is called from every lifecycle callback with the class name
 * and the event. It also keeps a SparseArray of Parcelables that subclasses fill through
 * putParcelable; the array survives recreation in the saved-instance Bundle under
 * KEY_TMP_PARCELABLE_INSTANCE, written in onSaveInstanceState and read back in onCreate.
 */
package com.miteto.cutin.playlist.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miteto.widget.MessageBar;

public class BaseFragment extends Fragment {

    /**
     * Created in the constructor, so it is bound to the Looper of the thread that creates the
     * fragment.
     */
    private Handler handler;
    /**
     * Holds Parcelables keyed by int. In onCreate, a restored array replaces it only when one
     * exists.
     */
    private SparseArray parcelables;

    public BaseFragment() {
        handler = new Handler();
        parcelables = new SparseArray();
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Empty hook that receives the subclass's simple name and the event, for example
     * ("ListFragment", "onCreate#null") on a fresh create; a subclass overrides it to record
     * these.
     */
    protected void logLifecycle(String tag, String lifecycle) {

    }

    /**
     * Resolves the string resource and shows it through MessageBar; getString needs the fragment
     * to be attached.
     */
    public void showMessage(int resId) {
        showToast(getString(resId));
    }

    protected void showToast(String message) {
        MessageBar.show(getActivity(), message);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        logLifecycle(getClass().getSimpleName(), "onAttach");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Bundle without the key keeps the empty array from the constructor.
        if (savedInstanceState != null) {
            SparseArray restored = savedInstanceState.getSparseParcelableArray("KEY_TMP_PARCELABLE_INSTANCE");
            if (restored != null) {
                parcelables = restored;
            }
        }
        logLifecycle(getClass().getSimpleName(), "onCreate#" + savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null, which leaves the fragment without a view; subclasses that show UI have to
        // return their own.
        logLifecycle(getClass().getSimpleName(), "onCreateView#" + savedInstanceState);
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        logLifecycle(getClass().getSimpleName(), "onViewCreated#" + savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        logLifecycle(getClass().getSimpleName(), "onActivityCreated#" + savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        logLifecycle(getClass().getSimpleName(), "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        logLifecycle(getClass().getSimpleName(), "onStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        logLifecycle(getClass().getSimpleName(), "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        logLifecycle(getClass().getSimpleName(), "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        logLifecycle(getClass().getSimpleName(), "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logLifecycle(getClass().getSimpleName(), "onDestroy");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads, so the array comes back after recreation.
        outState.putSparseParcelableArray("KEY_TMP_PARCELABLE_INSTANCE", parcelables);
        logLifecycle(getClass().getSimpleName(), "onSaveInstanceState#" + outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        logLifecycle(getClass().getSimpleName(), "onViewStateRestored#" + savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        logLifecycle(getClass().getSimpleName(), "onDetach");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logLifecycle(getClass().getSimpleName(), "onActivityResult#" + data);
    }

    protected void putParcelable(int key, Parcelable parcelable) {
        this.parcelables.put(key, parcelable);
    }

    /**
     * Returns null for an absent key; putParcelable only ever stores Parcelables, so the cast
     * matches.
     */
    protected Parcelable getParcelable(int key) {
        return (Parcelable) this.parcelables.get(key);
    }
}
