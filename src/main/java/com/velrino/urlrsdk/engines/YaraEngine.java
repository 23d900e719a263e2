/*
 * Bridges Java to a native rule-matching file scanner. init and finalizeYara flip a shared flag so
 * that native setup and teardown each run once per transition. setRules and scanFile refuse to
 * call native code before init. Every scan result comes back from native code as JSON, which
 * YaraResult.fromJSON turns into a status plus the names of the matched rules.
 */
package com.velrino.urlrsdk.engines;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.Keep;

import com.velrino.urlrsdk.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class YaraEngine
{
	/**
	 * compareAndSet on this flag means that repeated or concurrent init or finalizeYara calls
	 * reach native code only once per state change.
	 */
	private static final AtomicBoolean initialized = new AtomicBoolean(false);

	@Keep
	public enum YaraResultE {
		RULE_MATCH, NO_MATCH, ERROR
	};

	@Keep
	public static class YaraResult {
		public final YaraResultE result;
		public final List<String> rules;

		public YaraResult(YaraResultE result, List<String> ruleNames) {
			this.result = result;
			this.rules = ruleNames;
		}

		public String toJSONString() {
			final JSONObject json = new JSONObject();
			try {
				json.put("status", result.name());
				json.put("rules", new JSONArray(rules));
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}

			return json.toString();
		}

		/**
		 * Reads the shape toJSONString writes: "status" must be an enum constant name and "rules"
		 * an array of strings. A JSONException yields null.
		 */
		public static YaraResult fromJSON(String jsonstr) {
			try {
				final JSONObject json = new JSONObject(jsonstr);
				final List<String> rules = new ArrayList<>();
				final JSONArray jsonRuleStrs = json.getJSONArray("rules");

				for (int i = 0; i < jsonRuleStrs.length(); i++)
					rules.add(jsonRuleStrs.getString(i));

				return new YaraResult(
					YaraResultE.valueOf(json.getString("status")), rules);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	public static void init() {
		if (initialized.compareAndSet(false, true))
			initYaraLib();
	}

	public static void finalizeYara() {
		if (initialized.compareAndSet(true, false))
			finYaraLib();
	}

	/**
	 * Returns false before init; otherwise it returns the native loader's verdict on the rules
	 * text read from filename.
	 */
	public static boolean setRules(String filename) {
		if (initialized.get())
			return setRulesNative(FileUtils.readTempFile(filename));
		else
			return false;
	}

	public static YaraResult scanFile(String path) {
		if (initialized.get())
			return YaraResult.fromJSON(scanFileNative(path));
		else
			return null;
	}

	/**
	 * The descriptor is opened read-only and closed by try-with-resources only after the native
	 * scan returns. Any exception, such as an unknown Uri or denied access, gives null.
	 */
	public static YaraResult scanUri(Context ctx, Uri fileUri) {
		try {
			ContentResolver cr = ctx.getContentResolver();
			try (ParcelFileDescriptor pfd = cr.openFileDescriptor(fileUri, "r")) {
				final int fd = pfd.getFd();

				return YaraResult.fromJSON(scanOpenFile(fd));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static native void initYaraLib();
	private static native void finYaraLib();
	private static native boolean setRulesNative(String rulesStr);
	private static native String scanFileNative(String filePath);
	private static native String scanOpenFile(int fd);
}
