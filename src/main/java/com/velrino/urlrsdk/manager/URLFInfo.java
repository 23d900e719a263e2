/*
 * Holds the Java side of a URL and file reputation layer. Three enums map numeric codes and
 * display labels to score levels, risk levels and threat categories. A block of native methods
 * carries URL, file and XDR calls into native code. updateLocation derives a country and a
 * language list from the mobile network codes and passes them to UrlReputationSdk. categoryNames
 * and describeCategories turn numeric category ids into readable text. Location updates share
 * lastMcc and lastMnc, so a repeat of the same network codes is skipped.
 */
package com.velrino.urlrsdk.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.vpnsdk.utils.ThreadUtils;

import java.util.Collection;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class URLFInfo
{
	/**
	 * Each constant pairs a numeric code with a display label. fromInt and fromString scan
	 * values() linearly and fall back to Unknown rather than throwing, so fromInt(7) and
	 * fromString(null) both give Unknown.
	 */
	public enum ScoreLevel
	{
		Unknown(-1, "Unknown"),
		NA(0, "N/A")           ,
		Low(1, "Low")          ,
		Medium(2, "Medium")    ,
		High(3, "High");

		private final int value;
		private final String description;

		ScoreLevel(@SuppressWarnings("SameParameterValue") int value, String description)
		{
			this.value = value;
			this.description = description;
		}

		public static ScoreLevel fromInt(int value)
		{
			for(ScoreLevel t : ScoreLevel.values())
				if(t.value == value)
					return t;
			return Unknown;
		}

		/**
		 * Matches the label case-insensitively, so "n/a" gives NA and "HIGH" gives High; the
		 * constant name itself is never compared.
		 */
		public static ScoreLevel fromString(String sValue)
		{
			for(ScoreLevel t : ScoreLevel.values())
				if(t.description.equalsIgnoreCase(sValue))
					return t;
			return Unknown;
		}

		public String description()
		{
			return description;
		}

		public int value()
		{
			return value;
		}
	}

	/**
	 * Uses the same code and label scheme as ScoreLevel, with an extra Critical step at 4;
	 * fromInt(5) therefore gives Unknown.
	 */
	@SuppressWarnings("SpellCheckingInspection")
	public enum RiskLevel
	{
		Unknown(-1, "Unknown"),
		NA(0, "N/A")           ,
		Low(1, "Low")          ,
		Medium(2, "Medium")    ,
		High(3, "High")        ,
		Critical(4, "Critical");

		private final int value;
		private final String description;

		RiskLevel(@SuppressWarnings("SameParameterValue") int value, String description)
		{
			this.value = value;
			this.description = description;
		}

		public static RiskLevel fromInt(int value)
		{
			for(RiskLevel t : RiskLevel.values())
				if(t.value == value)
					return t;
			return Unknown;
		}

		public static RiskLevel fromString(String sValue)
		{
			for(RiskLevel t : RiskLevel.values())
				if(t.description.equalsIgnoreCase(sValue))
					return t;
			return Unknown;
		}

		public String description()
		{
			return description;
		}

		public int value()
		{
			return value;
		}
	}

	/**
	 * Labels can differ from constant names. fromString("Hosting") yields HostingDeprecated, and
	 * "Volatile Website" needs its space, while "VolatileWebsite" falls through to Unknown.
	 */
	@SuppressWarnings("SpellCheckingInspection")
	public enum ThreatCategory
	{
		Unknown(-1, "Unknown"),
		Unclassified(0, "Unclassified"),
		Adware(1, "Adware"),
		VolatileWebsite(2, "Volatile Website"),
		Benign(3, "Benign"),
		CnCServer(4, "CnC Server"),
		CompromisedWebsite(5, "Compromised Website"),
		Phishing(6, "Phishing"),
		InfectingWebsite(7, "Infecting Website"),
		HostingDeprecated(8, "Hosting"),
		Parked(9, "Parked"),
		InfectingURL(10, "Infecting URL"),
		Spam(11, "Spam"),
		Cryptominer(12, "Cryptominer"),
		WebHosting(13, "Web Hosting"),
		FileHosting(14, "File Hosting"),
		Anonymiser(15, "Anonymiser"),
		Scanner(16, "Scanner"),
		Malware(17, "Malware");
		private final int value;
		private final String description;

		ThreatCategory(@SuppressWarnings("SameParameterValue") int value, String description)
		{
			this.value = value;
			this.description = description;
		}

		public static ThreatCategory fromInt(int value)
		{
			for(ThreatCategory t : ThreatCategory.values())
				if(t.value == value)
					return t;
			return Unknown;
		}

		public static ThreatCategory fromString(String sValue)
		{
			for(ThreatCategory t : ThreatCategory.values())
				if(t.description.equalsIgnoreCase(sValue))
					return t;
			return Unknown;
		}

		public String description()
		{
			return description;
		}

		public int value()
		{
			return value;
		}
	}

	/**
	 * These ids are also keys in categoryNames. The table reads them once when the class is
	 * initialized, so reassigning one later does not move or add its entry.
	 */
	public static int newsCategoryId = 24;
	public static int gamesCategoryId = 52000058;
	public static int socialNetworkingCategoryId = 52000069;
	public static int emailCategoryId = 52000130;
	public static int fileStorageCategoryId = 52000136;

	public static native void setCloudInfraInfo(String tenantCloudInfra, String tenantId, String tenantName, String deviceId);
	public static native void setDNSPlainFallback(String ipv4, String ipv6);
	public static native String getFileReputationInfo(String url, String contentType,
			String fileName, boolean hasLocalData, int policyId, String avList);
	public static native String getFileSHA256(String url);
	public static native String getReputationStats(String path, String ip);
	public static native String getReputationInfo(String url);

	public static native void fileTEUpload(String sessionId);
	public static native void fileTEWait(String qUrl);
	public static native void fileDownloadFail(String mode, String qUrl);
	public static native void fileDownloadEnd(String mode, String qUrl, String filePath);
	@SuppressWarnings({"unused", "RedundantSuppression"})
	public static native void fileDownloadScanResult(String mode, String qUrl, String filePath, String result);
	public static native void cleanXDR(boolean justCleanSettings);
	public static native void enableXDR(boolean enabled);
	public static native boolean getXDRInfo(String maintenanceUrl, String[] region);
	public static native boolean isEnabledXDR();
	public static native void setUrlfParams(long cacheTTL, boolean failOpen);
	public static native void userAllowedDownload(String sha256, String name);
	public static native void userDisableDownload(String sha256, String name);
	public static native boolean isUserAllowedDownload(String sha256, String name);
	public static native void fileScanFail(String mode, String qUrl);
	public static native void fileDownloadStart(String uri);
	public static native void setReputationServer(String token, String tokenAddr, String urlAddr, String fileAddr);
	public static native int exportAllTEDownloads(String path);
	public static native String getTEDownload(String downloadId);
	public static native void deleteTEDownload(String downloadId);

	public static void noOp(long t) {}

	/**
	 * Builds a comma-separated list of quoted English language names. For example, en_US then
	 * fr_FR then en_GB gives 'English','French', because the quoted name is checked for before
	 * appending, and the quotes stop a name being found inside a longer one. A null locale, or one
	 * with no display language, leaves the list unchanged.
	 */
	private static String appendLanguage(Locale lo, String locales)
	{
		if(lo == null)
			return locales;

		String language = lo.getDisplayLanguage(Locale.ENGLISH);;

		if(TextUtils.isEmpty(language))
			return locales;

		language = "'" + language + "'";

		if(locales.contains(language))
			return locales ;

		if(!TextUtils.isEmpty(locales))
			return locales + "," + language;
		else
			return locales + language;
	}

	/*
	 * last MCC/MNC applied on a successful update (ensure no redundant updates)
	 */
	private volatile static int lastMcc = -1;
	private volatile static int lastMnc = -1;

	/**
	 * Reads the network operator string first and falls back to the system configuration's mcc and
	 * mnc. It gives up when either code is still -1, and skips when both equal the last applied
	 * pair. It then looks the pair up in the bundled mcc-mnc-table.json asset and hands the
	 * country's ISO code and the language list on.
	 */
	public static void updateLocation(Context context)
	{
		Configuration cfg = Resources.getSystem().getConfiguration();
		int mcc = -1;
		int mnc = -1;
		String sOperator = "";

		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

			sOperator = manager.getNetworkOperator();

			// The operator string is the MCC (first three digits) followed by the MNC. For
			// example, "310260" gives 310 and 260, and "23415" gives 234 and 15; fewer than five
			// characters cannot hold both codes.
			if (!TextUtils.isEmpty(sOperator) && sOperator.length() >= 5) {
				mcc = Integer.parseInt(sOperator.substring(0, 3));
				mnc = Integer.parseInt(sOperator.substring(3));
			} else
				UrlReputationSdk.LogW("URLFInfo", "TelephonyManager MCC/MNC: <" + sOperator + ">");
		} catch (Throwable th) {
			// Any failure, including a missing telephony service or non-digit text reaching
			// parseInt, leaves both codes at -1, so the configuration fallback below runs.
			UrlReputationSdk.LogW("URLFInfo", "TelephonyManager MCC/MNC: <" + sOperator + "> FAILED: " + th.toString());
		}

		/*
		 * if no luck yet, try fetching mcc/mnc from configuration
		 */
		if((mnc == -1) || (mcc == -1))
		try {
			mcc = cfg.mcc;
			mnc = cfg.mnc;
		}
		catch (Throwable ignored) {};

		if((mnc == -1) || (mcc == -1)) {
			UrlReputationSdk.LogW("URLFInfo", "no MCC/MNC <" + mcc + "/" + mnc + ">");
			return;
		}

		/*
		 * only update country info if a real change occurred
		 */
		if((mcc == lastMcc) && (mnc == lastMnc)) {
			UrlReputationSdk.LogD("URLFInfo", "no change in MCC/MNC <" + mcc + "/" + mnc + ">");
			return;
		}

		/*
		 * glean all known languages to facilitate location identification
		 */
		String locales = "";

		// getLocales needs API 24; the languages come from the system configuration, not from the
		// passed context.
		LocaleList      loList = cfg.getLocales(); // api24

		for(int i = 0, n = loList.size(); i < n; i++)
			locales = appendLanguage(loList.get(i), locales);

		/*
		 * finally, look up country based on MCC/MNC
		 */
		try {
			// The asset is expected to be an array of objects with "country", "iso" and a "codes"
			// array of mcc/mnc pairs, and the first country whose codes contain the exact pair
			// wins. Entries missing mcc or mnc read as -1 and cannot match, since the pair checked
			// here is never -1.
			JSONArray json = new JSONArray(UrlReputationSdk.loadAssetTextAsString(context, "mcc-mnc-table.json"));

			for (int i = 0, n = json.length(); i < n; i++) {
				JSONObject country = json.getJSONObject(i);
				JSONArray codes = country.getJSONArray("codes");
				boolean found = false;

				for (int j = 0, k = codes.length(); j < k; j++) {
					JSONObject code = codes.getJSONObject(j);
					int entryMcc = code.optInt("mcc", -1);
					int entryMnc = code.optInt("mnc", -1);

					if ((mcc == entryMcc) && (mnc == entryMnc)) {
						found = true;
						break;
					}
				}

				if (found) {
					String name = country.getString("country");
					String twoLetterISO = country.getString("iso");

					UrlReputationSdk.LogD("URLFInfo", "location from MCC/MNC <" + mcc + "/" + mnc + ">: <" + name + "> <" + twoLetterISO + "> <" + locales + ">");

					// The pair is remembered only after a match, so a lookup that found nothing or
					// threw is retried on the next call.
					lastMcc = mcc;
					lastMnc = mnc;

					// locales is reassigned above, so it is copied into a final local before the
					// lambda can capture it.
					final String colo = locales;

					// The work is passed to ThreadUtils.runOffMain; updateLocation returns without
					// waiting for setCountryInfo.
					ThreadUtils.runOffMain(() -> applyCountryInfo(twoLetterISO, colo));

					return;
				}
			}

			UrlReputationSdk.LogW("URLFInfo", "not found location from MCC/MNC <" + mcc + "/" + mnc + ">");
		}
		catch (Throwable any) {
			UrlReputationSdk.LogE("URLFInfo", "load MCC/MNC: " + any.toString());
		}
	}

	private static void applyCountryInfo(String sCountry, String sLanguages)
		{ UrlReputationSdk.setCountryInfo(sCountry, sLanguages); }

	/**
	 * SparseArray.append is cheapest when keys arrive in ascending order. The named ids (24,
	 * 52000058, 52000069, 52000130, 52000136) are placed where their current values keep that
	 * order.
	 */
	public static final SparseArray<String> categoryNames = new SparseArray<String>()
	{
		{
			append(0, "Uncategorized");
			append(1, "Computers / Internet");
			append(3, "Education");
			append(5, "Entertainment");
			append(7, "Financial Services");
			append(9, "Gambling");
			append(11, "Government / Military");
			append(12, "Greeting Cards");
			append(13, "Hacking");
			append(14, "Hate / Racism");
			append(15, "Health");
			append(17, "Illegal / Questionable");
			append(18, "Illegal Drugs");
			append(21, "Job Search / Careers");
			append(23, "Media Streams");
			append(newsCategoryId, "News / Media");
			append(25, "Newsgroups / Forums");
			append(26, "Nudity");
			append(30, "Personals / Dating");
			append(31, "Phishing");
			append(32, "Political / Legal");
			append(33, "Pornography");
			append(34, "Real Estate");
			append(35, "Recreation");
			append(37, "Religion");
			append(39, "Restaurants / Dining / Food");
			append(41, "Sex Education");
			append(42, "Shopping");
			append(45, "Alcohol");
			append(47, "Art / Culture");
			append(49, "Blogs / Personal Pages");
			append(51, "Business / Economy");
			append(53, "Software Downloads");
			append(54, "Sports");
			append(55, "Spyware / Malicious Sites");
			append(56, "Tasteless");
			append(58, "Translation");
			append(59, "Travel");
			append(60, "Vehicles");
			append(61, "Violence");
			append(62, "Weapons");
			append(65, "Botnets");
			append(66, "Spam");
			append(67, "Inactive Sites");
			append(68, "Fashion");
			append(69, "Non-profits & NGOs");
			append(70, "Sex");
			append(71, "General");
			append(72, "Nature / Conservation");
			append(73, "Child Abuse");
			append(74, "URL Filtering");
			append(75, "Lifestyle");
			append(76, "Lingerie and Swimsuit / Suggestive");
			append(77, "Suspicious Content");
			append(50000032, "Web Advertisements");
			append(50000086, "Instant Chat");
			append(51000001, "Very Low Risk");
			append(51000002, "Low Risk");
			append(51000003, "Medium Risk");
			append(51000004, "High Risk");
			append(51000005, "Critical Risk");
			append(52000038, "Anonymizer");
			append(52000046, "P2P File Sharing");
			append(52000047, "Instant Messaging");
			append(52000051, "Media Sharing");
			append(gamesCategoryId, "Games");
			append(socialNetworkingCategoryId, "Social Networking");
			append(emailCategoryId, "Email");
			append(52000132, "Search Engines / Portals");
			append(fileStorageCategoryId, "File Storage and Sharing");
			append(60517663, "Artificial Intelligence (AI)");
		}
	};

	/**
	 * Renders each category as a quoted label with its id; for example, [24, "99"] gives 'News /
	 * Media(24)', '99', because ids with no name print alone. Strings are parsed as integers, and
	 * non-numeric text throws NumberFormatException out of the method. Integers are used directly,
	 * and any other object counts as id 1. The categoryNames lock is held while reading the table.
	 */
	@SuppressLint("DefaultLocale")
	public static String describeCategories(final Collection<? extends Object> categories)
	{
		final StringBuilder sb = new StringBuilder();

		synchronized (categoryNames)
		{
			for(Object category : categories)
			{
				int categoryId = 1;

				if(category instanceof String)
					categoryId = Integer.parseInt((String)category);

				if(category instanceof Integer)
					categoryId = (int)category;

				if(sb.length() > 0)
					sb.append(", ");

				String categoryName = categoryNames.get(categoryId);

				sb.append("'"); sb.append(TextUtils.isEmpty(categoryName) ? categoryId : categoryName + "(" + categoryId + ")"); sb.append("'");
				}
			}

		return sb.toString();
	}
}
