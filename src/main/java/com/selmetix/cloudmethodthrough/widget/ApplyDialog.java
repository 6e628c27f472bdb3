/*
 * Builds a confirmation dialog from a layout with a message and two text buttons. The Builder
 * collects the message, button texts, listeners and whether only the sure button shows. create
 * inflates the layout and wires both buttons; each click dismisses the dialog, then calls its
 * listener with the builder. Texts and visibility are copied into the views when create runs, but
 * listeners are read from the builder at click time.
 */
package com.selmetix.cloudmethodthrough.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selmetix.cloudmethodthrough.R;

/**
 * 提示对话框：一段提示语，确定和取消两个按钮（或只有确定）
 */
public class ApplyDialog extends Dialog {

    public ApplyDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String reminder;
        /**
         * These defaults are used when setSure or setCancel is never called.
         */
        private String sureText = "确定";
        private String cancelText = "取消";
        private boolean singleSureButton;
        private OnSureClickListener onSureClickListener;
        private OnCancelClickListener onCancelClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setReminder(String reminder) {
            this.reminder = reminder;
            return this;
        }

        /**
         * A null listener still sets the text; the button then only dismisses the dialog.
         */
        public Builder setSure(String text, OnSureClickListener listener) {
            sureText = text;
            onSureClickListener = listener;
            return this;
        }

        public Builder setCancel(String text, OnCancelClickListener listener) {
            cancelText = text;
            onCancelClickListener = listener;
            return this;
        }

        public Builder setSingleSureButton(boolean singleSureButton) {
            this.singleSureButton = singleSureButton;
            return this;
        }

        /**
         * Each call makes a new dialog, so one builder can create several.
         */
        public ApplyDialog create() {
            final ApplyDialog dialog = new ApplyDialog(context);
            dialog.setContentView(R.layout.dialog_apply);
            ((TextView) dialog.findViewById(R.id.tv_reminder)).setText(reminder);
            TextView tvSure = (TextView) dialog.findViewById(R.id.tv_sure);
            TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
            tvSure.setText(sureText);
            tvCancel.setText(cancelText);
            // GONE rather than INVISIBLE, so a hidden cancel button takes no space in the layout.
            tvCancel.setVisibility(singleSureButton ? View.GONE : View.VISIBLE);
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, whether or not a listener
                    // is set.
                    dialog.dismiss();
                    if (onSureClickListener != null) {
                        onSureClickListener.onClick(Builder.this);
                    }
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (onCancelClickListener != null) {
                        onCancelClickListener.onClick(Builder.this);
                    }
                }
            });
            return dialog;
        }

        public interface OnSureClickListener {
            void onClick(Builder builder);
        }

        public interface OnCancelClickListener {
            void onClick(Builder builder);
        }
    }
}
