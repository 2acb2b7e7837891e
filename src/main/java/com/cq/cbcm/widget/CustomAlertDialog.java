package com.cq.cbcm.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cq.cbcm.R;

/**
 * Alert with a title, a message, one button and a close mark; it shows itself when built. Until
 * listeners are set, the button and the close mark just close it.
 */
public class CustomAlertDialog extends Dialog {

    private TextView mTitle;
    private TextView mContent;
    private TextView mButton;
    private View mClose;

    public CustomAlertDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_custom_alert);
        mTitle = (TextView) findViewById(R.id.alert_title);
        mContent = (TextView) findViewById(R.id.alert_content);
        mButton = (TextView) findViewById(R.id.alert_button);
        mClose = findViewById(R.id.alert_close);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        // Both share one dismiss listener. A listener set later replaces it and must call close()
        // itself.
        mButton.setOnClickListener(close);
        mClose.setOnClickListener(close);
        // Already visible, so the setters change the text of a showing dialog.
        show();
    }

    /**
     * Called with a String, this overload runs instead of Dialog's setTitle(CharSequence).
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    public void setButtonText(String text) {
        mButton.setText(text);
    }

    public void hideCloseButton() {
        mClose.setVisibility(View.GONE);
    }

    /** Listener of the button. */
    public void setOnClickListener(View.OnClickListener listener) {
        mButton.setOnClickListener(listener);
    }

    /** Listener of the close mark. */
    public void setOnClickXListener(View.OnClickListener listener) {
        mClose.setOnClickListener(listener);
    }

    public void close() {
        dismiss();
    }
}
