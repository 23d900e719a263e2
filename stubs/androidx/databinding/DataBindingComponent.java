// Stand-in for androidx.databinding.DataBindingComponent, the interface that the data-binding
// compiler generates for an app. The app's binding adapters are all static methods
// (adapters.TextBindingAdapter ...), so the generated interface has no getters.
package androidx.databinding;

/** The component handed to the bindings; the app's bindings need no instance adapters from it. */
public interface DataBindingComponent {
}
