/*
 * Shows the documents of one DocumentationTechnology, passed in the arguments, as groups in an
 * expandable list where only one group stays open at a time. The technology is read in onCreate
 * and handed to DocumentsViewModelFactory, so the view model is built for it. The binding,
 * listeners and observers follow in onCreateView. Document taps and bookmark clicks go to the view
 * model, which reports back download info, bookmark changes, toast messages and URLs to open. The
 * up arrow asks the host, through DocumentsFragmentCallback, to go back.
 */
package de.teldeno.serviceapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.adapter.DocumentsAdapter;
import de.teldeno.serviceapp.databinding.FragmentDocumentationTechnologyDocumentsBinding;
import de.teldeno.serviceapp.model.BookmarkableDocument;
import de.teldeno.serviceapp.model.Document;
import de.teldeno.serviceapp.model.DocumentGroup;
import de.teldeno.serviceapp.model.DocumentationTechnology;
import de.teldeno.serviceapp.tracking.TrackingManager;
import de.teldeno.serviceapp.utils.IntentHelper;
import de.teldeno.serviceapp.viewmodel.DocumentationTechnologyDocumentsViewModel;
import de.teldeno.serviceapp.viewmodel.DocumentsViewModelFactory;

public class DocumentationTechnologyDocumentsFragment extends Fragment {

  /**
   * Arguments key; its value must be a Serializable DocumentationTechnology.
   */
  public static final String DOCUMENTATION_TECHNOLOGY_KEY = "documentationTechnology";

  private DocumentsFragmentCallback mCallback;
  FragmentDocumentationTechnologyDocumentsBinding mBinding;
  DocumentationTechnologyDocumentsViewModel       mViewModel;

