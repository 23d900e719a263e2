// Stand-in for androidx.databinding.DataBinderMapper of the data-binding runtime
// (androidx.databinding:databinding-runtime, which no registry serves here).
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Turns an inflated layout into its binding. The app's mapper
 * (com.velrino.zonealarm.mobilesecurity.DataBinderMapperImpl) extends this.
 */
public abstract class DataBinderMapper {

    /** The binding for a layout whose root is {@code view}, or null if this mapper doesn't know it. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** The binding for a layout whose root is a merge of several {@code views}, or null. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /** The layout id that a root view's tag ("layout/name_0") stands for, or 0. */
    public abstract int getLayoutId(String tag);

    /** The mappers of the libraries this one's layouts depend on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
