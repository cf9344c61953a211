package com.melrivio.carshare.dialog;

import app.map.BaseDialogFragment;
import app.map.ConfirmDialog;

/** A confirm dialog whose builder the screens set up field by field (the *Id setters are other names of the same setters). */
public class CustomDialog extends ConfirmDialog {
    public static class Builder<B extends Builder<B>> extends ConfirmDialog.Builder<B> {
        public B setTitleId(int titleId) {
            return setTitle(titleId);
        }

        public B setMessageId(int messageId) {
            return setMessage(messageId);
        }

        public B setPositiveId(int textId) {
            return setPositiveButton(textId);
        }

        public B setNegativeId(int textId) {
            return setNegativeButton(textId);
        }

        @Override
        public BaseDialogFragment build() {
            return withArguments(new CustomDialog());
        }
    }
}