  /**
   * Technology whose documents are listed; its title also becomes the action bar title.
   */
  private DocumentationTechnology mDocumentationTechnology;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // without arguments there is no technology to set up the view model with.
    Bundle extras = getArguments();
    if (extras == null) {
      return;
    }
    // The technology must be stored before setupViewModel, because the factory takes it as its
    // constructor argument.
    mDocumentationTechnology = (DocumentationTechnology) extras.getSerializable(DOCUMENTATION_TECHNOLOGY_KEY);
    setupViewModel();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_documentation_technology_documents, container, false);
    setupUserInterface();
    startObservingViewModel();
    return mBinding.getRoot();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reports the "documentation_documents" screen name on every resume.
    TrackingManager.getInstance().setCurrentScreen(getActivity(), "documentation_documents");
    updateUserInterface();
  }

  @Override
  public void onStop() {
    mViewModel.onCancelNetworkActions();
    super.onStop();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // Home is the up arrow enabled in updateActionBar; going back is left to the host, and
      // returning true consumes the event.
      case android.R.id.home:
        mCallback.documentsFragmentWantsToGoBack();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      // The host activity must implement DocumentsFragmentCallback, or attaching fails with a
      // ClassCastException.
      mCallback = (DocumentsFragmentCallback) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString() + " must implement 'DocumentsFragmentCallback'");
    }
  }

  /**
   * Sets up the ViewModel.
   */
  private void setupViewModel() {
    // The factory supplies the technology; ViewModelProviders keeps one instance per fragment, so
    // the factory only matters when that instance is first created.
    mViewModel = ViewModelProviders.of(this, new DocumentsViewModelFactory(mDocumentationTechnology)).get(DocumentationTechnologyDocumentsViewModel.class);
  }

  private void startObservingViewModel() {
    mViewModel.getDocumentGroups().observe(getViewLifecycleOwner(), documentsDataWrapper -> {
      // Progress is hidden on every emission, success or not.
      mBinding.documentsProgressBar.setVisibility(View.INVISIBLE);
      if (documentsDataWrapper != null && documentsDataWrapper.getThrowable() == null) {
        // create adapter for listView
        DocumentsAdapter documentsAdapter = new DocumentsAdapter(getContext(), documentsDataWrapper.getData(), new DocumentsAdapter.DocumentsAdapterCallback() {
          @Override
          public void documentBookmarkButtonClicked(BookmarkableDocument document) {
            mViewModel.documentBookmarkSelected(document, getContext());
          }

          @Override
          public ViewGroup getParentViewGroup() {
            return mBinding.documentsListView;
          }
        });

        mBinding.documentsListView.setAdapter(documentsAdapter);
        // A lone group is opened at once. For example, one group means expandGroup(0) runs, while
        // three groups all stay collapsed until tapped.
        if (documentsDataWrapper.getData().size() == 1) {
          mBinding.documentsListView.expandGroup(0);
        }
        mBinding.documentationTechnologyDocumentsEmptyView.setVisibility(View.INVISIBLE);
      } else {
        // A null wrapper or one carrying a throwable shows the empty view with its reload button;
        // the old adapter is left in place.
        mBinding.documentationTechnologyDocumentsEmptyView.setVisibility(View.VISIBLE);
      }
    });

    // The cast assumes the adapter is the DocumentsAdapter set by the groups observer.
    mViewModel.getDocumentDownloadInfo().observe(getViewLifecycleOwner(), documentDownloadInfo -> {
      // pass the info to the adapter
      ((DocumentsAdapter)mBinding.documentsListView.getExpandableListAdapter()).setDocumentDownloadInfo(documentDownloadInfo);
    });

    // A change in bookmarks only redraws the rows; the groups are not rebuilt.
    mViewModel.getBookmarkedDocuments().observe(getViewLifecycleOwner(), bookmarkedDocuments -> ((DocumentsAdapter)mBinding.documentsListView.getExpandableListAdapter()).notifyDataSetChanged());

    // Messages appear as long toasts, and URLs go through IntentHelper's confirm-or-open handling.
    mViewModel.getEvent().observe(getViewLifecycleOwner(), message -> Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show());
    mViewModel.getOpenWebsite().observe(getViewLifecycleOwner(), url -> IntentHelper.showConfirmDialogOrOpen((AppCompatActivity)getActivity(), url));
  }

  /**
   * Sets up the user interface.
   */
  private void setupUserInterface() {
    mBinding.documentationTechnologyDocumentsEmptyView.setVisibility(View.INVISIBLE);
    mBinding.documentsListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
      // Position of the currently open group, -1 before any group has been expanded.
      int previousGroup = -1;

      @Override
      public void onGroupExpand(int groupPosition) {
        // Keeps a single group open. For example, with group 2 open, expanding group 4 collapses 2
        // and stores 4; expanding the stored group again skips the collapse.
        if(groupPosition != previousGroup)
          // collapse the old open group
          mBinding.documentsListView.collapseGroup(previousGroup);
        previousGroup = groupPosition;
      }
    });

    mBinding.documentsListView.setOnChildClickListener((expandableListView, view, groupPosition, childPosition, id) -> {
      DocumentGroup group = (DocumentGroup) expandableListView.getAdapter().getItem(groupPosition);
      // The child position indexes the group's list of documents.
      Document child = group.getDocuments().get(childPosition);
      mViewModel.documentSelected(child, getContext());
      // Returning true marks the child click as handled.
      return true;
    });

    mBinding.reloadButton.setOnClickListener(v -> {
      // Progress stays visible until the next group emission hides it.
      mBinding.documentsProgressBar.setVisibility(View.VISIBLE);
      mBinding.documentationTechnologyDocumentsEmptyView.setVisibility(View.INVISIBLE);
      mViewModel.reload();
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
      // The title comes from the technology, and the up arrow enabled here is handled in
      // onOptionsItemSelected.
      activity.getSupportActionBar().setTitle(mDocumentationTechnology.getTitle());
      activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      activity.getSupportActionBar().setDisplayShowTitleEnabled(true);
    }
  }

  /**
   * Must be implemented by the host activity; it is called when the user taps the up arrow.
   */
  public interface DocumentsFragmentCallback {
    void documentsFragmentWantsToGoBack();
  }
}
