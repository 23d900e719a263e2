package datastore.core;

import ah.p_2;

import ph.e_2;

import sg.d_2;

public interface DataStore<T> {
   e_2<T> getData();

   /**
    * transform receives the current T and yields the T to store.
    */
   Object updateData(p_2<? super T, ? super d_2<? super T>, ? extends Object> transform, d_2<? super T> continuation);
}
