/*
 * Gives typed access to the views of the country service locations layout: a progress bar, a list,
 * an empty view, and a reload button inside it. Every inflate and bind overload ends in
 * ViewDataBinding with R.layout.fragment_country_service_locations, which creates the binding
 * object and fills the four final fields through the protected constructor. The overloads without
 * a component supply DataBindingUtil's default one.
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
 * Binding for R.layout.fragment_country_service_locations. Each public field matches a view id in
 * that layout; reloadButton sits inside countryServiceLocationsEmptyView.
 */
public abstract class FragmentCountryServiceLocationsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout countryServiceLocationsEmptyView;

  @NonNull
  public final ListView countryServiceLocationsListView;

  @NonNull
  public final ProgressBar countryServiceLocationsProgressBar;

  /**
   * Shares the reload_button id with the countries layout; this field only ever holds the button
   * from this binding's own tree.
   */
  @NonNull
  public final Button reloadButton;

  /**
   * The subclass casts the arguments from its slot array before passing them in.
   */
  protected FragmentCountryServiceLocationsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout countryServiceLocationsEmptyView,
      ListView countryServiceLocationsListView, ProgressBar countryServiceLocationsProgressBar,
      Button reloadButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countryServiceLocationsEmptyView = countryServiceLocationsEmptyView;
    this.countryServiceLocationsListView = countryServiceLocationsListView;
    this.countryServiceLocationsProgressBar = countryServiceLocationsProgressBar;
    this.reloadButton = reloadButton;
  }

  @NonNull
  public static FragmentCountryServiceLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The component argument is DataBindingUtil's default, which is null unless
    // setDefaultComponent stored one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCountryServiceLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root gives only layout parameters and the caller adds the view.
    return ViewDataBinding.<FragmentCountryServiceLocationsBinding>inflateInternal(inflater, R.layout.fragment_country_service_locations, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCountryServiceLocationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCountryServiceLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's layout_ attributes are not turned into layout parameters until
    // the caller adds the view to a container.
    return ViewDataBinding.<FragmentCountryServiceLocationsBinding>inflateInternal(inflater, R.layout.fragment_country_service_locations, null, false, component);
  }

  /**
   * The view must be the root of fragment_country_service_locations, or the cast below fails.
   */
  public static FragmentCountryServiceLocationsBinding bind(@NonNull View view) {
    // Suits a view that was already inflated from this layout, for example by a plain
    // LayoutInflater call.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCountryServiceLocationsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // No inflation happens here; the views in the given tree are reused.
    return (FragmentCountryServiceLocationsBinding)bind(component, view, R.layout.fragment_country_service_locations);
  }
}
