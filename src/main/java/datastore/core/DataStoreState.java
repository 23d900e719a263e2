package datastore.core;

import bh.g_2;

abstract class DataStoreState<T> {
   private DataStoreState() {
   }

   /**
    * The marker is ignored; every subclass shown passes null.
    */
   public DataStoreState(g_2 marker) {
      this();
   }
}
