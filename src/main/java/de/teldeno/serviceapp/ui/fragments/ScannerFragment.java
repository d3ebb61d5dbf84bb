/*
 * Shows a camera code scanner, passes each decoded text to a ScannerViewModel, and reacts to the
 * result by forwarding product information to the host activity, opening a web page or showing an
 * error. The host must implement ScannerFragmentCallback, which onAttach enforces. The scanner is
 * created lazily by startScanner and starts on resume only when camera permission is held. It is
 * released on pause and after each decode, and dropped together with the view; tapping the scanner
 * view or dismissing an error starts it again. Pending network work is cancelled when the fragment
 * stops.
 */
package de.teldeno.serviceapp.ui.fragments;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.budiyev.android.codescanner.CodeScanner;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.databinding.FragmentScannerBinding;
import de.teldeno.serviceapp.model.ProductInformation;
import de.teldeno.serviceapp.network.api.ApiController;
import de.teldeno.serviceapp.tracking.TrackingManager;
import de.teldeno.serviceapp.viewmodel.ScannerViewModel;

public class ScannerFragment extends Fragment {

    private static final String TAG = ScannerFragment.class.getCanonicalName();
    /**
     * The request code that onRequestPermissionsResult matches against.
     */
    private static final int CAM_REQUEST_CODE = 828;

    /**
     * The host activity, set in onAttach; it receives product results and history clicks.
     */
    private ScannerFragmentCallback mCallback;
    /**
     * Null until the first startScanner call, and null again after onDestroyView, so each new view
     * gets a scanner bound to its own scanner view.
     */
    private CodeScanner mCodeScanner;
    private FragmentScannerBinding mBinding;

    private ScannerViewModel mViewModel;

