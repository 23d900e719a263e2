/*
 * Stores the results of device integrity checks (root, dm-verity, verity mode, Wi-Fi gateway) and
 * server-supplied settings in preferences through BasePreferences, and reads and writes private
 * app files through the Context. Each of the four nested key enums pairs a stored name with a
 * default value, and the typed getters and setters in this class go through those keys.
 * applyConfigMap walks all four enums against a string map, parses each matching value, records
 * which keys changed, and then marks the device as configured. Subclasses supply the
 * root-detection and unofficial-ROM settings through the abstract getters.
 */
package app.events;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallarix.common.connection.SettingsStore;
import com.gallarix.core.common.utils.AES256Cipher;
import app.log.Logger;
import config.Detections;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.Validate;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Abstract because the five abstract getters below must be supplied by a subclass; everything else
 * works against the preferences and cipher handed to BasePreferences.
 */
public abstract class SecurityConfigStore extends BasePreferences implements SettingsStore {
	/**
	 * Used only to resolve names inside the app's private files directory and to open streams
	 * there.
	 */
	protected Context context;

	public SecurityConfigStore(Context context, SharedPreferences sharedPreferences, AES256Cipher encryptor) {
		super(sharedPreferences, encryptor);
		this.context = context;
	}

	@Override
	public boolean hasFile(String fileName) {
		boolean exists = false;
		try {
			// getFileStreamPath resolves a bare name in the private files directory; any exception
			// while doing so is logged and answered with false, so a caller cannot tell a failure
			// from a missing file.
			File fileStreamPath = this.context.getFileStreamPath(fileName);
			if (fileStreamPath != null && fileStreamPath.exists()) {
				exists = true;
			}
			return exists;
		} catch (Exception e) {
			Logger.error("Failed to check if file exists", e);
			return false;
		}
	}

	/**
	 * Returns true only when File.delete reports success, so a file that was already missing also
	 * gives false.
	 */
	public boolean deleteFile(String fileName) {
		boolean deleted = false;
		try {
			File fileStreamPath = this.context.getFileStreamPath(fileName);
			if (fileStreamPath != null && fileStreamPath.delete()) {
				deleted = true;
			}
			return deleted;
		} catch (Exception e) {
			Logger.error("Failed to check if file exists", e);
			return false;
		}
	}

	public File getFilesDirectory() {
		return this.context.getFilesDir();
	}

	public abstract boolean isLegacyMode();

	public abstract List<String> getUnofficialRomNames();

	public abstract List<String> getUnofficialRomPackageNames();

	public abstract Detections.DetectionsAndroid.RootDetectionConfig getRootDetectionState();

	public abstract boolean isRootDetectionEnabled();

	@Override
	public String getVerityModeLastValue() {
		return getString(StringConfigKey.VERITY_MODE_LAST_VALUE);
	}

	@Override
	public boolean isRootSystemProperty() {
		return getBoolean(BooleanConfigKey.ROOT_SYSTEM_PROPERTY);
	}

	@Override
	public boolean isDmVerityChanged() {
		return getBoolean(BooleanConfigKey.DM_VERITY_CHANGED);
	}

	@Override
	public boolean isDmVerityPreviousStatus() {
		return getBoolean(BooleanConfigKey.DM_VERITY_PERVIOUS_STATUS);
	}

	@Override
	public int getAndroidVersionInVerityModeLastCheck() {
		return getInt(IntConfigKey.ANDROID_VERSION_IN_VERITY_MODE_LAST_CHECK);
	}

	@Override
	public String getLastWifiDefaultGatewayIp() {
		return getString(StringConfigKey.LAST_WIFI_DEFAULT_GATEWAY_IP);
	}

	@Override
	public void setLastWifiDefaultGatewayIp(String ip) {
		putString(StringConfigKey.LAST_WIFI_DEFAULT_GATEWAY_IP, ip);
	}

	@Override
	public boolean isRootUnixSocket() {
		return getBoolean(BooleanConfigKey.ROOT_UNIX_SOCKET);
	}

	/**
	 * Checks whether the raw key exists at all, so a stored false can be told apart from a key
	 * that was never written.
	 */
	@Override
	public boolean hasDmVerityPreviousStatus() {
		return contains(BooleanConfigKey.DM_VERITY_PERVIOUS_STATUS.getKey());
	}

