/*
 * Reuses the PIN validation layout, hiding its subtitle, its not-received text and its get-code
 * button. The title, the help text and the code length come from the arguments. Both user actions
 * are forwarded to the listener field, which must be set before either can happen.
 */
package com.melrivio.carshare.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.melrivio.carshare.ff.helloscoot.prod.R;

/**
 * The second factor's code entry, on the PIN screen's layout: its title, digitsCount digits and
 * the need-help link; the code typed in full goes to the listener.
 */
public class TwoFactorCodeFragment extends Fragment {
    public interface TwoFactorCodeListener {
        void onPinEntered(CharSequence code);

        void onNeedHelp();
    }

    public TwoFactorCodeListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pincode_validation, container, false);
        // The arguments must be present: title, needHelpMessage and digitsCount are all read from
        // them without a null check.
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.pin_title_txt)).setText(args.getString("title"));
        view.findViewById(R.id.pin_subTitle_txt).setVisibility(View.GONE);
        view.findViewById(R.id.pin_not_received_txt).setVisibility(View.GONE);
        view.findViewById(R.id.pin_get_the_code).setVisibility(View.GONE);
        TextView needHelp = view.findViewById(R.id.pin_need_help);
        needHelp.setText(args.getString("needHelpMessage"));
        needHelp.setOnClickListener(v -> listener.onNeedHelp());
        PinEntryEditText code = view.findViewById(R.id.pin_value);
        // digitsCount sets how many characters the field accepts. If the argument is absent,
        // getInt returns 0.
        code.setMaxLength(args.getInt("digitsCount"));
        code.setOnPinEnteredListener(entered -> listener.onPinEntered(entered));
        return view;
    }
}