    public ScannerFragment() {
        //needs empty constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The view model exists before onCreateView, so the observers registered there can use it.
        setupViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_scanner, container, false);
        setupUserInterface();
        startObservingViewModel();
        // Asks for the camera permission only if it is missing. The scanner is not started here;
        // onResume starts it after checking the permission again.
        requestCameraPermission();
        return mBinding.getRoot();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mCallback = (ScannerFragmentCallback) context;
        } catch (ClassCastException e) {
            // Rethrown with the context's name, so a host that does not implement the callback
            // fails as soon as it attaches.
            throw new ClassCastException(context.toString() + " must implement 'ScannerFragmentCallback'");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() == null) {
            Log.e(TAG, "onResume(): getActivity() returned null");
            return;
        }

        TrackingManager.getInstance().setCurrentScreen(getActivity(), "scanner");
        updateUserInterface();
        // Without the permission the scanner stays hidden, and the empty view with its settings
        // button remains visible.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            startScanner();
        }

    }

    @Override
    public void onPause() {
        // Shows the action bar again, since updateActionBar hides it while the scanner is on
        // screen; a missing activity or action bar is caught and logged.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        } catch (NullPointerException e) {
            Log.e(TAG, "Nullpointer Exception during onPause() \n" + e.getLocalizedMessage());
        }
        // Releases the camera whenever the fragment leaves the foreground.
        stopScanner();
        super.onPause();
    }

    @Override
    public void onStop() {
        // Any network request still pending from a scan is cancelled when the fragment stops.
        mViewModel.onCancelNetworkActions();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The old scanner is bound to the destroyed view's scanner view; clearing it makes
        // startScanner build a new one for the next view.
        mCodeScanner = null;
        super.onDestroyView();
    }

    private void showScanHistory() {
        mCallback.onShowScanHistoryClicked();
    }

    private void requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.CAMERA},
                    CAM_REQUEST_CODE
            );
        }
    }

    /**
     * Exactly one of the two is visible: the scanner with its hint, or the empty view.
     */
    private void setScannerVisible(boolean isVisible) {
        mBinding.scannerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mBinding.scannerEmptyView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        mBinding.scanCodeHint.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void setupViewModel() {

        mViewModel = ViewModelProviders.of(this).get(ScannerViewModel.class);

    }

    private void startObservingViewModel() {

        mViewModel.getScanResult().observe(getViewLifecycleOwner(), scanResult -> {

            // A null result is only logged and leaves the progress bar unchanged.
            if (scanResult == null) {
                Log.e(TAG, "Scan result is null");
                return;
            }

            // The progress bar shown at decode time is hidden as soon as any result arrives.
            mBinding.scanProgressBar.setVisibility(View.GONE);

            if (scanResult.getThrowable() != null) {
                if (scanResult.getThrowable() instanceof ApiController.ApiCallException) {
                    ApiController.ApiCallException exception = ((ApiController.ApiCallException) scanResult.getThrowable());
                    // A 400 status shows the server's message, or the invalid-code text if that
                    // message is empty; any other failure shows the no_data_retry_history text.
                    if (exception.getStatusCode() == 400) {
                        String message = exception.getMessage();
                        if (!message.isEmpty()) {
                            presentScanError(message);
                        } else {
                            presentScanError(getString(R.string.invalid_qr_code));
                        }
                    } else presentScanError(getString(R.string.no_data_retry_history));
                } else presentScanError(getString(R.string.no_data_retry_history));

                return;
            }

            // Product information takes priority, and a web page is opened only when no product
            // came back.
            if (scanResult.getProductInformation() != null) { //SUCCESS
                mCallback.scannerFragmentProductInformationChanged(scanResult.getProductInformation());
            } else if (scanResult.getWebPage().getUrl() != null) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(scanResult.getWebPage().getUrl()));
                try {
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getContext(), R.string.no_browser, Toast.LENGTH_LONG).show();
                }
            }

        });

        // Scoped to the view, so a recreated view does not add a second observer.
        mViewModel.getEvent().observe(getViewLifecycleOwner(), message -> Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show());

    }

    private void presentScanError(String errorMessage) {
        Context context = getContext();
        if (context != null) {
            // The dialog cannot be cancelled, so OK is the only way out, and OK restarts the
            // scanner that was released at decode time.
            new AlertDialog.Builder(context)
                    .setTitle(R.string.error)
                    .setMessage(errorMessage)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> startScanner())
                    .show();
        }

    }

    private void setupUserInterface() {

        mBinding.settingsButton.setOnClickListener(e -> openApplicationDetailsSettings());
        mBinding.showScanHistory.setOnClickListener(e -> showScanHistory());
        // The scanner stays hidden until startScanner runs.
        setScannerVisible(false);

    }

    private void updateUserInterface() {
        updateActionBar();
    }

    private void updateActionBar() {
        AppCompatActivity activity = ((AppCompatActivity) getActivity());
        if (activity == null) {
            return;
        }
        if (activity.getSupportActionBar() != null) {
            // The action bar is hidden while scanning; onPause shows it again.
            activity.getSupportActionBar().hide();
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            activity.getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * Builds the scanner once per view. The decode callback switches to the UI thread before
     * touching views, releases the camera so no further code is decoded until the scanner is
     * started again, vibrates for 50 ms, shows progress and hands the text to the view model.
     */
    private void setupScanner() throws IllegalStateException {

        if (getActivity() == null) {
            Log.e(TAG, "getActivity() returned null");
            return;
        }

        if (mCodeScanner == null) {
            mCodeScanner = new CodeScanner(getActivity(), mBinding.scannerView);
            mCodeScanner.setDecodeCallback(result -> getActivity().runOnUiThread(() -> {
                stopScanner();
                vibrate(50);
                mBinding.scanProgressBar.setVisibility(View.VISIBLE);
                mViewModel.scanResultChanged(result.getText(), getContext());
            }));
        }

        // The view styling is applied on every setup, with the frame and mask made transparent.
        mBinding.scannerView.setAutoFocusButtonVisible(false);
        mBinding.scannerView.setFlashButtonVisible(true);
        mBinding.scannerView.setFrameThickness(0);
        mBinding.scannerView.setFrameColor(getResources().getColor(R.color.transparentColor));
        mBinding.scannerView.setMaskColor(getResources().getColor(R.color.transparentColor));
        // Tapping the scanner view starts the scanner again after a decode has released it.
        mBinding.scannerView.setOnClickListener(e -> startScanner());

    }

    private void startScanner() {
        if (mCodeScanner == null) {
            // An IllegalStateException during setup is logged, and the scanner is then left
            // hidden.
            try {
                setupScanner();
            } catch (IllegalStateException e) {
                Log.e(TAG, e.getLocalizedMessage());
                return;
            }
        }
        setScannerVisible(true);
        mCodeScanner.startPreview();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == CAM_REQUEST_CODE) {
            // An empty result array, as when the request is cancelled, is treated like a denial
            // and shows a toast; a grant is only logged.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "The permission to use the camera has been granted");
            } else {
                Toast.makeText(getContext(), R.string.toast_scanner_needs_camera, Toast.LENGTH_LONG).show();
            }
        }

    }

    private void stopScanner() {
        // The scanner is null when it was never started or after the view has been destroyed.
        if (mCodeScanner != null) {
            mCodeScanner.releaseResources();
        }
    }

    /**
     * Opens this app's system details page, where the camera permission can be granted.
     */
    private void openApplicationDetailsSettings() {

        if (getActivity() == null || getActivity().getPackageName() == null) {
            Log.e(TAG, "getActivity() or getActivity.getPackageName() returned null");
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * On API 26 and later this plays a one-shot effect at the default amplitude, and on older
     * versions it uses the duration call; nothing happens if the context or the vibrator service
     * is missing.
     */
    private void vibrate(long milliseconds) {
        if (getContext() != null) {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            /* new vibration API for android version 26 or higher*/
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                VibrationEffect vibrationEffect = VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE);
                if (vibrator != null)
                    vibrator.vibrate(vibrationEffect);

            } else {
                //deprecated in API 26
                if (vibrator != null)
                    vibrator.vibrate(milliseconds);
            }
        }
    }

    /**
     * Implemented by the host activity; ScanHistoryFragment also casts its context to this
     * interface to deliver product results.
     */
    public interface ScannerFragmentCallback {

        void scannerFragmentProductInformationChanged(ProductInformation result);

        void onShowScanHistoryClicked();

    }
}
