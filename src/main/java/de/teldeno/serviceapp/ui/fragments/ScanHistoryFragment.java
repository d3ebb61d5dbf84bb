/*
 * Shows the saved scan history in a RecyclerView, where tapping an entry retries its scan and
 * entries can be deleted by swiping a row to the end or by selecting several rows in an action
 * mode. A ScanHistoryViewModel owns the data: the fragment observes its entry list, progress flag
 * and scan results, and passes delete and retry requests back to it. The action mode and the swipe
 * callback share state, because swiping is switched off while rows are being selected and switched
 * back on when the mode ends, including when the fragment pauses. The edit menu button is visible
 * only while the history has entries.
 */
package de.teldeno.serviceapp.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.adapter.ScanHistoryAdapter;
import de.teldeno.serviceapp.databinding.FragmentScanHistoryBinding;
import de.teldeno.serviceapp.model.ScanHistoryEntry;
import de.teldeno.serviceapp.network.api.ApiController;
import de.teldeno.serviceapp.tracking.TrackingManager;
import de.teldeno.serviceapp.viewmodel.ScanHistoryViewModel;

import java.util.List;

public class ScanHistoryFragment extends Fragment {

    /**
     * Set in onCreateView and read by the menu, the action mode and the observers, so each of
     * those depends on the view already existing.
     */
    FragmentScanHistoryBinding binding;
    private ScanHistoryViewModel viewModel;
    /**
     * Non-null only while the multi-selection mode is open; onDestroyActionMode clears it, and
     * onPause and the delete dialog use that to decide whether anything needs finishing.
     */
    private ActionMode actionMode;
    /**
     * Kept so the list observer can toggle the edit item later; it stays null until the menu is
     * created, which showActionModeButton checks for.
     */
    private Menu menu;
    /**
     * Created with the view and shared with the action mode, which disables swiping while rows are
     * being selected.
     */
    private SwipeDeleteCallback swipeDeleteCallback;

    public ScanHistoryFragment() {
        //empty constructor required
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(ScanHistoryViewModel.class);
        // Without this call, onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.menu = menu;
        inflater.inflate(R.menu.menu_scan_history, menu);
        // The menu can be built after the list has already arrived, so the edit button is set from
        // the adapter's current count here as well as in the list observer.
        showActionModeButton(binding.scanHistory.getAdapter().getItemCount() > 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.edit) {
            createActionMode();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * initialChecked is the long-pressed entry that starts out checked, or null when the mode is
     * opened from the edit button.
     */
    private void createActionMode(@Nullable ScanHistoryEntry initialChecked) {
        actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new ActionMode.Callback() {

            private final ScanHistoryAdapter adapter = (ScanHistoryAdapter) binding.scanHistory.getAdapter();

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.menu_scan_history_action_mode, menu);
                MenuItem item = menu.findItem(R.id.delete);
                // The adapter reports every change in the checked count. The title shows that
                // count, and the delete button is enabled at full opacity only while at least one
                // entry is checked; otherwise it is disabled and fades to half opacity over 100
                // ms.
                adapter.startMultiSelection(initialChecked, (int checkedCount) -> {
                    mode.setTitle(getString(R.string.checked_count, checkedCount));
                    if (adapter.getCheckedEntries().size() > 0) {
                        item.getActionView().setEnabled(true);
                        item.getActionView().animate().setDuration(100).alpha(1f);
                    } else {
                        item.getActionView().setEnabled(false);
                        item.getActionView().animate().setDuration(100).alpha(.5f);
                    }
                });
                // Turned off so that a swipe cannot delete a row while rows are being selected.
                swipeDeleteCallback.setSwipeable(false);
                // Delete is wired to the action view rather than to onActionItemClicked, which
                // returns false, and it reads the checked list at the moment of the click.
                item.getActionView().setOnClickListener(v -> showDeleteCheckedEntriesConfirmation(adapter.getCheckedEntries()));
                ((CheckBox) menu.findItem(R.id.checkAll).getActionView().findViewById(R.id.checkbox)).setOnCheckedChangeListener((buttonView, isChecked) -> adapter.checkAll(isChecked));
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Runs however the mode ends, whether by back, by delete or by onPause: it clears
                // the selection, drops the reference and restores swiping.
                adapter.stopMultiSelection();
                actionMode = null;
                swipeDeleteCallback.setSwipeable(true);
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });
    }

