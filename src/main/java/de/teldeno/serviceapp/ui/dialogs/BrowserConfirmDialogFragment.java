/*
 * Shows a three-button alert that asks whether to open a URL and reports the choice to the hosting
 * activity, which it casts to the callback interface. The URL travels in the fragment's arguments
 * bundle, so it is still there when the dialog is recreated. Yes opens once, the neutral button
 * opens and asks to remember the choice, and No only closes the dialog.
 */
package de.teldeno.serviceapp.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import de.teldeno.serviceapp.R;

/**
 * Asks the user whether a URL should be opened in the browser
 */
public class BrowserConfirmDialogFragment extends DialogFragment {

    private static String ARG_URL = "url";

    /**
     * The hosting activity must implement this, because both confirming buttons cast getActivity()
     * to it when clicked.
     */
    public interface BrowserConfirmDialogCallbacks {
        void onOpenInBrowserAlwaysConfirmed(String url);
        void onOpenInBrowserConfirmed(String url);
    }

    public static BrowserConfirmDialogFragment newInstance(String url) {

        BrowserConfirmDialogFragment frag = new BrowserConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Expects creation through newInstance, since getArguments() is used without a null check.
        final String url = getArguments().getString(ARG_URL);

        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.open_browser_confirmation_title)
                .setMessage(R.string.open_browser_confirmation_message)
                .setPositiveButton(R.string.open_browser_confirmation_yes,
                (dialog, which) -> ((BrowserConfirmDialogFragment.BrowserConfirmDialogCallbacks) getActivity()).onOpenInBrowserConfirmed(url))
                .setNegativeButton(R.string.open_browser_confirmation_no,
                (dialog, which) -> { })
                .setNeutralButton(R.string.open_browser_confirmation_yes_remember,
                (dialog, which) -> ((BrowserConfirmDialogFragment.BrowserConfirmDialogCallbacks) getActivity()).onOpenInBrowserAlwaysConfirmed(url))
                .create();
    }
}
