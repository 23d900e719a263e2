/*
 * Contract for applying a suspending transform to the data, resuming with a T.
 */
package datastore.core;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

public interface DataUpdater<T> {
   Object transformData(Function2<? super T, ? super Continuation<? super T>, ? extends Object> transform, Continuation<? super T> continuation);
}