	@Override
	public boolean isMagiskHideDetected() {
		return getBoolean(BooleanConfigKey.MAGISK_HIDE_DETECTED);
	}

	@Override
	public boolean isRwPartitionExists() {
		return getBoolean(BooleanConfigKey.RW_PARTITION_EXISTS);
	}

	@Override
	public boolean isSkipVerityModeProp() {
		return getBoolean(BooleanConfigKey.VERITY_MODE_SKIP_VERITY_MODE_PROP);
	}

	@Override
	public long getVerityModeLastCheckTimeMillis() {
		return getLong(LongConfigKey.VERITY_MODE_LAST_CHECK_TIME_MILLIS);
	}

	@Override
	public long getVerityModeChangeThreshold() {
		// The default is 12 hours, which is 43,200,000 ms.
		return getLong(LongConfigKey.VERITY_MODE_CHANGE_THRESHOLD);
	}

	@Override
	public void setAndroidVersionInVerityModeLastCheck(int androidVersion) {
		putInt(IntConfigKey.ANDROID_VERSION_IN_VERITY_MODE_LAST_CHECK, androidVersion);
	}

	@Override
	public void setVerityModeLastCheckTimeMillis(long timeMillis) {
		putLong(LongConfigKey.VERITY_MODE_LAST_CHECK_TIME_MILLIS, timeMillis);
	}

	@Override
	public void setRootUnixSocket(boolean value) {
		putBoolean(BooleanConfigKey.ROOT_UNIX_SOCKET, value);
	}

	@Override
	public void setMagiskHideDetected(boolean value) {
		putBoolean(BooleanConfigKey.MAGISK_HIDE_DETECTED, value);
	}

	@Override
	public void setRootSystemProperty(boolean value) {
		putBoolean(BooleanConfigKey.ROOT_SYSTEM_PROPERTY, value);
	}

	@Override
	public void setRwPartitionExists(boolean value) {
		putBoolean(BooleanConfigKey.RW_PARTITION_EXISTS, value);
	}

	@Override
	public void setDmVerityChanged(boolean value) {
		putBoolean(BooleanConfigKey.DM_VERITY_CHANGED, value);

	}

	@Override
	public void setDmVerityPreviousStatus(boolean value) {
		putBoolean(BooleanConfigKey.DM_VERITY_PERVIOUS_STATUS, value);
	}

	@Override
	public void setSkipVerityModeProp(boolean value) {
		putBoolean(BooleanConfigKey.VERITY_MODE_SKIP_VERITY_MODE_PROP, value);
	}

	public String readTextFile(String fileName) throws IOException {
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		FileInputStream fileInputStream = null;
		// Validate.notEmpty throws NullPointerException for null and IllegalArgumentException for
		// an empty name before any file is opened.
		Validate.notEmpty(fileName, "fileName");
		StringBuilder sb = new StringBuilder();
		String text;
		try {
			// openFileInput throws FileNotFoundException when the file does not exist, and the
			// catch below closes whatever was opened before rethrowing.
			fileInputStream = this.context.openFileInput(fileName);
			inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
			bufferedReader = new BufferedReader(inputStreamReader);
			// readLine strips line terminators and nothing is put back, so a file holding "a\nb\n"
			// comes back as "ab".
			for (String readLine = bufferedReader.readLine(); readLine != null; readLine = bufferedReader.readLine()) {
				sb.append(readLine);
			}
			text = sb.toString();
		} catch (Throwable th) {
			// Closes from the outermost wrapper inward, skipping any stream that was never created
			// because an earlier step threw.
			if (bufferedReader != null) {
				bufferedReader.close();
			}
			if (inputStreamReader != null) {
				inputStreamReader.close();
			}
			if (fileInputStream != null) {
				fileInputStream.close();
			}
			throw th;
		}
		bufferedReader.close();
		inputStreamReader.close();
		if (fileInputStream != null) {
			fileInputStream.close();
		}
		return text;
	}

