/*
 * Displays scan history entries in a RecyclerView, with DiffUtil deciding which rows change when a
 * new list is submitted. In normal mode, taps and long presses go to the registered listener.
 * After startMultiSelection, taps instead toggle per-entry flags in a map, all rows are rebound to
 * show checkboxes, and the checked count goes to a CheckedCountListener. stopMultiSelection drops
 * the map and that listener, so checkAll and getCheckedEntries depend on selection being active.
 * Each row shows a success or failure indicator, the timestamp in the device's date and time
 * formats, and the entry type's string resource.
 */
package de.teldeno.serviceapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.model.ScanHistoryEntry;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanHistoryAdapter extends ListAdapter<ScanHistoryEntry, ScanHistoryAdapter.ScanHistoryViewHolder> {

    private final Context context;
    /**
     * True between startMultiSelection and stopMultiSelection. Binding and both click handlers
     * branch on it.
     */
    private boolean isMultiSelection;
    /**
     * Checked flag per entry, keyed by the entry object, so lookups depend on ScanHistoryEntry's
     * equals and hashCode. It is null outside multi-selection.
     */
    private Map<ScanHistoryEntry, Boolean> checkedState;
    private CheckedCountListener checkedCountListener;

    /**
     * Called only in normal mode. In multi-selection, taps toggle flags and long presses return
     * false without calling it.
     */
    public interface OnScanHistoryEntryClickedListener {
        void onScanHistoryItemClickedListener(ScanHistoryEntry scanHistoryItem);
        void onScanHistoryItemLongClickedListener(ScanHistoryEntry scanHistoryItem);
    }

    /**
     * Receives the number of true flags after startMultiSelection, checkAll and each toggling tap.
     */
    public interface CheckedCountListener {
        void onCheckedCountChanged(int numberOfChecked);
    }

    /**
     * Built once from the context, so every row follows the device's locale and 12/24-hour
     * setting.
     */
    private final DateFormat dateFormat;
    private final DateFormat timeFormat;
    private OnScanHistoryEntryClickedListener listener;

    public ScanHistoryAdapter(Context context) {
        super(new ScanHistoryDiffCallback());
        dateFormat = android.text.format.DateFormat.getLongDateFormat(context);
        timeFormat = android.text.format.DateFormat.getTimeFormat(context);

        this.context = context;
    }

    public void setListener(OnScanHistoryEntryClickedListener listener) {
        this.listener = listener;
    }

    /**
     * Only entries present at this moment get a map entry. The one identical to selectedEntry
     * starts checked and the rest start unchecked, so three entries with the second passed in
     * report 1.
     */
    public void startMultiSelection(ScanHistoryEntry selectedEntry, CheckedCountListener checkedCountListener) {

        this.checkedCountListener = checkedCountListener;

        isMultiSelection = true;
        checkedState = new HashMap<>();

        for (int i=0;i<getItemCount();++i) {
            ScanHistoryEntry entry = getItem(i);

            // This is a reference comparison, so selectedEntry must be the very object from this
            // list, such as one from getScanHistoryEntryAt, to be preselected.
            checkedState.put(entry, entry == selectedEntry);
        }
        // Rebinds every row so the checkboxes appear, then reports the count.
        refresh();
        notifyCheckedCountListener();
    }

    /**
     * After this, checkAll and getCheckedEntries need a new startMultiSelection, because the map
     * they read is null.
     */
    public void stopMultiSelection() {
        isMultiSelection = false;
        checkedState = null;
        checkedCountListener = null;
        refresh();
    }

    /**
     * Sets every current entry to the same flag. For example, checkAll(true) with five entries
     * reports 5.
     */
    public void checkAll(boolean checked) {
        for (int i=0;i<getItemCount();++i) {
            ScanHistoryEntry entry = getItem(i);
            checkedState.put(entry, checked);
        }

        refresh();
        notifyCheckedCountListener();
    }

    /**
     * Rebinds all rows rather than one, since checkbox visibility or state can change for every
     * row.
     */
    private void refresh() {
        notifyItemRangeChanged(0, getItemCount());
    }

    private void notifyCheckedCountListener() {
        // Does nothing after stopMultiSelection. Otherwise it counts the true values across the
        // whole map on each call.
        if (checkedCountListener != null && checkedState != null) {
            int count = 0;

            for (boolean checked : checkedState.values()) {
                if (checked) {
                    count++;
                }
            }

            checkedCountListener.onCheckedCountChanged(count);
        }
    }

    @NonNull
    @Override
    public ScanHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not consulted.
        return new ScanHistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_scan_history_entry, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull ScanHistoryViewHolder holder, int position) {

        ScanHistoryEntry scanHistoryEntry = getItem(position);

        if (scanHistoryEntry.isSuccess()) {
            holder.resultIndicator.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.circle_succeeded));
        } else {
            holder.resultIndicator.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.circle_failed));
        }

        // Date reads the timestamp as epoch milliseconds. The date and time strings are joined
        // with ", ".
        Date date = new Date(scanHistoryEntry.getTimestamp());
        String dateTime = dateFormat.format(date) + ", " + timeFormat.format(date);
        holder.dateTime.setText(dateTime);

        // The entry type carries the string resource id shown as the subline.
        holder.subline.setText(scanHistoryEntry.getType().resId);

        if (isMultiSelection) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // The Boolean is unboxed, so each bound entry needs a map value, meaning it was in the
            // list when selection started.
            holder.checkBox.setChecked(checkedState.get(scanHistoryEntry));
        } else {
            // Unchecking as well as hiding clears any state a recycled holder kept from
            // multi-selection.
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.checkBox.setChecked(false);
        }
    }

    public ScanHistoryEntry getScanHistoryEntryAt(int position) {
        return getItem(position);
    }

    /**
     * Walks the adapter's current order, so checked entries come back in display order. Each
     * element is looked up in the map, which requires multi-selection to be active.
     */
    public List<ScanHistoryEntry> getCheckedEntries() {
        List<ScanHistoryEntry> checkedEntries = new ArrayList<>();

        for (int i=0;i<getItemCount();++i) {
            ScanHistoryEntry element = getItem(i);
            if (checkedState.get(element)) {
                checkedEntries.add(element);
            }
        }

        return checkedEntries;
    }

    /**
     * Non-static inner class, so the listeners can call getItem and read the adapter's selection
     * fields.
     */
    class ScanHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView dateTime;
        TextView subline;
        ImageView resultIndicator;
        CheckBox checkBox;

        /**
         * Listeners are attached once per holder. They resolve the entry when clicked, not when
         * bound, because holders are reused for other positions.
         */
        public ScanHistoryViewHolder(View v) {
            super(v);
            dateTime = v.findViewById(R.id.scan_history_date_time);
            subline = v.findViewById(R.id.scan_history_type);
            resultIndicator = v.findViewById(R.id.scan_history_result);
            checkBox = v.findViewById(R.id.scan_history_checkbox);

            v.setOnClickListener(view -> {

                // Uses the holder's current adapter position, so the click resolves to the entry
                // bound now; a holder without one, during an update, ignores the tap.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                ScanHistoryEntry clickedScanHistoryEntry = getItem(getAdapterPosition());

                if (isMultiSelection) {
                    // Flips the flag, for example false to true, then rebinds all rows and reports
                    // the new count.
                    checkedState.put(clickedScanHistoryEntry, !checkedState.get(clickedScanHistoryEntry));

                    refresh();
                    notifyCheckedCountListener();
                } else {
                    if (listener != null) {
                        listener.onScanHistoryItemClickedListener(clickedScanHistoryEntry);
                    }
                }
            });

            // In multi-selection, the long press is left unconsumed and the listener is not
            // called.
            v.setOnLongClickListener(view -> {

                if (isMultiSelection) {
                    return false;
                }

                // The event is consumed only when a listener exists and the holder has a valid
                // position.
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onScanHistoryItemLongClickedListener(getItem(getAdapterPosition()));
                    return true;
                }
                return false;
            });
        }
    }

    /**
     * Entries with equal ids are the same item. Such items count as unchanged when their success
     * flags match.
     */
    private static class ScanHistoryDiffCallback extends DiffUtil.ItemCallback<ScanHistoryEntry> {

        @Override
        public boolean areItemsTheSame(@NonNull ScanHistoryEntry oldItem, @NonNull ScanHistoryEntry newItem) {
            return oldItem.getId().equals(newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull ScanHistoryEntry oldItem, @NonNull ScanHistoryEntry newItem) {
            return oldItem.isSuccess() == newItem.isSuccess();
        }
    }
}
