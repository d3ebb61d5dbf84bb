/*
 * Builds the countries binding from an inflated tree. mapBindings fills a five-slot array using
 * sViewsWithIds, and the private constructor casts slots 1 to 4 into the superclass fields and
 * slot 0 into the root. It then tags the root with this binding and calls invalidateAll. The
 * layout has no variables, so each binding pass only clears the dirty flag.
 */
package de.teldeno.serviceapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.teldeno.serviceapp.R;

public class FragmentCountriesBindingImpl extends FragmentCountriesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 holds the root, so the four ids take slots 1 to 4. reload_button is found even
        // though it sits inside the empty view, because mapBindings walks nested view groups too.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.countries_progress_bar, 1);
        sViewsWithIds.put(R.id.countries_list_view, 2);
        sViewsWithIds.put(R.id.countries_empty_view, 3);
        sViewsWithIds.put(R.id.reload_button, 4);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;

    public FragmentCountriesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 5 is the root plus four mapped views; keep it in step with sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentCountriesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass fields while the indexes follow sViewsWithIds.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ListView) bindings[2]
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.Button) bindings[4]
            );
        // A root that is not a CoordinatorLayout fails this cast.
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and schedules a pass; until that pass runs, hasPendingBindings
        // returns true.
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
        // No variable exists to set, so the method stores nothing and reports true for every id.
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
