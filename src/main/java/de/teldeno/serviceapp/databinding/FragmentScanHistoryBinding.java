/*
 * Declares the three views of the scan history screen as final fields, which the protected
 * constructor sets once. A concrete subclass looks up the views and passes them in. The static
 * inflate methods inflate R.layout.fragment_scan_history through ViewDataBinding.inflateInternal,
 * and the bind methods wrap a view that is already inflated. Each overload without a component
 * argument forwards DataBindingUtil.getDefaultComponent() to the overload that takes one.
 */
package de.teldeno.serviceapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.teldeno.serviceapp.R;

/**
 * Binding for R.layout.fragment_scan_history. scanHistory is a RecyclerView, not a ListView, and
 * progressOverlay covers the list while a scan is retried.
 */
public abstract class FragmentScanHistoryBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout progressOverlay;

  @NonNull
  public final RecyclerView scanHistory;

  @NonNull
  public final TextView scanHistoryEmpty;

  /**
   * _localFieldCount sets how many observable fields the binding can track; the subclass shown
   * passes 0.
   */
  protected FragmentScanHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout progressOverlay, RecyclerView scanHistory, TextView scanHistoryEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressOverlay = progressOverlay;
    this.scanHistory = scanHistory;
    this.scanHistoryEmpty = scanHistoryEmpty;
  }

  @NonNull
  public static FragmentScanHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload, so inflateInternal is reached along one path only.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScanHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root gives only layout parameters and the caller adds the view.
    return ViewDataBinding.<FragmentScanHistoryBinding>inflateInternal(inflater, R.layout.fragment_scan_history, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentScanHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScanHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false. The root therefore gets no layout parameters
    // from a container, and the caller must attach it.
    return ViewDataBinding.<FragmentScanHistoryBinding>inflateInternal(inflater, R.layout.fragment_scan_history, null, false, component);
  }

  /**
   * The view must be the root of fragment_scan_history, or the cast below fails.
   */
  public static FragmentScanHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentScanHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // With the arguments ordered as component, view, layout id, this call selects
    // ViewDataBinding's protected bind rather than this class's overloads. It resolves the binding
    // for R.layout.fragment_scan_history.
    return (FragmentScanHistoryBinding)bind(component, view, R.layout.fragment_scan_history);
  }
}
