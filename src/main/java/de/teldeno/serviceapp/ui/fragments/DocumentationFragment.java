/*
 * Shows a tabbed view pager of documentation pages, with a search results list laid over it and
 * fed by DocumentationSearchViewModel. The view model is obtained in onCreate. The binding is
 * inflated and wired in onCreateView, and only after that are the LiveData streams observed,
 * because every observer touches binding views. A collapsible search view in the options menu,
 * offered only on the first pager page, sends typed and submitted terms to the view model. Each
 * results wrapper rebuilds the list adapter, while download info and bookmark changes are passed
 * to whichever adapter is current.
 */
package de.teldeno.serviceapp.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.adapter.DocumentationFragmentPagerAdapter;
import de.teldeno.serviceapp.adapter.DocumentationSearchResultsAdapter;
import de.teldeno.serviceapp.databinding.FragmentDocumentationBinding;
import de.teldeno.serviceapp.model.Document;
import de.teldeno.serviceapp.tracking.TrackingManager;
import de.teldeno.serviceapp.utils.IntentHelper;
import de.teldeno.serviceapp.viewmodel.DocumentationSearchViewModel;

public class DocumentationFragment extends Fragment {

  private static final String TAG = DocumentationFragment.class.getName();

  /**
   * Shared by all listeners and observers; it is null until onCreateView runs, so
   * onCreateOptionsMenu and every observer depend on the view already existing.
   */
  FragmentDocumentationBinding mBinding;
  DocumentationSearchViewModel   mViewModel;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this the framework never calls onCreateOptionsMenu, so the search item would not be
    // added.
    setHasOptionsMenu(true);
    // Created before the view exists because the observers registered in onCreateView and the
    // search listeners all call into mViewModel.
    setupViewModel();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_documentation, container, false);
    setupUserInterface();
    // Observers run after setupUserInterface so that the list views and visibility defaults are in
    // place before any emission updates them.
    startObservingViewModel();
    return mBinding.getRoot();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reports the "documentation" screen name each time the fragment comes back to the foreground,
    // not only on first creation.
    TrackingManager.getInstance().setCurrentScreen(getActivity(), "documentation");
    updateUserInterface();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // only show the search on the first page of the view pager.
    if (mBinding.documentationViewPager.getCurrentItem() != 0) {
      return;
    }

    // When the pager shows page 1 or later, the early return above leaves the menu without the
    // search item.
    inflater.inflate(R.menu.menu_documentation, menu);
    setupSearchMenuItem(menu.findItem(R.id.search));
  }

  private void setupSearchMenuItem(MenuItem menuItem) {
    final SearchView searchView;
    try {
      // The search field is built from the action bar's themed context so it takes the bar's
      // styling. A missing activity or support action bar throws NullPointerException, which is
      // caught and logged, leaving the item without an action view.
      searchView = new SearchView(((AppCompatActivity) getActivity()).getSupportActionBar().getThemedContext());
    } catch (NullPointerException e) {
      Log.e(TAG, "NullpointerException occurred: \n" + e.getLocalizedMessage());
      return;
    }
    // COLLAPSE_ACTION_VIEW makes the item expand into the search field and collapse back, and that
    // is what triggers the expand listener registered below.
    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
    menuItem.setActionView(searchView);
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String query) {
        // A submit clears the old empty and error indicators and shows progress, which stays
        // visible until the results observer hides it. Returning true marks the query as handled.
        mBinding.documentationSearchResultsEmptyTextView.setVisibility(View.INVISIBLE);
        mBinding.documentationSearchResultsErrorView.setVisibility(View.INVISIBLE);
        mBinding.documentationSearchResultsProgressBar.setVisibility(View.VISIBLE);
        searchView.clearFocus();
        mViewModel.searchTermSubmitted(query);
        return true;
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        // Runs on every keystroke; the empty message uses GONE here rather than INVISIBLE, so it
        // stops taking up layout space while the user types.
        mBinding.documentationSearchResultsEmptyTextView.setVisibility(View.GONE);
        mViewModel.searchTermChanged(newText, getContext());
        return true;
      }
    });

    menuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
      @Override
      public boolean onMenuItemActionExpand(MenuItem item) {
        // The results overlay is shown only while the search field is expanded.
        mBinding.documentationSearchResultsLayout.setVisibility(View.VISIBLE);
        return true;
      }

      @Override
      public boolean onMenuItemActionCollapse(MenuItem item) {
        // Collapsing resets the term to empty, hides the overlay and cancels any network work
        // still pending in the view model.
        mViewModel.searchTermChanged("", getContext());
        mBinding.documentationSearchResultsLayout.setVisibility(View.GONE);
        mViewModel.onCancelNetworkActions();
        return true;
      }
    });
  }

  /**
   * Sets up the ViewModel.
   */
  private void setupViewModel() {
    mViewModel = ViewModelProviders.of(this).get(DocumentationSearchViewModel.class);
  }

  private void startObservingViewModel() {
    mViewModel.getDocumentationSearchResultListItems().observe(getViewLifecycleOwner(), dataWrapper -> {
      // Progress is hidden on every emission, including null and error ones, so the spinner
      // started on submit always stops.
      mBinding.documentationSearchResultsProgressBar.setVisibility(View.INVISIBLE);
      if (dataWrapper == null) {
        Log.e(TAG, "dataWrapper is null");
        return;
      }
      // On error only the error view changes; the previous adapter and its rows stay in the list.
      if (dataWrapper.getThrowable() != null) {
        mBinding.documentationSearchResultsErrorView.setVisibility(View.VISIBLE);
      } else {
        // A successful result always builds a fresh adapter over the new data instead of updating
        // the old one.
        mBinding.documentationSearchResultsErrorView.setVisibility(View.INVISIBLE);
        // create adapter
        DocumentationSearchResultsAdapter adapter = new DocumentationSearchResultsAdapter(getContext(),
          dataWrapper.getData(), new DocumentationSearchResultsAdapter.DocumentationSearchResultsAdapterCallback() {
          @Override
          public void documentBookmarkButtonClicked(Document document) {
            // just tell the view model
            mViewModel.documentBookmarkSelected(document, getContext());
          }

          @Override
          public ViewGroup getParentViewGroup() {
            return mBinding.documentationSearchResultsListView;
          }
        });

        mBinding.documentationSearchResultsListView.setAdapter(adapter);
        // getData() must not be null here; an empty list shows the empty text above the now empty
        // list.
        if (dataWrapper.getData().isEmpty()) {
          mBinding.documentationSearchResultsEmptyTextView.setVisibility(View.VISIBLE);
        } else {
          mBinding.documentationSearchResultsEmptyTextView.setVisibility(View.INVISIBLE);
        }
      }
    });

    // The cast assumes the list's adapter is the DocumentationSearchResultsAdapter installed by
    // the results observer.
    mViewModel.getDocumentDownloadInfo().observe(getViewLifecycleOwner(), documentDownloadInfo -> {
      // pass the info to the adapter
      ((DocumentationSearchResultsAdapter)mBinding.documentationSearchResultsListView.getAdapter()).setDocumentDownloadInfo(documentDownloadInfo);
    });

    // A change in bookmarks only redraws the existing rows; the result list is not fetched again.
    mViewModel.getBookmarkedDocuments().observe(getViewLifecycleOwner(), bookmarkedDocuments -> ((DocumentationSearchResultsAdapter)mBinding.documentationSearchResultsListView.getAdapter()).notifyDataSetChanged());

    // Each message from the view model is shown as a long toast.
    mViewModel.getEvent().observe(getViewLifecycleOwner(), message -> Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show());
    // URLs are handed to IntentHelper, which either asks for confirmation or opens them.
    mViewModel.getOpenWebsite().observe(getViewLifecycleOwner(), url -> IntentHelper.showConfirmDialogOrOpen((AppCompatActivity)getActivity(), url));

  }

  /**
   * Sets up the user interface.
   */
  private void setupUserInterface() {
    // The overlay starts hidden and becomes visible only when the search item expands.
    mBinding.documentationSearchResultsLayout.setVisibility(View.GONE);
    mBinding.documentationSearchResultsEmptyTextView.setVisibility(View.INVISIBLE);
    // create adapter, set listener and attach adapter
    DocumentationFragmentPagerAdapter adapter = new DocumentationFragmentPagerAdapter(getContext(), getChildFragmentManager());

    mBinding.documentationViewPager.addOnAdapterChangeListener((viewPager, oldAdapter, newAdapter) -> setHasOptionsMenu(true));
    mBinding.documentationViewPager.setAdapter(adapter);
    // The tab layout builds its tabs from the pager adapter and keeps selection in sync with the
    // pager.
    mBinding.documentationTabLayout.setupWithViewPager(mBinding.documentationViewPager);

    mBinding.documentationSearchResultsListView.setOnItemClickListener((adapterView, view, position, id) -> {
      // The tapped row is resolved through the adapter's getItem and passed to the view model as a
      // Document.
      Document documentationSearchResultListItem = (Document) adapterView.getAdapter().getItem(position);
      mViewModel.documentSelected(documentationSearchResultListItem, getContext());
    });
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
      // This screen shows neither an up arrow nor a title in the action bar.
      activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
      activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
  }

  @Override
  public void onStop() {
    // Pending search and download requests are cancelled whenever the fragment stops being
    // visible.
    mViewModel.onCancelNetworkActions();
    super.onStop();
  }
}
