/*
 * A MutableLiveData that hands each value set to an observer once. setValue raises a pending flag,
 * and the wrapped observer consumes the flag before passing the value on.
 */
package de.teldeno.serviceapp.model;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private static final String TAG = SingleLiveEvent.class.getSimpleName();

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered, but only one will be called");
        }

        // The first wrapped observer to run clears isPending, so any other observer skips the
        // value. The same happens when the value is delivered again after a lifecycle restart.
        super.observe(owner, value -> {
            if (isPending) {
                isPending = false;
                observer.onChanged(value);
            }
        });
    }

    private boolean isPending = false;

    /**
     * The flag is raised before super.setValue so that the synchronous dispatch sees it.
     */
    @Override
    public void setValue(T value) {
        isPending = true;
        super.setValue(value);
    }
}
