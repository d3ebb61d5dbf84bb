/*
 * Implements the documentation binding by finding each view that has an id in one pass over the
 * inflated tree, and by tracking whether a rebind is pending. The static table gives each view id
 * a slot in the array that mapBindings builds; slot 0 is the root CoordinatorLayout, and slots 1
 * to 7 feed the parent's seven fields. The layout binds no variables or observable objects, so a
 * rebind only clears the dirty flag.
 */
package de.teldeno.serviceapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.teldeno.serviceapp.R;

public class FragmentDocumentationBindingImpl extends FragmentDocumentationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each slot number must match the index the private constructor reads:
        // documentation_view_pager goes to slot 1 and is cast to ViewPager as the last constructor
        // argument.
        sViewsWithIds.put(R.id.documentation_view_pager, 1);
        sViewsWithIds.put(R.id.documentation__tab_layout, 2);
        sViewsWithIds.put(R.id.documentation_search_results_layout, 3);
        sViewsWithIds.put(R.id.documentation_search_results_list_view, 4);
        sViewsWithIds.put(R.id.documentation_search_results_empty_text_view, 5);
        sViewsWithIds.put(R.id.documentation_search_results_error_view, 6);
        sViewsWithIds.put(R.id.documentation_search_results_progress_bar, 7);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;

    public FragmentDocumentationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the array length: index 0 for the root plus the seven mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentDocumentationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.ListView) bindings[4]
            , (android.widget.ProgressBar) bindings[7]
            , (com.google.android.material.tabs.TabLayout) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[1]
            );
        // The root is found through its layout tag rather than through sViewsWithIds and lands at
        // index 0, so this cast needs the layout's top element to be a CoordinatorLayout.
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The field initializer has already set every flag bit; invalidateAll narrows the flag to
        // 1 and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
