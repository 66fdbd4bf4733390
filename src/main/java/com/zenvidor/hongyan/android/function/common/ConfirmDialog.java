/*
 * Shows the dialog_confirm layout as an untitled dialog, with one shared click handler on its
 * close, cancel and confirm buttons. The confirm action is set after construction. The hide
 * methods remove the title, cancel or close from the layout for simpler prompts.
 */
package com.zenvidor.hongyan.android.function.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;

/**
 * A dialog with a title, a message, a close, a cancel and a confirm button. Each button closes
 * it; confirm runs its listener first.
 */
public class ConfirmDialog extends Dialog {

    private final TextView titleText, messageText, closeButton, confirmButton;
    protected final TextView cancelButton;
    private View.OnClickListener confirmListener;

    public ConfirmDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android accepts window features only before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        titleText = (TextView) findViewById(R.id.tv_dialog_title);
        messageText = (TextView) findViewById(R.id.tv_dialog_message);
        closeButton = (TextView) findViewById(R.id.tv_dialog_close);
        cancelButton = (TextView) findViewById(R.id.tv_dialog_cancel);
        confirmButton = (TextView) findViewById(R.id.tv_dialog_confirm);
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Buttons are told apart by identity. The listener is read at click time, so
                // setOnConfirmListener may be called at any point before the tap.
                if (view == confirmButton && confirmListener != null) {
                    confirmListener.onClick(view);
                }
                // Dismissing after the listener means the listener runs while the dialog is still
                // showing. Every button closes the dialog, whether or not a listener is set.
                dismiss();
            }
        };
        closeButton.setOnClickListener(dismissListener);
        cancelButton.setOnClickListener(dismissListener);
        confirmButton.setOnClickListener(dismissListener);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void hideTitle() {
        titleText.setVisibility(View.GONE);
    }

    public void hideCancelButton() {
        cancelButton.setVisibility(View.GONE);
    }

    public void hideCloseButton() {
        closeButton.setVisibility(View.GONE);
    }
}
