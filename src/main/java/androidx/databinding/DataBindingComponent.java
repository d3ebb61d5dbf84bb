package androidx.databinding;

/**
 * Supplies binding adapters that need an instance. The app's layouts use no such adapters, so the
 * interface stays empty.
 */
public interface DataBindingComponent {
}