    private void showDeleteCheckedEntriesConfirmation(final List<ScanHistoryEntry> checkedEntries) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.delete_entries)
                .setMessage(R.string.delete_entries_message)
                .setPositiveButton(android.R.string.yes, (DialogInterface dialog, int which) -> {
                    // All checked entries reach the view model in a single call as an array.
                    viewModel.onDeleteRequests(checkedEntries.toArray(new ScanHistoryEntry[0]));
                    // Finishing the mode calls onDestroyActionMode, which clears actionMode; a
                    // pause may have finished it already.
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void createActionMode() {
        createActionMode(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Finishing the mode here ensures it is not left open after a pause; onDestroyActionMode
        // then resets the shared state.
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_scan_history, container, false);

        final ScanHistoryAdapter adapter = new ScanHistoryAdapter(getContext());

        adapter.setListener(new ScanHistoryAdapter.OnScanHistoryEntryClickedListener() {
            @Override
            public void onScanHistoryItemClickedListener(ScanHistoryEntry entry) {
                // The outcome of the retry arrives through the getScanResults observer below.
                viewModel.retryScan(entry);
            }

            @Override
            public void onScanHistoryItemLongClickedListener(ScanHistoryEntry entry) {
                // A long press opens the selection mode with the pressed entry already checked.
                createActionMode(entry);
            }
        });

        binding.scanHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.scanHistory.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        binding.scanHistory.setAdapter(adapter);

        ((SimpleItemAnimator) binding.scanHistory.getItemAnimator()).setSupportsChangeAnimations(false);

        // Kept hidden until the first list arrives, after which the observer sets it from the list
        // size.
        binding.scanHistoryEmpty.setVisibility(View.INVISIBLE);

        // A swipe only asks the view model to delete the entry; the adapter itself is not changed
        // here, and the list on screen changes when the observer submits the new entries.
        swipeDeleteCallback = new SwipeDeleteCallback(getContext()) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Maps the swiped holder to the entry at its current adapter position.
                viewModel.onDeleteRequests(adapter.getScanHistoryEntryAt(viewHolder.getAdapterPosition()));
            }
        };
        new ItemTouchHelper(swipeDeleteCallback).attachToRecyclerView(binding.scanHistory);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registered here, after the view exists, and bound to the view lifecycle so that each new
        // view gets its own observers.
        viewModel.getScanHistoryEntries().observe(getViewLifecycleOwner(), scanHistoryEntries -> {

            // An empty list hides the edit button and shows the empty view; for example, deleting
            // the last entry switches both.
            showActionModeButton(scanHistoryEntries.size() > 0);

            if (scanHistoryEntries.size() == 0) {
                binding.scanHistoryEmpty.setVisibility(View.VISIBLE);
            } else {
                binding.scanHistoryEmpty.setVisibility(View.INVISIBLE);
            }

            ((ScanHistoryAdapter) binding.scanHistory.getAdapter()).submitList(scanHistoryEntries);

        });

        viewModel.getShowProgress().observe(getViewLifecycleOwner(), (Boolean showProgress) -> {
            if (showProgress) {
                binding.progressOverlay.setVisibility(View.VISIBLE);
            } else {
                binding.progressOverlay.setVisibility(View.GONE);
            }
        });

        viewModel.getScanResults().observe(getViewLifecycleOwner(), scanResult -> {

            if (scanResult.getThrowable() != null) {

                //----------------
                //Error handling
                //----------------
                if (scanResult.getThrowable() instanceof ApiController.ApiCallException) {
                    ApiController.ApiCallException exception = ((ApiController.ApiCallException) scanResult.getThrowable());
                    // A 400 status shows the server's message, or the invalid-code text if that
                    // message is empty; any other status or exception type shows the generic
                    // no-data text.
                    if (exception.getStatusCode() == 400) {
                        String message = exception.getMessage();
                        if (!message.isEmpty()) {
                            presentScanError(message);
                        } else {
                            presentScanError(getString(R.string.invalid_qr_code));
                        }
                    } else presentScanError(getString(R.string.no_data));
                } else presentScanError(getString(R.string.no_data));
                // An error result ends handling here, so no product or web page is shown.
                return;
            }

            // Product information takes priority over a web page. On success the hosting context
            // is cast to ScannerFragment.ScannerFragmentCallback, so the host activity must
            // implement that interface.
            if (scanResult.getProductInformation() != null) { //SUCCESS
                ((ScannerFragment.ScannerFragmentCallback) getContext()).scannerFragmentProductInformationChanged(scanResult.getProductInformation());
            } else if (scanResult.getWebPage().getUrl() != null) {
                // A URL result opens in an external app; if no app can handle it, a toast is shown
                // instead.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(scanResult.getWebPage().getUrl()));
                try {
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getContext(), R.string.no_browser, Toast.LENGTH_LONG).show();
                }
            }

        });

    }

    private void presentScanError(String errorMessage) {
        Context context = getContext();
        // A result can arrive after the fragment has been detached, in which case no dialog is
        // shown.
        if (context != null) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.error)
                    .setMessage(errorMessage)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        TrackingManager.getInstance().setCurrentScreen(getActivity(), "scan_history");

        // The history is reloaded on every resume, so entries added elsewhere appear when the user
        // returns.
        viewModel.refreshScanHistoryEntries();

        updateActionBar();
    }

    /**
     * Shows the up arrow and the title; this returns early if the fragment is detached or the
     * activity has no action bar.
     */
    private void updateActionBar() {
        AppCompatActivity activity = ((AppCompatActivity) getActivity());
        if (activity == null) {
            return;
        }
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setDisplayShowTitleEnabled(true);
            activity.getSupportActionBar().setTitle(getString(R.string.scan_history));
        }
    }

    private void showActionModeButton(boolean visible) {
        // The menu or its edit item may not exist yet when the first list arrives.
        if (menu != null && menu.findItem(R.id.edit) != null) {
            menu.findItem(R.id.edit).setVisible(visible);
        }
    }

    /**
     * Swipe-to-end deletion that draws a background in failColor, with a delete icon, behind the
     * row while it is displaced.
     */
    abstract static class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {

        private Drawable background;
        private Drawable icon;

        public SwipeDeleteCallback(Context context) {
            // Passing 0 drag directions and END swipe directions means rows can be swiped but
            // never dragged.
            super(0, ItemTouchHelper.END);

            background = new ColorDrawable(ContextCompat.getColor(context, R.color.failColor));
            icon = ContextCompat.getDrawable(context, R.drawable.ic_delete_black_24dp);
        }

        /**
         * Setting the swipe directions to 0 disables swiping; restoring END enables it again.
         */
        public void setSwipeable(boolean swipeable) {
            if (swipeable) {
                setDefaultSwipeDirs(ItemTouchHelper.END);
            } else {
                setDefaultSwipeDirs(0);
            }
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            // Draws only while the row is displaced; at rest the background is collapsed.
            if (dX != 0) {
                View itemView = viewHolder.itemView;

                final int BOUNDARY_SIZE = 0;
                final int BOUNDARY_SIZE_CORNER = 0;

                // The icon is centred vertically and placed the same distance from the left edge.
                // For example, with a 72 px row and a 24 px icon the margin is 24, so the icon
                // covers left+24 to left+48 and top+24 to top+48.
                int iconMargin = (itemView.getHeight() - icon.getIntrinsicHeight()) / 2;
                int iconLeft = itemView.getLeft() + iconMargin;
                int iconTop = itemView.getTop() + (itemView.getHeight() - icon.getIntrinsicHeight()) / 2;
                int iconRight = itemView.getLeft() + iconMargin + icon.getIntrinsicWidth();
                int iconBottom = iconTop + icon.getIntrinsicHeight();

                icon.setBounds(iconLeft, iconTop, iconRight, iconBottom);
                // Both inset constants are 0, so the background fills the whole row rectangle.
                background.setBounds(itemView.getLeft() + BOUNDARY_SIZE,
                        itemView.getTop() + BOUNDARY_SIZE_CORNER,
                        itemView.getRight() - BOUNDARY_SIZE,
                        itemView.getBottom() - BOUNDARY_SIZE);

                background.draw(c);
                icon.draw(c);

            } else {
                // Collapses the background to an empty rectangle once the row is no longer
                // displaced.
                background.setBounds(0, 0, 0, 0);
            }
        }
    }
}
