/*
 * Produces the policy JSON that ResponseConverter parses. A policy override stored on the device
 * wins when it exists and can be read. Otherwise the v2/policy bytes are fetched through ApiClient
 * and passed through decryptOrPassthrough.
 */
package client.api;

import android.content.Context;

import app.gson.GsonSetup;
import com.gallarix.crypto.CryptoConfig;
import java.io.IOException;
import logging.Logger;
import overrides.PolicyOverride;
import download.DownloadedPolicy;

/**
 * Fetches updated encrypted policy and returns (optionally) its decrypted equivalent.
 */
public class PolicyFetcher extends DesDecryptingClient<EmptyPayload, DownloadedPolicy> {
  private final ApiClient apiClient;
  private final Context context;

  PolicyFetcher(ApiClient apiClient,
                GsonSetup serializer,
                CryptoConfig cryptoConfig, Context context) {
    super(DownloadedPolicy.class, serializer, cryptoConfig);
    this.apiClient = apiClient;
    this.context = context;
  }

  /**
   * Returns null both when no override exists and when reading one fails, so a read error silently
   * falls back to the network policy.
   */
  private String loadOverriddenPolicy() {
    if (PolicyOverride.exists(context)) {
      try {
        return PolicyOverride.read(context);
      } catch (IOException ioe) {
        Logger.error("Error fetching overridden policy", ioe);
      }
    }

    return null;
  }

  @Override
  public String buildPayload(String input) {
    String payload = loadOverriddenPolicy();
    Logger.debug("Using overridden policy: " + (payload != null));

    if (payload != null) {
      return payload;
    }

    byte[] bytes = apiClient.fetchBytes(input, "v2/policy");
    return decryptOrPassthrough(bytes);
  }
}
