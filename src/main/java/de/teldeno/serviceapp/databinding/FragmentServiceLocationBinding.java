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
 * Binding for R.layout.fragment_service_location. Only the list is bound; the map fragment above
 * it is found through the child fragment manager.
 */
public abstract class FragmentServiceLocationBinding extends ViewDataBinding {
  @NonNull
  public final ListView serviceLocationListView;

  /**
   * Stores the views once; they are final and never replaced after construction.
   */
  protected FragmentServiceLocationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ListView serviceLocationListView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.serviceLocationListView = serviceLocationListView;
  }

  /**
   * Passes the default binding component to the deprecated overload.
   */
  @NonNull
  public static FragmentServiceLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentServiceLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root gives only layout parameters and the caller adds the view.
    return ViewDataBinding.<FragmentServiceLocationBinding>inflateInternal(inflater, R.layout.fragment_service_location, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentServiceLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentServiceLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root has no container layout parameters.
    return ViewDataBinding.<FragmentServiceLocationBinding>inflateInternal(inflater, R.layout.fragment_service_location, null, false, component);
  }

  /**
   * The view must be the root of fragment_service_location, or the cast below fails.
   */
  public static FragmentServiceLocationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentServiceLocationBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentServiceLocationBinding)bind(component, view, R.layout.fragment_service_location);
  }
}
