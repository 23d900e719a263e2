/*
 * Store contract: getData exposes values as a Flow, and updateData applies a suspending transform,
 * resuming with a T.
 */
package datastore.core;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.Continuation;

public interface DataStore<T> {
   Flow<T> getData();

   Object updateData(Function2<? super T, ? super Continuation<? super T>, ? extends Object> transform, Continuation<? super T> continuation);
}
