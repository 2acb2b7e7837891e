/*
 * Caps the phone field at 11 characters by removing the character just typed once the text grows
 * past that.
 */
package com.cq.cbcm.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.cq.cbcm.util.ToastUtils;

class TaskPhoneWatcher implements TextWatcher {
    final TaskFragment fragment;

    TaskPhoneWatcher(TaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        // With a plain caret, start and end are equal, so the delete range below covers one
        // character.
        int selectionStart = fragment.phoneEdit.getSelectionStart();
        int selectionEnd = fragment.phoneEdit.getSelectionEnd();
        // At 12 characters, the character before the cursor is removed and the cursor is put
        // where that character stood.
        if(editable.length() > 11)
        {
            ToastUtils.showToast(fragment.getActivity(), "\u624b\u673a\u53f7\u4e0d\u80fd\u8d85\u8fc711\u4e2a\u5b57\u7b26\uff01");
            editable.delete(selectionStart - 1, selectionEnd);
            // Example: a twelfth digit typed at the end gives caret 12; delete(11, 12) removes it,
            // setText writes the 11 digits back, and the caret goes to 11.
            fragment.phoneEdit.setText(editable);
            fragment.phoneEdit.setSelection(selectionStart - 1);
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
