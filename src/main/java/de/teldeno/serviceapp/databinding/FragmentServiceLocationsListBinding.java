/*
 * Declares the four views of the service locations list screen as final fields, which the
 * protected constructor sets once. The views are an empty view, a ListView, a progress bar and a
 * reload button. The static inflate methods inflate R.layout.fragment_service_locations_list
 * through ViewDataBinding.inflateInternal, and the bind methods wrap a view that is already
 * inflated. Each overload without a component argument forwards
 * DataBindingUtil.getDefaultComponent().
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

/**
 * Binding for R.layout.fragment_service_locations_list. Each public field matches a view id in
 * that layout; reloadButton sits inside continentsEmptyView.
 */
public abstract class FragmentServiceLocationsListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout continentsEmptyView;

  /**
   * A plain ListView, so any adapter the caller attaches must be a ListAdapter.
   */
  @NonNull
  public final ListView continentsListView;

  @NonNull
  public final ProgressBar locationsProgressBar;

  @NonNull
  public final Button reloadButton;

  /**
   * Parameters follow the order of the field names. FragmentServiceLocationsListBindingImpl maps
   * them from slots 3, 2, 1 and 4 in that order.
   */
  protected FragmentServiceLocationsListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout continentsEmptyView, ListView continentsListView,
      ProgressBar locationsProgressBar, Button reloadButton) {
    // _localFieldCount sets how many observable fields the binding can track; the implementation
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.continentsEmptyView = continentsEmptyView;
    this.continentsListView = continentsListView;
    this.locationsProgressBar = locationsProgressBar;
    this.reloadButton = reloadButton;
  }

  @NonNull
  public static FragmentServiceLocationsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and forwards to the overload that inflates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentServiceLocationsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root gives only layout parameters and the caller adds the view.
    return ViewDataBinding.<FragmentServiceLocationsListBinding>inflateInternal(inflater, R.layout.fragment_service_locations_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentServiceLocationsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component to the overload that inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentServiceLocationsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false return a detached root, and the caller must attach it.
    return ViewDataBinding.<FragmentServiceLocationsListBinding>inflateInternal(inflater, R.layout.fragment_service_locations_list, null, false, component);
  }

  /**
   * The view must be the root of fragment_service_locations_list, or the cast below fails.
   */
  public static FragmentServiceLocationsListBinding bind(@NonNull View view) {
    // Uses the default component; the overload below resolves the binding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentServiceLocationsListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The arguments ordered as component, view, layout id select ViewDataBinding's protected bind
    // for R.layout.fragment_service_locations_list; the cast assumes that layout.
    return (FragmentServiceLocationsListBinding)bind(component, view, R.layout.fragment_service_locations_list);
  }
}
