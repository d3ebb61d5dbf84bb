/*
 * Holds typed references to the views of the fragment_documentation_technologies layout: a list,
 * its progress bar, an empty-state container and a reload button. Every static factory passes
 * R.layout.fragment_documentation_technologies to ViewDataBinding and casts the result back.
 * FragmentDocumentationTechnologiesBindingImpl finds the views and passes them through the
 * protected constructor, which stores them in final fields.
 */
package de.teldeno.serviceapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.teldeno.serviceapp.R;

public abstract class FragmentDocumentationTechnologiesBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout documentationTechnologiesEmptyView;

  @NonNull
  public final ListView documentationTechnologiesListView;

  @NonNull
  public final ProgressBar documentationTechnologiesProgressBar;

  @NonNull
  public final Button reloadButton;

  protected FragmentDocumentationTechnologiesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout documentationTechnologiesEmptyView,
      ListView documentationTechnologiesListView,
      ProgressBar documentationTechnologiesProgressBar, Button reloadButton) {
    // A local field count of 0, as passed by FragmentDocumentationTechnologiesBindingImpl, means
    // the base class tracks no observable objects.
    super(_bindingComponent, _root, _localFieldCount);
    this.documentationTechnologiesEmptyView = documentationTechnologiesEmptyView;
    this.documentationTechnologiesListView = documentationTechnologiesListView;
    this.documentationTechnologiesProgressBar = documentationTechnologiesProgressBar;
    this.reloadButton = reloadButton;
  }

  @NonNull
  public static FragmentDocumentationTechnologiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and delegates to the overload that takes it
    // explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDocumentationTechnologiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root provides layout parameters; with attachToRoot true the inflated view is also added to
    // root, and the call still returns this binding rather than root.
    return ViewDataBinding.<FragmentDocumentationTechnologiesBinding>inflateInternal(inflater, R.layout.fragment_documentation_technologies, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDocumentationTechnologiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDocumentationTechnologiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the view is returned detached, without container layout
    // parameters.
    return ViewDataBinding.<FragmentDocumentationTechnologiesBinding>inflateInternal(inflater, R.layout.fragment_documentation_technologies, null, false, component);
  }

  public static FragmentDocumentationTechnologiesBinding bind(@NonNull View view) {
    // Expects the root view of an already inflated fragment_documentation_technologies layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDocumentationTechnologiesBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentDocumentationTechnologiesBinding)bind(component, view, R.layout.fragment_documentation_technologies);
  }
}
