/*
 * Holds typed references to the views of the fragment_documentation_technology_documents layout:
 * an expandable list of documents, its progress bar, an empty-state container and a reload button.
 * The static inflate and bind methods all pass that layout id to ViewDataBinding and cast the
 * returned binding. FragmentDocumentationTechnologyDocumentsBindingImpl looks the views up and
 * hands them to the protected constructor, which keeps them in final fields.
 */
package de.teldeno.serviceapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.teldeno.serviceapp.R;

public abstract class FragmentDocumentationTechnologyDocumentsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout documentationTechnologyDocumentsEmptyView;

  @NonNull
  public final ExpandableListView documentsListView;

  @NonNull
  public final ProgressBar documentsProgressBar;

  @NonNull
  public final Button reloadButton;

  protected FragmentDocumentationTechnologyDocumentsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout documentationTechnologyDocumentsEmptyView,
      ExpandableListView documentsListView, ProgressBar documentsProgressBar, Button reloadButton) {
    // The subclass passes 0 here, so the base class watches no observable objects for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.documentationTechnologyDocumentsEmptyView = documentationTechnologyDocumentsEmptyView;
    this.documentsListView = documentsListView;
    this.documentsProgressBar = documentsProgressBar;
    this.reloadButton = reloadButton;
  }

  @NonNull
  public static FragmentDocumentationTechnologyDocumentsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component from DataBindingUtil and forwards to the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDocumentationTechnologyDocumentsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflation honours root and attachToRoot as LayoutInflater does, but the value returned is
    // the binding, from which getRoot gives the inflated view.
    return ViewDataBinding.<FragmentDocumentationTechnologyDocumentsBinding>inflateInternal(inflater, R.layout.fragment_documentation_technology_documents, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDocumentationTechnologyDocumentsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDocumentationTechnologyDocumentsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent the layout inflates detached, so the caller must attach the view itself.
    return ViewDataBinding.<FragmentDocumentationTechnologyDocumentsBinding>inflateInternal(inflater, R.layout.fragment_documentation_technology_documents, null, false, component);
  }

  public static FragmentDocumentationTechnologyDocumentsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDocumentationTechnologyDocumentsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be the root of an inflated fragment_documentation_technology_documents layout for
    // the base class to build the matching binding.
    return (FragmentDocumentationTechnologyDocumentsBinding)bind(component, view, R.layout.fragment_documentation_technology_documents);
  }
}
