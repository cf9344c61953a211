/*
 * Text field that a validation group checks through hasError. hasError trims the text and picks a
 * string resource: the required-field message when the text is empty, otherwise the validator's
 * result, where 0 means valid.
 */
package com.melrivio.carshare.widgets.validation;

import android.content.Context;
import android.util.AttributeSet;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.FieldValidator;
import app.map.ValidationGroup;
import studio.carbonylgroup.textfieldboxes.ExtendedEditText;

/** A text field that a validation group checks: an empty value, or one that its validator refuses, shows its message. */
public class ValidatedEditText extends ExtendedEditText implements ValidationGroup.Groupable {
    /**
     * Starts with NO_VALIDATION, so a field that is never given a validator still has one to call.
     */
    private FieldValidator validator = FieldValidator.NO_VALIDATION;

    public ValidatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValidator(FieldValidator validator) {
        this.validator = validator;
    }

    public void setValue(String value) {
        setText(value);
    }

    @Override
    public boolean hasError() {
        String value = getText() == null ? "" : getText().toString().trim();
        int message = value.isEmpty() ? R.string.TXT_FIELD_REQUIRED : validator.validate(value);
        // Setting null clears a message left from an earlier failed check. For example, "  " trims
        // to empty and shows the required-field text.
        setError(message == 0 ? null : getContext().getString(message));
        return message != 0;
    }
}
