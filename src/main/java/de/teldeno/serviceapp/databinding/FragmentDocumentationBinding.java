/*
 * Holds typed references to the views of the fragment_documentation layout: a tab strip and a view
 * pager, plus a search-results panel with its list, empty and error texts and a progress bar.
 * Instances come from the static inflate and bind methods, which pass the layout id to
 * ViewDataBinding and cast the result to this type. FragmentDocumentationBindingImpl does the view
 * lookup and fills the fields through the protected constructor. All fields are final, so each one
 * points at the same view for the life of the binding.
 */
package de.teldeno.serviceapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.teldeno.serviceapp.R;

public abstract class FragmentDocumentationBinding extends ViewDataBinding {
  @NonNull
  public final TextView documentationSearchResultsEmptyTextView;

  @NonNull
  public final TextView documentationSearchResultsErrorView;

  @NonNull
  public final RelativeLayout documentationSearchResultsLayout;

  @NonNull
  public final ListView documentationSearchResultsListView;

  @NonNull
  public final ProgressBar documentationSearchResultsProgressBar;

  @NonNull
  public final TabLayout documentationTabLayout;

  @NonNull
  public final ViewPager documentationViewPager;

  protected FragmentDocumentationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView documentationSearchResultsEmptyTextView, TextView documentationSearchResultsErrorView,
      RelativeLayout documentationSearchResultsLayout, ListView documentationSearchResultsListView,
      ProgressBar documentationSearchResultsProgressBar, TabLayout documentationTabLayout,
      ViewPager documentationViewPager) {
    // The local field count tells the base class how many observable objects this binding watches;
    // FragmentDocumentationBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.documentationSearchResultsEmptyTextView = documentationSearchResultsEmptyTextView;
    this.documentationSearchResultsErrorView = documentationSearchResultsErrorView;
    this.documentationSearchResultsLayout = documentationSearchResultsLayout;
    this.documentationSearchResultsListView = documentationSearchResultsListView;
    this.documentationSearchResultsProgressBar = documentationSearchResultsProgressBar;
    this.documentationTabLayout = documentationTabLayout;
    this.documentationViewPager = documentationViewPager;
  }

  @NonNull
  public static FragmentDocumentationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDocumentationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, root supplies layout parameters for the new view and, when
    // attachToRoot is true, also becomes its parent.
    return ViewDataBinding.<FragmentDocumentationBinding>inflateInternal(inflater, R.layout.fragment_documentation, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDocumentationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDocumentationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false inflates the layout detached: the root view gets no container layout
    // parameters, and the caller must add it to a hierarchy.
    return ViewDataBinding.<FragmentDocumentationBinding>inflateInternal(inflater, R.layout.fragment_documentation, null, false, component);
  }

  public static FragmentDocumentationBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from fragment_documentation, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDocumentationBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the base class produce the binding that belongs to this layout; the cast
    // then narrows the ViewDataBinding result to this type.
    return (FragmentDocumentationBinding)bind(component, view, R.layout.fragment_documentation);
  }
}
