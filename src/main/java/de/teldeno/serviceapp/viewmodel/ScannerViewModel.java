/*
 * Takes a scanned URL, asks ApiController for its scan result, publishes the outcome on a one-time
 * event and records a history entry through ScanHistoryController. A null or empty URL goes
 * straight to an error message on the event stream and starts no request. A successful response
 * stores a VERIFICATION or WEBSITE entry. A failure is published as a ScanResult wrapping the
 * throwable and stored as INVALID or UNKNOWN. The latest request is kept in a field so
 * onCancelNetworkActions can cancel it.
 */
package de.teldeno.serviceapp.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.model.ScanHistoryController;
import de.teldeno.serviceapp.model.ScanHistoryEntry;
import de.teldeno.serviceapp.model.ScanResult;
import de.teldeno.serviceapp.model.SingleLiveEvent;
import de.teldeno.serviceapp.network.NetworkCancellation;
import de.teldeno.serviceapp.network.api.ApiController;
import de.teldeno.serviceapp.network.api.StrictCallback;
import de.teldeno.serviceapp.tracking.TrackingManager;

import retrofit2.Call;

/**
 * ViewModel that requests scan results for scanned urls and records them in the scan history.
 */
public class ScannerViewModel extends AndroidViewModel implements NetworkCancellation {

    private SingleLiveEvent<ScanResult> mScanResult;
    private SingleLiveEvent<String> mEvent;
    /**
     * Only the most recently started request is held; a new scan replaces it, so cancelling
     * reaches that one alone.
     */
    private Call<ScanResult> call;

    public ScannerViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Created lazily. The callbacks also go through this getter, so a result still has a LiveData
     * to land in if no observer has asked for it yet.
     */
    public MutableLiveData<ScanResult> getScanResult() {
        if (mScanResult == null) {
            mScanResult = new SingleLiveEvent<>();
        }
        return mScanResult;
    }

    public SingleLiveEvent<String> getEvent() {
        if (mEvent == null) {
            mEvent = new SingleLiveEvent<>();
        }
        return mEvent;
    }

    public void scanResultChanged(String url, Context context){
        if(url == null || url.isEmpty()){
            mEvent.setValue(context.getString(R.string.error_while_scanning));
            return;
        }
        call = ApiController.getInstance().requestScanResult(url);
        call.enqueue(new StrictCallback<ScanResult>() {
            @Override
            public void onResponse(Call<ScanResult> call, ScanResult scanResult) {
                TrackingManager.getInstance().trackScanResult(scanResult);
                getScanResult().setValue(scanResult);
                ScanHistoryEntry.Type newType;
                if (scanResult.getType() == ScanResult.Type.VERIFICATION) {
                    newType = ScanHistoryEntry.Type.VERIFICATION;
                } else if (scanResult.getType() == ScanResult.Type.WEBSITE) {
                    newType = ScanHistoryEntry.Type.WEBSITE;
                } else {
                    throw new IllegalStateException("Result must have either productInformation or webPage set.");
                }
                // The entry is stamped with the current wall-clock time in milliseconds.
                ScanHistoryEntry entry = ScanHistoryEntry.create(url, System.currentTimeMillis(), newType);
                ScanHistoryController.getInstance().addEntry(entry);
            }

            @Override
            public void onFailure(Call<ScanResult> call, Throwable t) {
                ScanResult failureScanResult = new ScanResult(null, t, null);
                getScanResult().setValue(failureScanResult);

                TrackingManager.getInstance().trackScanResult(failureScanResult);
                ScanHistoryEntry entry = ScanHistoryEntry.create(url, System.currentTimeMillis(), ScanHistoryEntry.Type.UNKNOWN);
                // Failures that the wrapped result classifies as INVALID are stored as INVALID;
                // every other failure is stored as UNKNOWN.
                if (failureScanResult.getType() == ScanResult.Type.INVALID) {
                    entry.setType(ScanHistoryEntry.Type.INVALID);
                } else {
                    entry.setType(ScanHistoryEntry.Type.UNKNOWN);
                }
                ScanHistoryController.getInstance().addEntry(entry);
            }
        });
    }

    /**
     * Does nothing before the first scan, when no call exists yet.
     */
    @Override
    public void onCancelNetworkActions() {
        if (call != null) {
            call.cancel();
        }
    }

}
