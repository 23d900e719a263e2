package datastore.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import og.z_2;

import sg.d_2;

public interface Serializer<T> {
   T getDefaultValue();

   /**
    * Undecodable input is reported as CorruptionException, while writeTo may throw any
    * IOException.
    */
   Object readFrom(InputStream input, d_2<? super T> continuation) throws CorruptionException;

   Object writeTo(T value, OutputStream output, d_2<? super z_2> continuation) throws IOException;
}
