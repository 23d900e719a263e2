/*
 * Adapts a one-argument Kotlin function into a LiveData Observer that forwards each value to it.
 * Equality and hash code follow the wrapped function, so any Observer that is also a
 * FunctionAdapter with an equal delegate counts as equal to this one.
 */
package com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

final class FunctionObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    FunctionObserver(Function1 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final void onChanged(Object value) {
        // Whatever the function returns is discarded.
        this.function.invoke(value);
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof Observer) && (other instanceof FunctionAdapter) && Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
    }

    @Override
    public final int hashCode() {
        // Consistent with equals, which also compares only the delegate.
        return getFunctionDelegate().hashCode();
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return this.function;
    }
}
