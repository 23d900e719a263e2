package coremodule;

import android.content.Context;

/**
 * The application context the library's objects are made with.
 */
public class ContextModule {
    private final Context context;

    public ContextModule(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
