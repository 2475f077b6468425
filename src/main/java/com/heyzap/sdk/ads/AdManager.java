/*
 * Keeps one process-wide ad registry, created lazily by getInstance, which needs appContext set
 * first because the constructor reads shared preferences and the cache directory from it. On the
 * first construction per install it posts a one-time registration request and records a ran_once
 * flag. Each construction empties and recreates the cache folder and marks both this class and
 * AdSettings initialized. Ads are held in a map keyed by id, and getAd drops entries whose app is
 * installed or that have expired. Impression ids live in shared preferences under "impression."
 * plus a key; trackImpression posts one and clears it once the server answers with status 200.
 */
package com.heyzap.sdk.ads;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.heyzap.http.RequestParams;
import com.heyzap.internal.HttpClient2;
import com.heyzap.internal.JsonResponseHandler;
import com.heyzap.internal.Logger;
import com.heyzap.internal.Utils;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;

final class AdManager {

	/**
	 * Ads keyed by the id passed to getAd; removeAd deletes by the ad's own getKey value, so the
	 * two keys must agree for removal to work.
	 */
	private HashMap<String, Ad> adsById;
	public static AdEventListener adListener;
	public static AdStateListener adEventHandler;
	private int pendingCount;
	/**
	 * Volatile singleton slot, written only inside the synchronized getInstance.
	 */
	private static volatile AdManager instance;
	public static long cacheTimeout;
	public static String adsUrl;
	public static String apiUrl;
	public static Context appContext;
	/**
	 * Bound to the main looper, so anything posted to it runs on the UI thread.
	 */
	public static final Handler mainHandler = new Handler(Looper.getMainLooper());
	public long lastShownTime;
	/**
	 * Set to true at the end of the constructor and never reset in this class.
	 */
	public static Boolean initialized = false;
	public static AdHolder currentAd = null;

	static {
		cacheTimeout = 1000L;
		adsUrl = "http://ads.adco.example/in_game_api/ads";
		apiUrl = "http://ads.adco.example/in_game_api/ads";
	}

