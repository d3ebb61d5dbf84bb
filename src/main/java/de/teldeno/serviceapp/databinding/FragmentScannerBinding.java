/*
 * Declares the six views of the scanner screen as final fields, which the protected constructor
 * sets once. The views include a CodeScannerView from the code scanner library, a progress bar and
 * two buttons. The static inflate methods inflate R.layout.fragment_scanner through
 * ViewDataBinding.inflateInternal, and the bind methods wrap a view that is already inflated. Each
 * overload without a component argument forwards DataBindingUtil.getDefaultComponent().
 */
package de.teldeno.serviceapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.budiyev.android.codescanner.CodeScannerView;

import de.teldeno.serviceapp.R;

/**
 * Binding for R.layout.fragment_scanner. Each public field matches a view id in that layout;
 * settingsButton sits inside scannerEmptyView, shown while the camera may not be used.
 */
public abstract class FragmentScannerBinding extends ViewDataBinding {
  @NonNull
  public final TextView scanCodeHint;

  @NonNull
  public final ProgressBar scanProgressBar;

  @NonNull
  public final LinearLayout scannerEmptyView;

  /**
   * Typed as CodeScannerView, so the view with id scanner_view in the layout must be that class or
   * a subclass of it.
   */
  @NonNull
  public final CodeScannerView scannerView;

  @NonNull
  public final Button settingsButton;

  @NonNull
  public final Button showScanHistory;

  /**
   * The parameters follow the order of the field names, not the slot numbers in sViewsWithIds. A
   * subclass must match each slot to the right parameter by position.
   */
  protected FragmentScannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView scanCodeHint, ProgressBar scanProgressBar, LinearLayout scannerEmptyView,
      CodeScannerView scannerView, Button settingsButton, Button showScanHistory) {
    // _localFieldCount sets how many observable fields the binding can track;
    // FragmentScannerBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.scanCodeHint = scanCodeHint;
    this.scanProgressBar = scanProgressBar;
    this.scannerEmptyView = scannerEmptyView;
    this.scannerView = scannerView;
    this.settingsButton = settingsButton;
    this.showScanHistory = showScanHistory;
  }

  @NonNull
  public static FragmentScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the component-taking overload, which performs the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root gives only layout parameters and the caller adds the view.
    return ViewDataBinding.<FragmentScannerBinding>inflateInternal(inflater, R.layout.fragment_scanner, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the inflated root is returned detached and
    // without a container's layout parameters.
    return ViewDataBinding.<FragmentScannerBinding>inflateInternal(inflater, R.layout.fragment_scanner, null, false, component);
  }

  /**
   * The view must be the root of fragment_scanner, or the cast below fails.
   */
  public static FragmentScannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentScannerBinding bind(@NonNull View view, @Nullable Object component) {
    // The argument order picks ViewDataBinding's protected bind(Object, View, int), which resolves
    // the binding for R.layout.fragment_scanner; the cast assumes that layout.
    return (FragmentScannerBinding)bind(component, view, R.layout.fragment_scanner);
  }
}
