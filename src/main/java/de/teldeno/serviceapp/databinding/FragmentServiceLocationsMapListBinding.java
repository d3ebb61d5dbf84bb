/*
 * Gives typed access to the list layout's single ListView, plus the entry points that create the
 * binding. The three-argument and one-argument inflate overloads pass the default binding
 * component on to their deprecated twins, and those inflate the layout through ViewDataBinding.
 * bind works the same way for a view that is already inflated, casting the general binding it gets
 * back.
 */
package de.teldeno.serviceapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.teldeno.serviceapp.R;

/**
 * Binding for R.layout.fragment_service_locations_map_list, which holds only
 * serviceLocationsMapListView below the root.
 */
public abstract class FragmentServiceLocationsMapListBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the view the subclass mapped for
   * service_locations_map_list_view; being final, a different list view needs a new binding.
   */
  @NonNull
  public final ListView serviceLocationsMapListView;

  /**
   * Only a subclass calls this, passing the list view it found in the inflated tree;
   * _localFieldCount is the number of observed fields, zero in the Impl.
   */
  protected FragmentServiceLocationsMapListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ListView serviceLocationsMapListView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.serviceLocationsMapListView = serviceLocationsMapListView;
  }

  @NonNull
  public static FragmentServiceLocationsMapListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentServiceLocationsMapListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root gives only layout parameters and the caller adds the view.
    return ViewDataBinding.<FragmentServiceLocationsMapListBinding>inflateInternal(inflater, R.layout.fragment_service_locations_map_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentServiceLocationsMapListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same result as inflate(inflater, null, false): no parent, so the root is neither attached
    // nor given a parent's layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentServiceLocationsMapListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentServiceLocationsMapListBinding>inflateInternal(inflater, R.layout.fragment_service_locations_map_list, null, false, component);
  }

  /**
   * The view must be the root of fragment_service_locations_map_list, or the cast below fails.
   */
  public static FragmentServiceLocationsMapListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentServiceLocationsMapListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding's static bind looks up the binding by layout id and returns the general
    // type, hence the cast.
    return (FragmentServiceLocationsMapListBinding)bind(component, view, R.layout.fragment_service_locations_map_list);
  }
}
