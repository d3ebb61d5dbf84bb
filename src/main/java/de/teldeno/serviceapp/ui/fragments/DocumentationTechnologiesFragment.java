/*
 * Lists documentation technologies loaded by DocumentationTechnologiesViewModel and passes a
 * tapped technology to the host activity. The view model is created in onCreate, the binding and
 * observer in onCreateView, and the host callback in onAttach, so the host must implement
 * DocumentationTechnologiesFragmentCallback. Each emission either replaces the list adapter or
 * shows an empty view. That view has a reload button, which shows progress and asks the view model
 * to load again.
 */
package de.teldeno.serviceapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.adapter.DocumentationTechnologiesAdapter;
import de.teldeno.serviceapp.databinding.FragmentDocumentationTechnologiesBinding;
import de.teldeno.serviceapp.model.DocumentationTechnology;
import de.teldeno.serviceapp.viewmodel.DocumentationTechnologiesViewModel;

public class DocumentationTechnologiesFragment extends Fragment {

  /**
   * Host activity, set in onAttach; item clicks go to it.
   */
  private DocumentationTechnologiesFragmentCallback mCallback;
  private FragmentDocumentationTechnologiesBinding  mBinding;
  private DocumentationTechnologiesViewModel        mViewModel;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    setupViewModel();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_documentation_technologies, container, false);
    setupUserInterface();
    startObservingViewModel();
    return mBinding.getRoot();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      // A host that does not implement the callback fails at attach time with a ClassCastException
      // naming the context.
      mCallback = (DocumentationTechnologiesFragmentCallback) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString() + " must implement 'DocumentationTechnologiesFragmentCallback'");
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    updateUserInterface();
  }

  @Override
  public void onStop() {
    // Cancels pending loads on stop; data shown so far remains in the list.
    mViewModel.onCancelNetworkActions();
    super.onStop();
  }

  /**
   * Sets up the ViewModel.
   */
  private void setupViewModel() {
    mViewModel = ViewModelProviders.of(this).get(DocumentationTechnologiesViewModel.class);
  }

  private void startObservingViewModel() {
    mViewModel.getDocumentationTechnologies().observe(getViewLifecycleOwner(), documentationTechnologiesDataWrapper -> {
      // Progress is hidden on every emission, whichever branch follows.
      mBinding.documentationTechnologiesProgressBar.setVisibility(View.INVISIBLE);
      // A null wrapper and a wrapper carrying a throwable are treated alike: the empty view with
      // its reload button is shown, and any previous adapter is left in place.
      if (documentationTechnologiesDataWrapper != null && documentationTechnologiesDataWrapper.getThrowable() == null) {
        // create adapter for listView
        DocumentationTechnologiesAdapter documentationTechnologiesAdapter = new DocumentationTechnologiesAdapter(getContext(), documentationTechnologiesDataWrapper.getData());
        mBinding.documentationTechnologiesListView.setAdapter(documentationTechnologiesAdapter);
        mBinding.documentationTechnologiesEmptyView.setVisibility(View.INVISIBLE);
      } else {
        mBinding.documentationTechnologiesEmptyView.setVisibility(View.VISIBLE);
      }
    });
  }

  /**
   * Sets up the user interface.
   */
  private void setupUserInterface() {
    mBinding.documentationTechnologiesEmptyView.setVisibility(View.INVISIBLE);
    mBinding.reloadButton.setOnClickListener(v -> {
      // Progress stays visible until the next technologies emission hides it.
      mBinding.documentationTechnologiesProgressBar.setVisibility(View.VISIBLE);
      mBinding.documentationTechnologiesEmptyView.setVisibility(View.INVISIBLE);
      mViewModel.reload();
    });
    mBinding.documentationTechnologiesListView.setOnItemClickListener((adapterView, view, position, id) -> {
      // The tapped row is cast to DocumentationTechnology and handed to the host unchanged.
      DocumentationTechnology documentationTechnology = (DocumentationTechnology) adapterView.getAdapter().getItem(position);
      mCallback.documentationTechnologiesFragmentDocumentationTechnologySelected(documentationTechnology);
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
      // The title and display flags are reapplied on every resume, not only when the fragment is
      // created.
      activity.getSupportActionBar().setTitle(getString(R.string.documentation));
      activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
      activity.getSupportActionBar().setDisplayShowTitleEnabled(true);
    }
  }

  /**
   * Must be implemented by the activity hosting this fragment; it receives the technology the user
   * tapped.
   */
  public interface DocumentationTechnologiesFragmentCallback {
    void documentationTechnologiesFragmentDocumentationTechnologySelected(DocumentationTechnology documentationTechnology);
  }
}
