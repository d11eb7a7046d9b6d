/*
 * Builds a single-line text prompt on the content dialog. The edit field is inflated into the
 * body, and the right button, labeled by getActionLabel(), runs onActionClick through
 * GuardedClickListener. Each text change sets that button's enabled state from whether the field
 * holds any text.
 */
package com.miteto.cutin.dialog.base;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.miteto.cutin.R;

abstract public class EditTextDialogFragment extends ContentDialogFragment implements TextWatcher {

    private EditText editText;

    protected EditText getEditText() {
        return editText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        final ViewGroup bodyContainer = getBodyContainer();
        inflater.inflate(R.layout.dialog_content_editetext, bodyContainer);
        editText = (EditText) bodyContainer.findViewById(R.id.editText);
        editText.setSingleLine(true);
        editText.addTextChangedListener(this);

        // The guard disables the button on each accepted click. Typing again re-enables it through
        // onTextChanged whenever the text is non-empty.
        setRightButton(getActionLabel(), new GuardedClickListener(this));
        return view;
    }

    abstract protected String getActionLabel();

    protected String getText() {
        return editText.getText().toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: deleting the last character leaves s empty, so the button is disabled; typing
        // one character enables it again.
        setRightButtonEnabled(!TextUtils.isEmpty(s));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    abstract protected void onActionClick(View v);
}