	private AdManager() {
		this.lastShownTime = 0L;
		this.pendingCount = 0;
		this.adsById = new HashMap<String, Ad>();
		Logger.log("Heyzap Ad Manager started.");
		final SharedPreferences prefs = AdManager.appContext.getSharedPreferences("com.heyzap.sdk.ads", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		// True when the ran_once flag is absent or false, that is, before this block has ever
		// completed on this install.
		final Boolean firstRun = false == prefs.getBoolean("ran_once", false);
		if (firstRun) {
			Logger.log("Running first run tasks");
			if (AdManager.appContext != null) {
				final RequestParams params = new RequestParams();
				if (Utils.isAmazon()) {
					params.put("platform", "amazon");
				}
				else {
					params.put("platform", "android");
				}
				final String packageName = Utils.getAppPackageName(AdManager.appContext);
				params.put("for_game_package", packageName);
				// There is no onFailure override here, and the ran_once flag below is written
				// whether or not this request succeeds, so registration is attempted at most once.
				HttpClient2.post(AdManager.appContext, String.valueOf(AdManager.apiUrl) + "/register_new_game_install", params, new JsonResponseHandler() {
					@Override
					public final void onSuccess(final JSONObject json) {
						try {
							final int status = json.getInt("status");
							if (status == 200) {
								Logger.log("(SELF INSTALL) Package: " + packageName);
							}
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
			// commit writes synchronously, so the flag is stored before construction continues.
			editor.putBoolean("ran_once", true);
			editor.commit();
		}
		// Files cached by an earlier run are deleted and the folder is recreated empty.
		final String cachePath = AdManager.appContext.getCacheDir() + "/heyzap";
		try {
			final File cacheDir = new File(cachePath);
			if (cacheDir.exists()) {
				Utils.deleteRecursively(cacheDir);
			}
			cacheDir.mkdirs();
			cacheDir.deleteOnExit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		AdManager.initialized = true;
		AdSettings.initialized = true;
	}

	public static Boolean isInitialized() {
		return AdManager.initialized;
	}

	/**
	 * Always returns null, so the singleton is never duplicated through clone.
	 */
	@Override
	public final Object clone() {
		return null;
	}

	/**
	 * Posts the stored impression id for key. Nothing is sent when appContext is null or no id is
	 * stored, and the id is removed only on a 200 status, so a failed post leaves it in place for
	 * the next call.
	 */
	public final void trackImpression(final String key) {
		if (AdManager.appContext != null) {
			final RequestParams params = new RequestParams();
			if (Utils.isAmazon()) {
				params.put("platform", "amazon");
			}
			else {
				params.put("platform", "android");
			}
			final String impressionId = getImpressionId(key);
			if (impressionId != null) {
				params.put("impression_id", impressionId);
				HttpClient2.post(AdManager.appContext, String.valueOf(AdManager.apiUrl) + "/track_impression_event", params, new JsonResponseHandler() {
					@Override
					public final void onSuccess(final JSONObject json) {
						try {
							final int status = json.getInt("status");
							if (status == 200) {
								Logger.log("(INSTALL) " + impressionId);
								AdManager.clearImpression(key);
							}
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public final void onFailure(final Throwable t) {
						Logger.logException(t);
					}
				});
			}
		}
	}

	/**
	 * With the companion app reported installed, an explicit intent opens its game details screen;
	 * otherwise a URL carrying the action and game_package query is opened. A missing game package
	 * is sent as the literal string "null".
	 */
	protected static void showAd(final Ad theAd) {
		String forGamePackage;
		if (theAd.getGamePackage() == null) {
			forGamePackage = "null";
		}
		else {
			forGamePackage = theAd.getGamePackage();
		}
		if (Utils.isHeyzapAppInstalled(AdManager.appContext)) {
			final Intent intent = new Intent("android.intent.action.MAIN");
			intent.setAction("com.heyzap.android");
			intent.putExtra("from_ad_for_game_package", forGamePackage);
			intent.putExtra("packageName", AdManager.appContext.getPackageName());
			// FLAG_ACTIVITY_NEW_TASK is required when an activity is started from an application
			// context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (forGamePackage != null) {
				intent.setComponent(new ComponentName("com.heyzap.android", "com.heyzap.android.activity.GameDetails"));
				intent.putExtra("game_package", forGamePackage);
			}
			else {
				intent.setComponent(new ComponentName("com.heyzap.android", "com.heyzap.android.activity.CheckinHub"));
			}
			AdManager.appContext.startActivity(intent);
		}
		else {
			Utils.openHeyzapUrl(AdManager.appContext, String.format("action=ad_heyzap_logo&game_package=%s", forGamePackage));
		}
	}

	/**
	 * Returns the id stored under "impression." plus key, or null when appContext or key is null,
	 * nothing is stored, or reading throws.
	 */
	private static String getImpressionId(final String key) {
		String impressionId = null;
		try {
			if (AdManager.appContext != null && key != null) {
				final String impressionKey = "impression." + key;
				final SharedPreferences prefs = AdManager.appContext.getSharedPreferences("com.heyzap.sdk.ads", Context.MODE_PRIVATE);
				impressionId = prefs.getString(impressionKey, null);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return impressionId;
	}

	/**
	 * Removes the stored impression id; a null key or context makes this a no-op.
	 */
	public static void clearImpression(final String key) {
		try {
			if (AdManager.appContext != null && key != null) {
				final String impressionKey = "impression." + key;
				final SharedPreferences prefs = AdManager.appContext.getSharedPreferences("com.heyzap.sdk.ads", Context.MODE_PRIVATE);
				final SharedPreferences.Editor editor = prefs.edit();
				prefs.getString(impressionKey, null);
				editor.remove(impressionKey);
				editor.commit();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the cached ad for key only while it is still usable: an ad whose app is already
	 * installed or that has expired is removed from the map and null is returned. Any exception
	 * also yields null.
	 */
	public final Ad getAd(final String key) {
		Ad result = null;
		try {
			result = this.adsById.get(key);
			if (result != null) {
				final Boolean installed = result.isInstalled(AdManager.appContext);
				final Boolean expired = result.isExpired();
				if (installed || expired) {
					this.removeAd(result);
					result = null;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	public final void removeAd(final Ad theAd) {
		if (theAd != null) {
			final String key = theAd.getKey();
			this.adsById.remove(key);
		}
	}

	/**
	 * Synchronized lazy creation; the first call runs the constructor's first-run and cache work
	 * and requires appContext to be set beforehand.
	 */
	protected static synchronized AdManager getInstance() {
		if (AdManager.instance == null) {
			AdManager.instance = new AdManager();
		}
		return AdManager.instance;
	}
}
