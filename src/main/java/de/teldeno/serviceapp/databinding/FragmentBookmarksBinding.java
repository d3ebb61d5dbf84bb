/*
 * Gives typed access to the bookmarks layout: a list view and a text view with the empty-view id.
 * Every inflate and bind overload reaches ViewDataBinding with R.layout.fragment_bookmarks, which
 * produces the binding object and fills both fields through the protected constructor. The
 * overloads without a component pass DataBindingUtil's default one.
 */
package de.teldeno.serviceapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.teldeno.serviceapp.R;

/**
 * Binding for R.layout.fragment_bookmarks. Each public field is a view with an id in that layout.
 */
public abstract class FragmentBookmarksBinding extends ViewDataBinding {
  @NonNull
  public final TextView bookmarksEmptyView;

  @NonNull
  public final ListView bookmarksListView;

  /**
   * Both views arrive already cast, and the fields are final, so a binding keeps the views of the
   * one tree it was made for.
   */
  protected FragmentBookmarksBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bookmarksEmptyView, ListView bookmarksListView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookmarksEmptyView = bookmarksEmptyView;
    this.bookmarksListView = bookmarksListView;
  }

  @NonNull
  public static FragmentBookmarksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBookmarksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root gives only layout parameters and the caller adds the view.
    return ViewDataBinding.<FragmentBookmarksBinding>inflateInternal(inflater, R.layout.fragment_bookmarks, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBookmarksBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout parameters, so the
    // caller's container decides them.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBookmarksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBookmarksBinding>inflateInternal(inflater, R.layout.fragment_bookmarks, null, false, component);
  }

  /**
   * The view must be the root of fragment_bookmarks, or the cast below fails.
   */
  public static FragmentBookmarksBinding bind(@NonNull View view) {
    // Uses the default component, so the result matches inflate without one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBookmarksBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds a binding over views that already exist, through the same path as inflation but
    // without inflating anything.
    return (FragmentBookmarksBinding)bind(component, view, R.layout.fragment_bookmarks);
  }
}
