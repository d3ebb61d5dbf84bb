/*
 * Gives typed access to the product information layout, whose only mapped view is a list. Each
 * inflate and bind overload ends in ViewDataBinding with R.layout.fragment_product_information,
 * which resolves the layout id to a binding object whose constructor receives the list. The
 * overloads without a component pass DataBindingUtil's default one.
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
 * Binding for R.layout.fragment_product_information, which holds only productInformationListView
 * below the root.
 */
public abstract class FragmentProductInformationBinding extends ViewDataBinding {
  @NonNull
  public final ListView productInformationListView;

  /**
   * _localFieldCount is the number of observed fields the superclass keeps; the list view comes in
   * already cast.
   */
  protected FragmentProductInformationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ListView productInformationListView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.productInformationListView = productInformationListView;
  }

  @NonNull
  public static FragmentProductInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component stays null unless DataBindingUtil.setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProductInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root gives only layout parameters and the caller adds the view.
    return ViewDataBinding.<FragmentProductInformationBinding>inflateInternal(inflater, R.layout.fragment_product_information, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProductInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the returned root is not attached to anything.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProductInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the root's layout_ attributes give no layout parameters; the container the
    // caller picks supplies them.
    return ViewDataBinding.<FragmentProductInformationBinding>inflateInternal(inflater, R.layout.fragment_product_information, null, false, component);
  }

  /**
   * The view must be the root of fragment_product_information, or the cast below fails.
   */
  public static FragmentProductInformationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProductInformationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Reuses the given views instead of inflating new ones.
    return (FragmentProductInformationBinding)bind(component, view, R.layout.fragment_product_information);
  }
}
