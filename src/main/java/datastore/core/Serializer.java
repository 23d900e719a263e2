/*
 * Converts T to and from byte streams: getDefaultValue gives a T without a stream, readFrom may
 * throw CorruptionException, writeTo may throw IOException, both suspend-style.
 */
package datastore.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface Serializer<T> {
   T getDefaultValue();

   Object readFrom(InputStream input, Continuation<? super T> continuation) throws CorruptionException;

   Object writeTo(T value, OutputStream output, Continuation<? super Unit> continuation) throws IOException;
}
