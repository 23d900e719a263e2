package download;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import remote.Payload;

/**
 * The decrypted policy as the backend sends it: its modified time and the configuration values
 * that it sets.
 */
public class DownloadedPolicy implements Payload {

    @SerializedName("last_modified_time")
    private Long lastModified;

    /**
     * Setting names to values; null when the policy sets none.
     */
    @SerializedName("configuration")
    private Map<String, String> configuration;

    public Long getLastModified() {
        return lastModified;
    }

    public Map<String, String> getConfiguration() {
        return configuration;
    }
}
