/*
 * Reads the code once from the data, puts it in the text view, wires the copy and close buttons,
 * then shows. Copy places the code on the clipboard as plain text, shows a toast and dismisses.
 */
package com.cq.cbcm.widget;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cq.cbcm.R;

import org.json.JSONObject;

/**
 * Shows the user's invite code (invite_code of the data), with a button that copies it; shown as
 * soon as it is built.
 */
public class InviteCodeDialog extends Dialog {

    /**
     * context is final because the copy listener uses it for the clipboard service and the toast.
     */
    public InviteCodeDialog(final Context context, JSONObject data) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_invite_code);
        // Without an invite_code key the view is blank, and copying puts an empty string on the
        // clipboard.
        final String code = data.optString("invite_code", "");
        ((TextView) findViewById(R.id.invite_code_text)).setText(code);
        findViewById(R.id.invite_code_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The code is the one captured at construction.
                clipboard.setPrimaryClip(ClipData.newPlainText("invite_code", code));
                Toast.makeText(context, "邀请码已复制", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
        findViewById(R.id.invite_code_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show();
    }
}
