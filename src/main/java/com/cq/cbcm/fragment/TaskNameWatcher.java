/*
 * Caps the name field at 20 characters by trimming back any edit that goes past the limit.
 */
package com.cq.cbcm.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.cq.cbcm.util.ToastUtils;

class TaskNameWatcher implements TextWatcher {
    final TaskFragment fragment;

    TaskNameWatcher(TaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        // Cursor positions are read after the edit, so they sit just past the character that was
        // typed.
        int selectionStart = fragment.nameEdit.getSelectionStart();
        int selectionEnd = fragment.nameEdit.getSelectionEnd();
        if(editable.length() > 20)
        {
            ToastUtils.showToast(fragment.getActivity(), "\u59d3\u540d\u4e0d\u80fd\u8d85\u8fc720\u4e2a\u5b57\u7b26\uff01");
            // Example: with the caret at 21 in a 21-character text, delete(20, 21) drops that last
            // character and the caret returns to 20.
            editable.delete(selectionStart - 1, selectionEnd);
            fragment.nameEdit.setText(editable);
            fragment.nameEdit.setSelection(selectionStart - 1);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
