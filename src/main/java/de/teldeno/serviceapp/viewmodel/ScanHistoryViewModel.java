/*
 * Exposes the scan history as LiveData and lets the screen retry or delete entries, with each
 * change written through ScanHistoryController and then re-read from it. retryScan turns on the
 * progress flag and requests the entry's URL through ApiController. In either callback it tracks
 * the result, publishes it on scanResults and turns the flag off. Deletion, a retry response, and
 * a retry failure judged invalid all end in refreshScanHistoryEntries, so observers see the
 * controller's list after the change.
 */
package de.teldeno.serviceapp.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import de.teldeno.serviceapp.model.ScanHistoryController;
import de.teldeno.serviceapp.model.ScanHistoryEntry;
import de.teldeno.serviceapp.model.ScanResult;
import de.teldeno.serviceapp.model.SingleLiveEvent;
import de.teldeno.serviceapp.network.api.ApiController;
import de.teldeno.serviceapp.network.api.StrictCallback;
import de.teldeno.serviceapp.tracking.TrackingManager;

import java.util.List;

import retrofit2.Call;

/**
 * ViewModel that uses {@link ScanHistoryController} to retrieve {@link ScanHistoryEntry} and
 * changes them in the {@link ScanHistoryController} as well.
 */
public class ScanHistoryViewModel extends ViewModel {

    private MutableLiveData<List<ScanHistoryEntry>> scanHistoryEntries;
    private SingleLiveEvent<ScanResult> scanResults;
    private MutableLiveData<Boolean> showProgress;

    /**
     * All three LiveData objects are created here, so the getters never return null and observers
     * can attach before any retry runs.
     */
    public ScanHistoryViewModel() {
        this.scanHistoryEntries = new MutableLiveData<>();
        this.scanResults = new SingleLiveEvent<>();
        this.showProgress = new MutableLiveData<>();
    }

    public LiveData<List<ScanHistoryEntry>> getScanHistoryEntries() {
        return scanHistoryEntries;
    }

    public LiveData<ScanResult> getScanResults() {
        return scanResults;
    }

    public LiveData<Boolean> getShowProgress() {
        return showProgress;
    }

    /**
     * The copy is taken before the request so the type set in a callback goes onto it and reaches
     * the stored history only through updateEntry. On a response, an entry whose isSuccess is
     * already true keeps its type. Otherwise a VERIFICATION or WEBSITE result sets the matching
     * entry type, and any other result type throws IllegalStateException inside the callback.
     */
    public void retryScan(ScanHistoryEntry entry) {
        showProgress.setValue(true);
        ScanHistoryEntry clone = entry.clone();
        ApiController.getInstance().requestScanResult(entry.getUrl()).enqueue(new StrictCallback<ScanResult>() {
            @Override
            public void onResponse(Call<ScanResult> call, ScanResult scanResult) {
                TrackingManager.getInstance().trackScanResult(scanResult);
                if (!entry.isSuccess()) {
                    ScanHistoryEntry.Type newType;
                    if (scanResult.getType() == ScanResult.Type.VERIFICATION) {
                        newType = ScanHistoryEntry.Type.VERIFICATION;
                    } else if (scanResult.getType() == ScanResult.Type.WEBSITE) {
                        newType = ScanHistoryEntry.Type.WEBSITE;
                    } else {
                        throw new IllegalStateException("Result must have either productInformation or webPage set.");
                    }
                    clone.setType(newType);
                    ScanHistoryController.getInstance().updateEntry(clone);
                }
                refreshScanHistoryEntries();
                scanResults.setValue(scanResult);
                showProgress.setValue(false);
            }

            // A failed request is wrapped as a ScanResult carrying the throwable, so observers get
            // it on the same stream as successes. The entry is rewritten as INVALID only when that
            // wrapped result reports isScanResultInvalid; otherwise the history is left as it was.
            @Override
            public void onFailure(Call<ScanResult> call, Throwable t) {
                ScanResult failureScanResult = new ScanResult(null, t, null);
                TrackingManager.getInstance().trackScanResult(failureScanResult);
                scanResults.setValue(failureScanResult);
                showProgress.setValue(false);
                if (failureScanResult.isScanResultInvalid()) {
                    clone.setType(ScanHistoryEntry.Type.INVALID);
                    ScanHistoryController.getInstance().updateEntry(clone);
                    refreshScanHistoryEntries();
                }
            }
        });
    }

    /**
     * Re-reads the whole list from the controller and publishes it; setValue requires the caller
     * to be on the main thread.
     */
    public void refreshScanHistoryEntries() {
        scanHistoryEntries.setValue(ScanHistoryController.getInstance().getScanHistoryEntries());
    }

    public void onDeleteRequests(ScanHistoryEntry... entriesToDelete) {
        ScanHistoryController.getInstance().removeEntries(entriesToDelete);
        refreshScanHistoryEntries();
    }
}
