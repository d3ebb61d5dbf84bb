/*
 * Declares the eight views of the service locations screen as final fields, which the protected
 * constructor sets once. The views include a Material TabLayout, a ViewPager, a search-results
 * list with its layout and empty text, an empty view, a reload button and a progress bar. The
 * static inflate methods inflate R.layout.fragment_service_locations through
 * ViewDataBinding.inflateInternal, and the bind methods wrap a view that is already inflated. Each
 * overload without a component argument forwards DataBindingUtil.getDefaultComponent() to the
 * overload that takes one.
 */
package de.teldeno.serviceapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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

/**
 * Binding for R.layout.fragment_service_locations. Each public field is a view with an id in that
 * layout; the search results list keeps the id documentation_search_results_list_view.
 */
public abstract class FragmentServiceLocationsBinding extends ViewDataBinding {
  @NonNull
  public final ListView documentationSearchResultsListView;

  @NonNull
  public final LinearLayout locationsEmptyView;

  @NonNull
  public final TextView locationsSearchResultsEmptyTextView;

  @NonNull
  public final RelativeLayout locationsSearchResultsLayout;

  @NonNull
  public final Button reloadButton;

  @NonNull
  public final ProgressBar serviceLocationsProgressBar;

  /**
   * A Material components TabLayout; it must match the type of the view with this id in the
   * layout.
   */
  @NonNull
  public final TabLayout serviceLocationsTabLayout;

  /**
   * The androidx ViewPager, not ViewPager2; the view in the layout must be of this type.
   */
  @NonNull
  public final ViewPager serviceLocationsViewPager;

  /**
   * The eight views are passed by position, in field-name order. A subclass must pass each view in
   * the matching position, and only its casts check the types.
   */
  protected FragmentServiceLocationsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ListView documentationSearchResultsListView,
      LinearLayout locationsEmptyView, TextView locationsSearchResultsEmptyTextView,
      RelativeLayout locationsSearchResultsLayout, Button reloadButton,
      ProgressBar serviceLocationsProgressBar, TabLayout serviceLocationsTabLayout,
      ViewPager serviceLocationsViewPager) {
    // _localFieldCount sets how many observable fields the binding can track.
    super(_bindingComponent, _root, _localFieldCount);
    this.documentationSearchResultsListView = documentationSearchResultsListView;
    this.locationsEmptyView = locationsEmptyView;
    this.locationsSearchResultsEmptyTextView = locationsSearchResultsEmptyTextView;
    this.locationsSearchResultsLayout = locationsSearchResultsLayout;
    this.reloadButton = reloadButton;
    this.serviceLocationsProgressBar = serviceLocationsProgressBar;
    this.serviceLocationsTabLayout = serviceLocationsTabLayout;
    this.serviceLocationsViewPager = serviceLocationsViewPager;
  }

  @NonNull
  public static FragmentServiceLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and forwards to the overload that inflates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentServiceLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root gives only layout parameters and the caller adds the view.
    return ViewDataBinding.<FragmentServiceLocationsBinding>inflateInternal(inflater, R.layout.fragment_service_locations, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentServiceLocationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component to the overload that inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentServiceLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false return a detached root that has no container layout
    // parameters.
    return ViewDataBinding.<FragmentServiceLocationsBinding>inflateInternal(inflater, R.layout.fragment_service_locations, null, false, component);
  }

  /**
   * The view must be the root of fragment_service_locations, or the cast below fails.
   */
  public static FragmentServiceLocationsBinding bind(@NonNull View view) {
    // Uses the default component; the overload below performs the lookup.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentServiceLocationsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The arguments ordered as component, view, layout id select ViewDataBinding's protected bind.
    // That call resolves the binding for R.layout.fragment_service_locations, and the cast relies
    // on it.
    return (FragmentServiceLocationsBinding)bind(component, view, R.layout.fragment_service_locations);
  }
}
