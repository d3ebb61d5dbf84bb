package de.teldeno.serviceapp.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import de.teldeno.serviceapp.Options;
import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.ui.dialogs.BrowserConfirmDialogFragment;

/**
 * Opens web pages in the browser, after the user's confirmation unless the user chose to always
 * open them.
 */
public class IntentHelper {

    private static final String TAG_BROWSER_CONFIRM_DIALOG = "browser_confirm_dialog";

    /**
     * Opens the url right away when "always open browser" is set, otherwise asks through
     * BrowserConfirmDialogFragment, whose answer reaches the activity's callbacks.
     */
    public static void showConfirmDialogOrOpen(AppCompatActivity activity, String url) {
        if (Options.getInstance().getAlwaysOpenBrowser()) {
            openInBrowser(activity, url);
        } else {
            BrowserConfirmDialogFragment.newInstance(url)
                    .show(activity.getSupportFragmentManager(), TAG_BROWSER_CONFIRM_DIALOG);
        }
    }

    public static void openInBrowser(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_browser, Toast.LENGTH_LONG).show();
        }
    }
}
