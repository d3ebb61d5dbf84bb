/*
 * Pairs a result with a Throwable so one value can carry success or failure; both fields are final
 * and either may be null.
 */
package de.teldeno.serviceapp.model;

public class DataWrapper<T> {
    private final T mData;
    private final Throwable mThrowable;

    public T getData() {
        return this.mData;
    }
    public Throwable getThrowable() { return this.mThrowable; }

    public DataWrapper(T data, Throwable throwable) {
        this.mData = data;
        this.mThrowable = throwable;
    }
}