	/**
	 * Context.MODE_PRIVATE replaces any existing content. Text is written as
	 * UTF-8 with no trailing newline.
	 */
	public void writeTextFile(String fileName, String content) throws IOException {
		// Both checks run before openFileOutput because MODE_PRIVATE truncates the file on open; a
		// rejected argument therefore leaves the existing content intact.
		Validate.notEmpty(fileName, "fileName");
		Validate.notNull(content, "content");
		FileOutputStream fileOutputStream = null;
		PrintStream printStream = null;
		try {
			fileOutputStream = this.context.openFileOutput(fileName, Context.MODE_PRIVATE);
			// Autoflush is off, so the text reaches the file only when the stream is flushed or
			// closed below.
			printStream = new PrintStream(fileOutputStream, false, "UTF-8");
			printStream.print(content);
		} catch (Throwable th) {
			if (printStream != null) {
				printStream.close();
			}
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}
			throw th;
		}
		printStream.close();
		if (fileOutputStream != null) {
			fileOutputStream.close();
		}
	}

	public byte[] readFileBytes(String fileName) throws IOException {
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = this.context.openFileInput(fileName);
			// Reads the whole file into memory in one array.
			return IOUtils.toByteArray(fileInputStream);
		} finally {
			// closeQuietly accepts the null left behind when openFileInput threw and ignores
			// failures on close, so only the open or the read can raise IOException.
			IOUtils.closeQuietly(fileInputStream);
		}
	}

	/**
	 * Keys absent from the map keep their stored values, and each setter catches its own parse
	 * failure, so one bad entry does not stop the rest. Example: given
	 * {"bulk_count_threshold":"20"} with 10 stored, 20 is saved and "bulk_count_threshold" is
	 * added to changedKeys; changedKeys may be null, in which case nothing is recorded.
	 */
	public void applyConfigMap(Map<String, String> map, Set<String> changedKeys) {
		for (StringConfigKey stringConfig : StringConfigKey.values()) {
			setStringConfig(map, stringConfig, changedKeys);
		}
		for (BooleanConfigKey booleanConfig : BooleanConfigKey.values()) {
			setBooleanConfig(map, booleanConfig, changedKeys);
		}
		for (IntConfigKey intConfig : IntConfigKey.values()) {
			setIntConfig(map, intConfig, changedKeys);
		}
		for (LongConfigKey longConfig : LongConfigKey.values()) {
			setLongConfig(map, longConfig, changedKeys);
		}
		// Set after every key is processed, even when the map is empty or every entry failed to
		// parse.
		putBoolean(BooleanConfigKey.HAS_DEVICE_CONFIGURATION, true);
	}

	public boolean isInSet(Set<String> set, String key) {
		// A null set counts as not containing the key.
		return set != null && set.contains(key);
	}

	public void writeFile(String fileName, byte[] bytes) throws IOException {
		FileOutputStream fileOutputStream = null;
		try {
			// MODE_PRIVATE replaces any existing content of the file.
			fileOutputStream = this.context.openFileOutput(fileName, Context.MODE_PRIVATE);
			IOUtils.write(bytes, fileOutputStream);
		} finally {
			IOUtils.closeQuietly(fileOutputStream);
		}
	}

	/**
	 * Each key string is both the preference name and the name applyConfigMap looks up in incoming
	 * maps, so renaming one loses stored values and stops matching server entries.
	 */
	public enum StringConfigKey implements PreferenceKey<String> {
		/**
		 * A null default means the getter yields null until a value is stored.
		 */
		YARA_RULES_ENCRYPTION_KEY("yara_rules_encryption_key", null),
		REGISTRATION_ID_KEY("registration_id", null),
		ODD_VERSION_KEY("odd_version", ""),
		LATEST_HMS_TOKEN("latest_hms_token", ""),
		ROOT_DETECTION_CAUSE("ROOT_DETECTION_CAUSE", null),
		DEX_KEYS("dex_keys", null),
		EXTERNAL_MITM_SITES("external_sites", null),
		/**
		 * The default is JSON array text of name fragments.
		 */
		UNOFFICIAL_ROMS_LIST("unofficial_rom_list",
				"[\"AOSP\",\"aosp\" ,\"lineage\", \"Cyanogen\", \" CM \", \".CM.\", \"paranoid\", \"Resurrection Remix\", \"dirtyunicorn\",\"dirty unicorn\",\"dirty_unicorn\",\"dirtycorn\",\"miui\",\"ominrom\",\"omni\",\"SlimROMs\",\"Ubuntu\", \"aokp\",\"carbon\",\"pac-rom\",\"cataclysm\",\"xenonhd\",\"blisspop\",\"euphoiria\",\"euphoriaos\",\"euphoria_os\", \"viper\",\"xosp\",\"Flyme\",\"copperheados\", \"copperhead_os\"]"),
		UNOFFICIAL_ROM_PACKAGE_LIST("unofficial_rom_package_list",
				"[\"com.aosp\" ,\"com.lineage\", \"com.cyanogen\", \"com.cm\", \"com.paranoid\", \"com.dirtyunicorn\",\"com.dirty_unicorn\",\"com.dirtycorn\", \"com.miui\",\"com.ominrom\",\"com.omni\",\"com.aokp\",\"com.carbon\",\"com.pac-rom\",\"com.cataclysm\",\"com.xenonhd\",\"com.blisspop\",\"com.euphoiria\",\"com.euphoriaos\",\"com.euphoria_os\",\"com.viper\",\"com.xosp\",\"com.flyme\",\"com.copperheados\",\"com.copperhead_os\"]"),
		AWS_ODD_BUCKET_NAME("aws_odd_bucket_name", null),
		/**
		 * The default is an empty JSON object.
		 */
		YARA_FILES_LAST_MODIFIED_MAP("yara_files_last_modified_map", "{}"),
		VERITY_MODE_LAST_VALUE("veritymode_last_value", null),
		ROOT_DETECTION_STATE("ROOT_DETECTION_STATE", null),
		LAST_WIFI_DEFAULT_GATEWAY_IP("LAST_WIFI_DEFAULT_GATEWAY_IP", ""),
		LAST_CONNECTED_WIFI_NETWORKS("LAST_CONNECTED_WIFI_NETWORKS", null);

		private final String defaultValue;
		private final String key;

		private StringConfigKey(String key, String defaultValue) {
			this.key = key;
			this.defaultValue = defaultValue;
		}

		@Override
		public String defaultValue() {
			return this.defaultValue;
		}

		@Override
		public String getKey() {
			return this.key;
		}
	}

	/**
	 * Four of these default to true; all the rest default to false.
	 */
	public enum BooleanConfigKey implements PreferenceKey<Boolean> {
		FIRST_RUN("FIRST_RUN", true),
		HAS_DEVICE_CONFIGURATION("HAS_DEVICE_CONFIGURATION", false),
		FIRST_SCAN_COMPLETED("FIRST_SCAN_COMPLETED", false),
		MITM_CHECK_EXTERNAL_SITES("mitm_check_external_sites", false),
		MITM_CHECK_SELF_REDIRECT("mitm_check_self_redirect", false),
		TLS_DOWNGRADE_ENABLED("tls_downgrade_enabled", false),
		UNOFFICIAL_ROM_DETECTION_ENABLED("unofficial_rom_detection_enabled", false),
		BULK_INSTALLATION_ALERT_ENABLED("bulk_installation_alert_enabled", false),
		HAS_AUDIO_CODEC("HAS_AUDIO_CODEC", false),
		SCAN_ROGUE_ACCESS_POINT("scan_rogue_access_point", false),
		SPLIT_APK_SHOULD_FILTER_CONFIG("split_apk_should_filter_config", false),
		SHOULD_DETECT_ROOT_ADVANCED("should_detect_root_advanced", false),
		SHOULD_DETECT_ARP_POISONING("should_detect_arp_poisoning", false),
		IS_ARP_HIGH_SENSITIVITY("is_arp_high_sensitivity", false),
		DM_VERITY_ON("dm_verity_on", false),
		DM_VERITY_CHANGED("dm_verity_changed", false),
		VERITY_MODE_SKIP_VERITY_MODE_PROP("veritymode_skip_prop", false),
		DM_VERITY_PERVIOUS_STATUS("dm_verity_pervious_status", false),
		RW_PARTITION_EXISTS("rw_partition_exists", false),
		ROOT_UNIX_SOCKET("root_unix_socket", false),
		ROOT_SYSTEM_PROPERTY("root_system_property", false),
		MAGISK_HIDE_DETECTED("magisk_hide_detected", false),
		ROOT_MOUNTED_CHANGED("root_mounted_changed", false),
		SU_FILE_FOUND("su_file_found", false),
		ROOT_STATE_WAS_RESET("ROOT_STATE_WAS_RESET", false),
		DM_VERITY_ROOT_STATE_WAS_RESET("DM_VERITY_ROOT_STATE_WAS_RESET", false),
		DEVELOPER_MODE_ENABLED("developer_mode_enabled", false),
		ADB_ENABLED("ADB_ENABLED", false),
		SETTINGS_SYSTEM_INSTALL_NON_MARKET_APPS_ENABLED("settings_system_install_non_market_apps_enabled", false),
		SECURITY_PATCH_UPDATED("security_patch_updated", true),
		SE_LINUX_ENFORCING("se_linux_enforcing", true),
		SCREEN_LOCK_SECURED("screen_lock_secured", false),
		DATA_FOLDER_ENCRYPTED("data_folder_encrypted", true);
		
		private final boolean defaultValue;
		private final String key;

		private BooleanConfigKey(String key, boolean defaultValue) {
			this.key = key;
			this.defaultValue = defaultValue;
		}

		@Override
		public Boolean defaultValue() {
			return Boolean.valueOf(this.defaultValue);
		}

		@Override
		public String getKey() {
			return this.key;
		}
	}

	public enum IntConfigKey implements PreferenceKey<Integer> {
		/**
		 * 24 hours converted to minutes is 1440.
		 */
		APP_TF_CACHE_TTL_MIN("app_tf_cache_ttl_min", (int)TimeUnit.HOURS.toMinutes(24)),
		GEO_LOCATION_VALID_TIME_MIN("geo_location_valid_time_min", 15),
		BULK_COUNT_THRESHOLD("bulk_count_threshold", 10),
		MIGRATION_STEP("migration_step", 0),
		GET_THREAT_FACTORS_LIMIT("get_threat_factors_limit", 100),
		SECURITY_PATCH_MAX_DATE_ALLOWED("security_patch_max_date_allowed", -1),
		ANDROID_VERSION_IN_VERITY_MODE_LAST_CHECK("android_version_in_veritymode_last_check", 0),
		MALWARE_APPS_REMOVED_COUNT("MALWARE_APPS_REMOVED_COUNT", 0),
		WIFI_NETWORK_SCANNED_COUNT("WIFI_NETWORK_SCANNED_COUNT", 0),
		WIFI_NETWORK_ATTACK_COUNT("WIFI_NETWORK_ATTACK_COUNT", 0);
		
		private final int defaultValue;
		private final String key;

		private IntConfigKey(String key, int defaultValue) {
			this.key = key;
			this.defaultValue = defaultValue;
		}

		@Override
		public Integer defaultValue() {
			return Integer.valueOf(this.defaultValue);
		}

		@Override
		public String getKey() {
			return this.key;
		}
	}

	public enum LongConfigKey implements PreferenceKey<Long> {
		MITM_SCHEDULE_INTERVAL("mitm_schedule_interval", TimeUnit.MINUTES.toMillis(15)),
		MITM_CONNECTIVITY_GRACE_PERIOD("mitm_connectivity_grace_period", TimeUnit.MINUTES.toMillis(15)),
		/**
		 * This default is computed once, when the enum is initialized, so it stays at that
		 * process's load time rather than at the time of each read.
		 */
		MITM_CONNECTIVITY_CHANGE_TIMESTAMP("mitm_connectivity_change_timestamp", System.currentTimeMillis()),
		ARP_RECORD_LIFETIME_MILLIS("arp_record_lifetime_millis", TimeUnit.DAYS.toMillis(1)),
		POLICY_LAST_MODIFIED("policy_last_modified", -1),
		POLICY_LAST_DOWNLOADED("policy_last_downloaded", -1),
		BULK_MODE_INTERVAL("bulk_mode_interval", TimeUnit.MINUTES.toMillis(2)),
		FILE_UPLOAD_TIMEOUT_MILLIS("file_upload_timeout", TimeUnit.MINUTES.toMillis(2)),
		DYNAMIC_CONFIGURATION_INTERVAL("get_dynamic_configuration_interval", TimeUnit.DAYS.toMillis(1)),
		EVER_SCANNED_APP_IDS_COUNT("EVER_SCANNED_APP_IDS_COUNT", 0),
		SEND_DEVICE_INFO_INTERVAL("send_device_info_interval", TimeUnit.HOURS.toMillis(1)),
		VERITY_MODE_CHANGE_THRESHOLD("veritymode_change_threshold", TimeUnit.HOURS.toMillis(12)),
		VERITY_MODE_LAST_CHECK_TIME_MILLIS("veritymode_last_check_time_millis", 0),
		LAST_APP_SCAN_TIME_IN_MILLIS("last_app_scan_time", 0);
		
		private final long defaultValue;
		private final String key;

		private LongConfigKey(String key, long defaultValue) {
			this.key = key;
			this.defaultValue = defaultValue;
		}

		@Override
		public Long defaultValue() {
			return Long.valueOf(this.defaultValue);
		}

		@Override
		public String getKey() {
			return this.key;
		}
	}

	/**
	 * The old value is read before the new one is stored so that change detection compares against
	 * what was previously saved. A null map value becomes a NullPointerException through
	 * requireNonNull, and text such as "abc" fails in parseInt; either way the error is logged and
	 * the key is neither stored nor marked.
	 */
	protected void setIntConfig(Map<String, String> map, PreferenceKey<Integer> preferenceKey, Set<String> changedKeys) {
		try {
			String key = preferenceKey.getKey();
			if (map.containsKey(key)) {
				int oldValue = getInt(preferenceKey);
				String value = map.get(key);
				Objects.requireNonNull(value);
				int newValue = Integer.parseInt(value);
				markIfIntChanged(newValue, oldValue, key, changedKeys);
				putInt(key, newValue);
			}
		} catch (Exception e) {
			Logger.error("setIntConfig: Failed to get value from key: "+preferenceKey, e);
		}
	}

	/**
	 * Works like the int version; for example, "12.5" fails in parseLong, is logged, and leaves
	 * the stored value unchanged.
	 */
	protected void setLongConfig(Map<String, String> map, PreferenceKey<Long> preferenceKey, Set<String> changedKeys) {
		try {
			String key = preferenceKey.getKey();
			if (map.containsKey(key)) {
				long oldValue = getLong(preferenceKey);
				String value = map.get(key);
				Objects.requireNonNull(value);
				long newValue = Long.parseLong(value);
				markIfLongChanged(newValue, oldValue, key, changedKeys);
				putLong(key, newValue);
			}
		} catch (Exception e) {
			Logger.error("setLongConfig: Failed to get value from key: "+preferenceKey, e);
		}
	}

	/**
	 * Adds the key only when a set was supplied and the value actually differs; adding a key the
	 * set already holds has no effect.
	 */
	protected void markIfIntChanged(int newValue, int oldValue, String key, Set<String> changedKeys) {
		if (changedKeys != null && newValue != oldValue) {
			changedKeys.add(key);
		}

	}

	protected void markIfLongChanged(long newValue, long oldValue, String key, Set<String> changedKeys) {
		if (changedKeys != null && newValue != oldValue) {
			changedKeys.add(key);
		}
	}

	/**
	 * Boolean.parseBoolean never throws: only "true" in any letter case gives true, and anything
	 * else, including null or "yes", gives false, which is then stored and compared as usual.
	 */
	protected void setBooleanConfig(Map<String, String> map, PreferenceKey<Boolean> preferenceKey, Set<String> changedKeys) {
		boolean newValue;
		try {
			String key = preferenceKey.getKey();
			if (map.containsKey(key)) {
				boolean oldValue = getBoolean(preferenceKey);
				newValue = Boolean.parseBoolean(map.get(key));
				markIfBooleanChanged(newValue, oldValue, key, changedKeys);
				putBoolean(key, newValue);
			}
		} catch (Exception e) {
			Logger.error("setBooleanConfig: Failed to get value from key: "+preferenceKey, e);
		}
	}

	protected void markIfBooleanChanged(boolean newValue, boolean oldValue, String key, Set<String> changedKeys) {
		if (changedKeys != null && newValue != oldValue) {
			changedKeys.add(key);
		}
	}

	/**
	 * A null map value is saved as "". Because markIfStringChanged ignores a null new value, going
	 * from "abc" to null stores "" without marking the key.
	 */
	protected void setStringConfig(Map<String, String> map, PreferenceKey<String> preferenceKey, Set<String> changedKeys) {
		try {
			String key = preferenceKey.getKey();
			if (map.containsKey(key)) {
				String oldValue = getString(preferenceKey);
				String value = map.get(key);
				markIfStringChanged(value, oldValue, key, changedKeys);
				value = value == null ? "" : value;
				putString(key, value);
			}
		} catch (Exception e) {
			Logger.error("setStringConfig: Failed to get value from key: "+preferenceKey, e);
		}
	}

	public void markIfStringChanged(String newValue, String oldValue, String key, Set<String> changedKeys) {
		// String.equals treats a null old value as different, so storing "x" over a missing value
		// marks the key.
		if (changedKeys == null || newValue == null || newValue.equals(oldValue)) {
			return;
		}
		changedKeys.add(key);
	}
}
