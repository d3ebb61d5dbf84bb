package de.teldeno.serviceapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.teldeno.serviceapp.R;

/**
 * Binding for R.layout.fragment_service_locations_map. It has no fields: the only child is the map
 * fragment, which is found through the child fragment manager.
 */
public abstract class FragmentServiceLocationsMapBinding extends ViewDataBinding {
  /**
   * Keeps only the root; the layout has no views with ids to store.
   */
  protected FragmentServiceLocationsMapBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Passes the default binding component to the deprecated overload.
   */
  @NonNull
  public static FragmentServiceLocationsMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentServiceLocationsMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root gives only layout parameters and the caller adds the view.
    return ViewDataBinding.<FragmentServiceLocationsMapBinding>inflateInternal(inflater, R.layout.fragment_service_locations_map, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentServiceLocationsMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentServiceLocationsMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root has no container layout parameters.
    return ViewDataBinding.<FragmentServiceLocationsMapBinding>inflateInternal(inflater, R.layout.fragment_service_locations_map, null, false, component);
  }

  /**
   * The view must be the root of fragment_service_locations_map, or the cast below fails.
   */
  public static FragmentServiceLocationsMapBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentServiceLocationsMapBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentServiceLocationsMapBinding)bind(component, view, R.layout.fragment_service_locations_map);
  }
}
