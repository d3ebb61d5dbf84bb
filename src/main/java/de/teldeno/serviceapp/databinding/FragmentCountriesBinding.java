/*
 * Gives typed access to the countries layout: a progress bar, a list, an empty view, and a reload
 * button inside that empty view. The inflate and bind overloads all end in ViewDataBinding with
 * R.layout.fragment_countries, which creates the binding object and passes the four views to the
 * protected constructor. Only the deprecated overloads take a component; the others supply
 * DataBindingUtil's default one.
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
 * Binding for R.layout.fragment_countries. Each public field matches a view id in that layout;
 * reloadButton sits inside countriesEmptyView.
 */
public abstract class FragmentCountriesBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout countriesEmptyView;

  @NonNull
  public final ListView countriesListView;

  @NonNull
  public final ProgressBar countriesProgressBar;

  /**
   * The id reload_button is also used by the country service locations layout; each binding holds
   * only the button from its own tree.
   */
  @NonNull
  public final Button reloadButton;

  /**
   * The four views come in already cast to these types, so a change of view type in the layout
   * fails in the subclass cast rather than here.
   */
  protected FragmentCountriesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout countriesEmptyView, ListView countriesListView, ProgressBar countriesProgressBar,
      Button reloadButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countriesEmptyView = countriesEmptyView;
    this.countriesListView = countriesListView;
    this.countriesProgressBar = countriesProgressBar;
    this.reloadButton = reloadButton;
  }

  @NonNull
  public static FragmentCountriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCountriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root gives only layout parameters and the caller adds the view.
    return ViewDataBinding.<FragmentCountriesBinding>inflateInternal(inflater, R.layout.fragment_countries, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCountriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCountriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent, so the caller must add the returned root to a container.
    return ViewDataBinding.<FragmentCountriesBinding>inflateInternal(inflater, R.layout.fragment_countries, null, false, component);
  }

  /**
   * The view must be the root of fragment_countries, or the cast below fails.
   */
  public static FragmentCountriesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCountriesBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds a binding over an existing tree without inflating it.
    return (FragmentCountriesBinding)bind(component, view, R.layout.fragment_countries);
  }
}
