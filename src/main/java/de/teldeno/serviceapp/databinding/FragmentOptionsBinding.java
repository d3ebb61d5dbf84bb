/*
 * Holds a typed reference to the single ListView of the fragment_options layout; each static
 * inflate and bind method passes that layout id to ViewDataBinding and casts the result, and
 * FragmentOptionsBindingImpl supplies the view through the protected constructor.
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

public abstract class FragmentOptionsBinding extends ViewDataBinding {
  @NonNull
  public final ListView optionsListView;

  protected FragmentOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView optionsListView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.optionsListView = optionsListView;
  }

  @NonNull
  public static FragmentOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters and, if attachToRoot is true, becomes the view's parent; the
    // binding is returned either way.
    return ViewDataBinding.<FragmentOptionsBinding>inflateInternal(inflater, R.layout.fragment_options, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false: the inflated view stays detached.
    return ViewDataBinding.<FragmentOptionsBinding>inflateInternal(inflater, R.layout.fragment_options, null, false, component);
  }

  public static FragmentOptionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOptionsBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view inflated from fragment_options and narrows the base result to this
    // type.
    return (FragmentOptionsBinding)bind(component, view, R.layout.fragment_options);
  }
}
