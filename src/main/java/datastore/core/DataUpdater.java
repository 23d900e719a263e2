package datastore.core;

import ah.p_2;

import sg.d_2;

public interface DataUpdater<T> {
   /**
    * Same shape as updateData: transform maps the current T to a new T.
    */
   Object transformData(p_2<? super T, ? super d_2<? super T>, ? extends Object> transform, d_2<? super T> continuation);
}
