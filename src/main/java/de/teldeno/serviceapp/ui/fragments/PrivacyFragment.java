/*
 * Displays a bundled privacy page in a WebView and sends every link the user taps to an outside
 * app instead of loading it in place. The HTML is read from a raw resource in onViewCreated, after
 * the binding exists. On each resume the action bar is switched to a privacy title with an up
 * arrow.
 */
package de.teldeno.serviceapp.ui.fragments;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.databinding.FragmentPrivacyBinding;
import de.teldeno.serviceapp.utils.InputStreamHelper;

public class PrivacyFragment extends Fragment {

    private static final String TAG = PrivacyFragment.class.getSimpleName();

    /**
     * Passed as the MIME type; the charset is also given separately as the encoding argument to
     * loadDataWithBaseURL.
     */
    private static final String MIME_TYPE_EXTRA = "text/html; charset=UTF-8";

    private FragmentPrivacyBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_privacy, container, false);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        updateActionBar();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.webView.setWebViewClient(new WebViewClient() {
            // The request-based overload is called on API 24 and newer, and the string overload on
            // older releases. Both funnel into handleUri, so link handling is the same everywhere.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUri(request.getUrl());
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUri(Uri.parse(url));
            }

            private boolean handleUri(Uri uri) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivitySafely(intent);
                // Returning true tells the WebView the navigation was handled, so it never leaves
                // the privacy page, even when no app can open the link.
                return true;
            }
        });

        // Load html from resource
        String html = InputStreamHelper.toString(getResources().openRawResource(R.raw.privacy));

        // An empty result is treated as a failed read, and the fragment fails fast rather than
        // showing a blank page.
        if (html.isEmpty()) {
            throw new IllegalStateException("Could not read privacy");
        }

        binding.webView.setWebChromeClient(new WebChromeClient());
        // The base URL lets relative references in the HTML resolve against the app's bundled
        // assets.
        binding.webView.loadDataWithBaseURL("file:///android_asset/", html, MIME_TYPE_EXTRA, "UTF-8", null);
    }

    private void startActivitySafely(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Could not handle intent", e);
        }
    }

    private void updateActionBar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity == null) {
            return;
        }
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(R.string.privacy);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }
}
