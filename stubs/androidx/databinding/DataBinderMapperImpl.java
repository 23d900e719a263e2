// Stand-in for androidx.databinding.DataBinderMapperImpl, which the data-binding compiler
// generates in every app to point the runtime at the app's own mapper.
package androidx.databinding;

/** The mapper DataBindingUtil asks: the app's mapper and, through it, the base adapters' one. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    /**
     * The app's mapper, com.velrino.zonealarm.mobilesecurity.DataBinderMapperImpl. It is loaded by
     * name so that this source root compiles while the app's mapper is still on the staging list.
     */
    static final String APP_MAPPER = "com.velrino.zonealarm.mobilesecurity.DataBinderMapperImpl";

    DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The app's data binder mapper " + APP_MAPPER + " is missing", e);
        }
    }
}
