/*
 * Recolours the positive button of the terms dialog's AlertDialog each time the switch changes:
 * the coloured button text when checked, the grey divider colour when not.
 */
package app.map;

import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.melrivio.carshare.dialog.TermsAndConditionsDialog;
import com.melrivio.carshare.ff.helloscoot.prod.R;

/** The terms dialog's accept button looks active only while the agreement switch is on. */
public class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final TermsAndConditionsDialog dialog;

    public AgreementCheckListener(TermsAndConditionsDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Only the text colour changes; whether the button is enabled is left as it is.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(dialog.getContext(), checked ? R.color.colored_button_text : R.color.grey_divider));
    }
}
