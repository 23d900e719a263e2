/*
 * Looks up Wi-Fi ranks by network name. It serves fresh entries from RankCache and asks
 * BackendClient only for names the cache lacks. The server answer arrives through the JsonCallback
 * methods: onSuccess reads the JSON for the names saved in requestedKeys, so requestedKeys must be
 * set before fetchWifiRanks is called. The answer is then written back to the cache and merged
 * over the cached map. getRank is the public entry and can skip the lookup entirely.
 */
package com.velrino.zonealarm.mobilesecurity.receivers;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.callbacks.JsonCallback;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.core.NetworkNameProvider;
import com.velrino.zonealarm.mobilesecurity.server.BackendClient;
import com.velrino.zonealarm.mobilesecurity.storage.RankCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RankFetcher implements JsonCallback {
   private static final String TAG;

   static {
      TAG = "j";
   }

   RankCache repository;
   private BackendClient rankService;
   private NetworkNameProvider connectivity;
   /**
    * Shared between requestRanks and onSuccess; null while a request has no result.
    */
   private Map<String, Integer> serverRanks;
   private String[] requestedKeys;
   private Map<String, Integer> lastRanks;


   public RankFetcher(RankCache cache, BackendClient rankService, NetworkNameProvider connectivityVerifier) {
      this.repository = cache;
      this.rankService = rankService;
      this.connectivity = connectivityVerifier;
   }

   /**
    * The check after fetchWifiRanks expects onSuccess to have filled serverRanks before the call
    * returns; a null there (onFail, or no callback yet) becomes an empty map, so later steps never
    * see null. With no keys the server is not called.
    */
   private void requestRanks(String[] keysToFetch) {
      requestedKeys = keysToFetch;
      serverRanks = null;
      if (keysToFetch.length > 0) {
         rankService.fetchWifiRanks(keysToFetch, this);

         if (serverRanks != null) {
            int index = 1;
            for (Integer rank : serverRanks.values()) {
               AppLogger.debug(TAG + ", getRanksFromServer: server rank(" + index++ + ") = " + rank);
            }
         }
         else {
            AppLogger.warn("getRanksFromServer: the call to the server has failed");
            serverRanks = new HashMap<>();
         }
      }

      else {
         serverRanks = new HashMap<>();
      }
   }

   /**
    * Example: for ["A"] with A cached an hour ago, keysToFetch is empty and the cached value is
    * returned; if A is not cached, the server's value for A, or null, is stored and returned.
    */
   private Map<String, Integer> loadRanks(String[] ssidKeys) {
      Map<String, Integer> ranks = repository.getRanks(ssidKeys,
            cutoffTime(6));

      String[] keysToFetch = filterUncached(ssidKeys, ranks.keySet());
      requestRanks(keysToFetch);
      repository.updateRanks(serverRanks, cutoffTime(6));
      ranks = mergeRanks(ranks, serverRanks);
      lastRanks = ranks;
      return ranks;
   }

   /**
    * Mutates and returns the cached map; server entries replace cached ones with the same key,
    * null ranks included.
    */
   private Map<String, Integer> mergeRanks(Map<String, Integer> cached, Map<String, Integer> server) {
      cached.putAll(server);

      AppLogger.info("Cache rank has been updated");
      return cached;
   }

   /**
    * Unix seconds minus the hours given; 6 gives now minus 21600.
    */
   private int cutoffTime(int hours) {
      return AppUtils2.getUnixTimeSeconds() - hours * 60 * 60;
   }

   /**
    * An empty cache returns the input array itself; otherwise the uncached keys keep their order.
    */
   private String[] filterUncached(String[] keys, Set<String> cachedKeys) {
      if (cachedKeys.isEmpty()) {
         return keys;
      }

      else {
         List<String> filtered = new ArrayList<>();
         for (String key : keys) {
            if (!cachedKeys.contains(key)) {
               filtered.add(key);
            }
         }

         return filtered.toArray(new String[filtered.size()]);
      }
   }


   @Override
   public void onFail() {
      AppLogger.warn(TAG + ", onFail - Post failed");
   }

   @Override
   public void onSuccess(JSONObject result) {
      serverRanks = new HashMap<>();
      // Every requested name ends up in the map: a missing key throws JSONException and a
      // non-Integer value throws ClassCastException, and both store null.
      for (String ssid : requestedKeys) {
         Integer rank;
         try {
            rank = (Integer)result.get(ssid);
            serverRanks.put(ssid, rank);
         }

         catch(ClassCastException cce) {
            serverRanks.put(ssid, null);
         }
         catch(JSONException jse) {
            serverRanks.put(ssid, null);
         }
      }
   }

   public Map<String, Integer> getRank(String ssid) {
      Map<String, Integer> ret;
      if(connectivity.shouldSkipRankCheck())
      {
         ret = new HashMap<>();
         ret.put(ssid, null);
      }
      else
      {
         ret = loadRanks(new String[]{ssid});
      }

      // Instead of returning null, add a NULL value for this network.
      return ret;
   }
}
