package com.melrivio.carshare.dialog;

import app.map.BaseDialogFragment;
import app.map.ConfirmDialog;

/** A confirm dialog whose builder the screens set up field by field. */
public class CustomDialog extends ConfirmDialog {
    public static class Builder<B extends Builder<B>> extends ConfirmDialog.Builder<B> {
        @Override
        public BaseDialogFragment build() {
            return withArguments(new CustomDialog());
        }
    }
}
