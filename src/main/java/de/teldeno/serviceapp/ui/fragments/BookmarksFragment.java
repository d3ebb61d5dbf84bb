/*
 * Lists bookmarked documents and rebuilds the list from the view model whenever the fragment
 * resumes or its visibility hint changes. Tapping an entry sends its position to the view model.
 * The view model answers through two LiveData streams: one shows a toast, the other passes a URL
 * to IntentHelper, which may ask for confirmation before opening it. A long-press menu offers
 * Delete, which tells the view model and removes the entry from the current adapter without a
 * reload. The empty view is then recomputed from the adapter's count.
 */
package de.teldeno.serviceapp.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.adapter.BookmarksAdapter;
import de.teldeno.serviceapp.databinding.FragmentBookmarksBinding;
import de.teldeno.serviceapp.model.BookmarkableDocument;
import de.teldeno.serviceapp.utils.IntentHelper;
import de.teldeno.serviceapp.viewmodel.BookmarksViewModel;
import de.teldeno.serviceapp.viewmodel.BookmarksViewModelFactory;

public class BookmarksFragment extends Fragment {

    private static final String TAG = BookmarksFragment.class.getName();
    /**
     * Id of the only context-menu entry, matched again in onContextItemSelected.
     */
    private static final int DELETE_CONTEXT_MENU_ITEM = 0;

    private FragmentBookmarksBinding mBinding;
    private BookmarksViewModel mViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_bookmarks, container, false);

        // The click listener reads mViewModel only when an item is clicked, so it may be installed
        // first. Observing must follow setupViewModel, which assigns mViewModel.
        setupUserInterface();
        setupViewModel();
        startObservingViewModel();

        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilding on each resume picks up bookmarks that changed while the fragment was in the
        // background.
        updateUserInterface();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        // Only the bookmark list gets the Delete entry.
        if (v.getId() == R.id.bookmarks_list_view) {
            menu.add(Menu.NONE, DELETE_CONTEXT_MENU_ITEM, Menu.NONE, getString(R.string.delete));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case DELETE_CONTEXT_MENU_ITEM:
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

                // Resolves the long-pressed row's position through the list view to the bookmark
                // shown there.
                BookmarkableDocument document = (BookmarkableDocument) mBinding.bookmarksListView.getItemAtPosition(info.position);

                mViewModel.bookmarkedDocumentSelectedForRemoval(document, getContext());
                ((BookmarksAdapter) mBinding.bookmarksListView.getAdapter()).remove(document);
                updateEmptyView();
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Refreshes on every visibility change, both to visible and to hidden.
        updateUserInterface();
    }

    private void setupViewModel() {
        mViewModel = ViewModelProviders.of(this, new BookmarksViewModelFactory()).get(BookmarksViewModel.class);
    }

    private void startObservingViewModel() {
        mViewModel.getEvent().observe(getViewLifecycleOwner(), message -> Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show());
        mViewModel.getOpenWebsite().observe(getViewLifecycleOwner(), url -> IntentHelper.showConfirmDialogOrOpen((AppCompatActivity) getActivity(), url));
    }

    private void setupUserInterface() {
        registerForContextMenu(mBinding.bookmarksListView);

        // Only the position is passed; the view model resolves the document and replies through
        // the LiveData observed in startObservingViewModel.
        mBinding.bookmarksListView.setOnItemClickListener((parent, view, position, id) -> mViewModel.bookmarkedDocumentSelected(position, getContext()));
    }

    /**
     * Public, so it can be triggered from outside the fragment; it returns early and logs an error
     * while no context is attached.
     */
    public void updateUserInterface() {
        if (getContext() == null) {
            Log.e(TAG, "getContext() returned null");
            return;
        }
        updateActionBar();
        // A fresh adapter each time replaces any in-place removals with the view model's current
        // list.
        BookmarksAdapter adapter = new BookmarksAdapter(getContext(), mViewModel.getBookmarkedDocuments(getContext()));
        mBinding.bookmarksListView.setAdapter(adapter);

        updateEmptyView();
    }

    private void updateEmptyView() {
        // Relies on an adapter already being set, which updateUserInterface does before its own
        // call.
        if (mBinding.bookmarksListView.getAdapter().getCount() == 0) {
            mBinding.bookmarksEmptyView.setVisibility(View.VISIBLE);
        } else {
            mBinding.bookmarksEmptyView.setVisibility(View.GONE);
        }
    }

    private void updateActionBar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        if (activity == null) {
            return;
        }

        if (activity.getSupportActionBar() != null) {
            // Sets the title through the activity and hides the up arrow, unlike the country
            // screens, which show it.
            activity.setTitle(getString(R.string.documentation));

            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            activity.getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }
}
