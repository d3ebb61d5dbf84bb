/*
 * Shows the options list: a fixed set of rows from OptionsAdapter plus a version footer. Tapping a
 * row opens a web page in an external browser, asks the host activity to show the privacy screen,
 * or offers to clear the media cache. The view is built once in onCreateView, and onResume
 * re-applies the action bar title and up-arrow state each time. The click handler maps raw list
 * positions to actions, so it must stay in step with the row order the adapter produces.
 */
package de.teldeno.serviceapp.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import de.teldeno.serviceapp.Options;
import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.adapter.OptionsAdapter;
import de.teldeno.serviceapp.databinding.FragmentOptionsBinding;
import de.teldeno.serviceapp.tracking.TrackingManager;
import de.teldeno.serviceapp.utils.DocumentFileUtil;

import java.util.Locale;

public class OptionsFragment extends Fragment {

    private static final String TAG = OptionsFragment.class.getName();


    private FragmentOptionsBinding mBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_options, container, false);
        setupUserInterface();
        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackingManager.getInstance().setCurrentScreen(getActivity(), "options");
        // Runs on every resume, so the title and up arrow are restored after returning from a
        // screen that changed them.
        updateUserInterface();
    }

    private void setupUserInterface() {
        OptionsAdapter adapter = new OptionsAdapter(getContext());
        mBinding.optionsListView.setAdapter(adapter);

        mBinding.optionsListView.setOnItemClickListener((adapterView, view, i, l) -> {
            // Positions are raw ListView indices. Unlisted ones, such as 0 or the footer (which
            // sits after the last adapter row), fall through to default and do nothing.
            switch (i) {
                case 1: showMagazine(); break;
                case 4: showTermsOfUse(); break;
                case 5: showPrivacy(); break;
                case 6: showImprint(); break;
                case 8: clearCaches(); break;
                default: break;
            }

        });

        // Adding a footer makes ListView wrap the adapter in a HeaderViewListAdapter, which is why
        // clearCaches unwraps it before notifying.
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_version, null);
        TextView versionText = footerView.findViewById(R.id.version);
        // Joins the localized label, the version name and the build number, so "1.3.1" and 11 give
        // footer text of the form "<label> 1.3.1 (11)".
        versionText.setText(String.format(Locale.getDefault(), "%s %s (%d)",
                getContext().getString(R.string.version),
                "1.3.1",
                11
        ));
        mBinding.optionsListView.addFooterView(footerView);

    }

    private void showPrivacy() {
        // Relies on the host activity implementing OptionsFragmentCallback; the activity, not this
        // fragment, shows the privacy screen.
        OptionsFragmentCallback callback = (OptionsFragmentCallback) getActivity();
        callback.onPrivacyClicked();
    }

    private void clearCaches() {
        if (getContext() == null) {
            Log.e(TAG, "getContext() returned null");
            return;
        }
        // The size is measured before the dialog opens, so the message can state how much the
        // clear removes, formatted as a short human-readable size.
        final long cacheDirSize = DocumentFileUtil.getMediaCacheDirSize(getContext());
        String cacheDirSizeFormatted = Formatter.formatShortFileSize(getContext(), cacheDirSize);
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.clear_caches)
                .setMessage(getString(R.string.clear_caches_message, cacheDirSizeFormatted))
                .setPositiveButton(R.string.clear, (dialog, which) -> {
                    // Deletes the cached media, then resets the always-open-browser option as part
                    // of the same clear action.
                    DocumentFileUtil.deleteMediaCacheDirContents(getContext());
                    Options.getInstance().resetAlwaysOpenBrowser();
                    // getAdapter returns the footer wrapper, so the OptionsAdapter is taken from
                    // getWrappedAdapter and notified, letting its rows redraw with the reset
                    // option.
                    BaseAdapter adapter = (BaseAdapter)
                            ((HeaderViewListAdapter) mBinding.optionsListView
                                    .getAdapter())
                            .getWrappedAdapter();
                    adapter.notifyDataSetChanged();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }


    private void showTermsOfUse(){
        startBrowserActivity(getString(R.string.terms_of_use_url));
    }

    private void showImprint(){
        startBrowserActivity(getString(R.string.imprint_url));
    }

    private void showMagazine(){
        startBrowserActivity(getString(R.string.magazine_url));
    }

    private void updateUserInterface() {
        updateActionBar();
    }

    private void updateActionBar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity == null) {
            return;
        }
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(getString(R.string.more));
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            activity.getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    private void startBrowserActivity(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        try {
            // Without an app that handles ACTION_VIEW for this URL, startActivity throws
            // ActivityNotFoundException; the toast is shown instead of letting it crash.
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), R.string.no_browser, Toast.LENGTH_LONG).show();
        }
    }

    public interface OptionsFragmentCallback{

        void onPrivacyClicked();

    }
}
