/*
 * Binds fragment_service_locations: mapBindings walks the inflated tree once, filling a nine-slot
 * array by the slot numbers in sViewsWithIds, and the private constructor passes those views to
 * the superclass's final fields. The constructor then tags the root and calls invalidateAll, which
 * sets the dirty flag and requests a rebind; executeBindings only clears that flag, because there
 * is nothing to bind. Each read and write of the flag holds the lock on this.
 */
package de.teldeno.serviceapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.teldeno.serviceapp.R;

/**
 * Layout with no variables or expressions, so binding only caches views and tracks one dirty bit.
 */
public class FragmentServiceLocationsBindingImpl extends FragmentServiceLocationsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 holds the root, so mapped ids take slots 1 to 8.
        sViewsWithIds = new SparseIntArray();
        // Each put maps a view id to its slot in the bindings array, so the slots must stay
        // distinct; a repeated number would leave another field null.
        sViewsWithIds.put(R.id.service_locations_tab_layout, 1);
        sViewsWithIds.put(R.id.service_locations_view_pager, 2);
        sViewsWithIds.put(R.id.service_locations_progress_bar, 3);
        sViewsWithIds.put(R.id.locations_empty_view, 4);
        sViewsWithIds.put(R.id.reload_button, 5);
        sViewsWithIds.put(R.id.locations_search_results_layout, 6);
        sViewsWithIds.put(R.id.documentation_search_results_list_view, 7);
        sViewsWithIds.put(R.id.locations_search_results_empty_text_view, 8);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;

    public FragmentServiceLocationsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 9 is the root plus eight mapped views; keep it in step with sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentServiceLocationsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass fields while the indexes follow sViewsWithIds.
        super(bindingComponent, root, 0
            , (android.widget.ListView) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.Button) bindings[5]
            , (android.widget.ProgressBar) bindings[3]
            , (com.google.android.material.tabs.TabLayout) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[2]
            );
        // Slot 0 is the root itself, so the layout's root must be a CoordinatorLayout, or this
        // cast throws.
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the root tag so setRootTag can store this binding there.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that the first rebind pass runs executeBindings and clears
        // the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since one bit covers the whole layout: from the
                // all-ones start value the flag drops to 1, still nonzero, so a binding stays
                // pending.
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id and ignores the value, though the layout declares no
        // variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so a field change never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, because no expressions are evaluated and the
            // views keep what the layout gave them.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
