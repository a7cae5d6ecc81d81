/*
 * Packs many kinds of signal-gathering work into one Callable. Each constructor stores its
 * argument as an untyped payload and fixes a kind code, and call() switches on that code, casts
 * the payload back and runs the matching step. Most branches read experiment flags from
 * ClientSettings.instance.flagStore and device services from ServiceRegistry.instance, then wrap
 * the results in a signal object. A few branches do other work instead, such as opening a writable
 * database or running a scheduled task, and some return null. Payload and kind are final, so they
 * never change after construction.
 */
package app.ads.tasks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.LocaleList;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.gms.dynamite.DynamiteModule;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.internal.AdConfigCache;
import ads.internal.AdConfigSignal;
import ads.internal.AdConfigSignalSource;
import ads.internal.AdFormat;
import ads.internal.AdapterException;
import ads.internal.AdapterHolder;
import ads.internal.AdapterSignal;
import ads.internal.AdapterSignalSource;
import ads.internal.AppInfoSignal;
import ads.internal.AppInfoSignalSource;
import ads.internal.AppState;
import ads.internal.AudioSignal;
import ads.internal.AudioSignalSource;
import ads.internal.CompositeSignal;
import ads.internal.ConsentSignalSource;
import ads.internal.ContextSignalSource;
import ads.internal.DatabaseHelper;
import ads.internal.DelegatingCall;
import ads.internal.DeviceChecks;
import ads.internal.DeviceSignal;
import ads.internal.DeviceSignalSource;
import ads.internal.ElapsedTimeSignal;
import ads.internal.ElapsedTimeSignalSource;
import ads.internal.EmptyListSignal;
import ads.internal.EncryptionSignal;
import ads.internal.EncryptionSignalSource;
import ads.internal.ErrorLog;
import ads.internal.ExceptionReporter;
import ads.internal.ExperimentFlag;
import ads.internal.ExperimentFlags;
import ads.internal.JsonConfigSignal;
import ads.internal.JsonConfigSignalSource;
import ads.internal.KeyOutputStream;
import ads.internal.KeyTemplates;
import ads.internal.KeysetHandles;
import ads.internal.KeysetIo;
import ads.internal.KeysetStreamWriter;
import ads.internal.ListSignal;
import ads.internal.ListSignalSource;
import ads.internal.NullListSignal;
import ads.internal.PackageSignalSource;
import ads.internal.RequesterSignal;
import ads.internal.RequesterSignalSource;
import ads.internal.ScheduledTask;
import ads.internal.VersionInfo;
import ads.internal.WrappedSignal;
import ads.internal.WrappedSignalSource;

import client.ClientComponents;
import client.ClientSettings;
import request.RequestUtil;
import services.ServiceRegistry;
import wrappers.PackageHelper;

public final class SignalTask implements Callable {
	/**
	 * Holds the constructor argument; call() casts it back to the type implied by kind, so the two
	 * must always agree.
	 */
	public final Object payload;
	/**
	 * Selects the branch in call(): codes 1 to 16 each have their own case, and 17 falls through
	 * to the default branch.
	 */
	public final int kind;

	/**
	 * Each constructor pins one kind code to one payload type, so a new source needs a new
	 * constructor, a new code and a matching case in call().
	 */
	public SignalTask(DelegatingCall payload) {
		kind = 1;
		this.payload = payload;
	}
	
	public SignalTask(DatabaseHelper payload) {
		kind = 2;
		this.payload = payload;
	}
	
	public SignalTask(ContextSignalSource payload) {
		kind = 3;
		this.payload = payload;
	}
	
	public SignalTask(EncryptionSignalSource payload) {
		kind = 4;
		this.payload = payload;
	}
	
	public SignalTask(AdapterSignalSource payload) {
		kind = 5;
		this.payload = payload;
	}
	
	public SignalTask(AudioSignalSource payload) {
		kind = 6;
		this.payload = payload;
	}
	
	public SignalTask(ElapsedTimeSignalSource payload) {
		kind = 7;
		this.payload = payload;
	}
	
	public SignalTask(AdConfigSignalSource payload) {
		kind = 8;
		this.payload = payload;
	}
	
	public SignalTask(ConsentSignalSource payload) {
		kind = 9;
		this.payload = payload;
	}
	
	public SignalTask(RequesterSignalSource payload) {
		kind = 10;
		this.payload = payload;
	}
	
	public SignalTask(WrappedSignalSource payload) {
		kind = 11;
		this.payload = payload;
	}
	
	public SignalTask(ListSignalSource payload) {
		kind = 12;
		this.payload = payload;
	}
	
	public SignalTask(AppInfoSignalSource payload) {
		kind = 13;
		this.payload = payload;
	}
	
	public SignalTask(JsonConfigSignalSource payload) {
		kind = 14;
		this.payload = payload;
	}
	
	public SignalTask(DeviceSignalSource payload) {
		kind = 15;
		this.payload = payload;
	}
	
	public SignalTask(ScheduledTask payload) {
		kind = 16;
		this.payload = payload;
	}
	
	public SignalTask(PackageSignalSource payload) {
		kind = 17;
		this.payload = payload;
	}
	
	@Override
	public final Object call() throws PackageManager.NameNotFoundException, AdapterException {
		switch (kind) {
			case 1: {
				final DelegatingCall item = (DelegatingCall) this.payload;
    			// Passes the argument, the options and the call object itself to the handler, and
    			// returns whatever the handler returns.
    			return item.handler.invoke(item.argument, item.options, item);
			}
				
				
			case 2: {
				final DatabaseHelper databaseHelper = (DatabaseHelper) this.payload;
				// Returns the helper's writable database rather than a signal object.
				return databaseHelper.getWritableDatabase();
			}
				
				
			case 3: {
				final ContextSignalSource source = (ContextSignalSource) this.payload;
    			return new CompositeSignal(source.context, source.config.adSettings, source.getEntries());
			}
				
				
			case 4: {
				final EncryptionSignalSource callable = (EncryptionSignalSource) this.payload;
    			final ExperimentFlag flag = ExperimentFlags.ENABLE_ENCRYPTED_SIGNALS;
    			String encodeToString = null;
                // A key is built only when the encrypted-signals flag is on and the requester type
                // is exactly requester_type_2; otherwise the signal carries a null key.
                if (((Boolean) ClientSettings.instance.flagStore.get(flag)) && "requester_type_2".equals(RequestUtil.getRequesterType(callable.requestConfig.requestParams))) {
                    final AdFormat encrypted = AdFormat.ENCRYPTED;
                    final KeyOutputStream handle = new KeyOutputStream();
                    try {
                        // Generates a fresh AES128_GCM keyset and writes it into the in-memory
                        // stream; a failure is logged and reported under CryptoUtils.generateKey
                        // instead of being thrown.
                        KeysetIo.write(KeysetHandles.generate(KeyTemplates.getKeyTemplate("AES128_GCM")), new KeysetStreamWriter(handle));
                    }
                    catch (GeneralSecurityException | IOException e) {
                        LogUtil.error("Failed to generate key" + e.toString());
                        final AppState appState = ServiceRegistry.instance.appState;
                        ExceptionReporter.forContext(appState.appContext, appState.versionInfo).report(e, "CryptoUtils.generateKey");
                    }
                    // Flag 11 combines Base64 NO_PADDING, NO_WRAP and URL_SAFE, which gives a
                    // single-line, URL-safe string with no trailing padding.
                    encodeToString = Base64.encodeToString(handle.toByteString().toByteArray(), 11);
                    // After encoding, clears the stream's chunks and resets its counters under its
                    // lock, so the buffer no longer holds the key bytes.
                    synchronized (handle) {
						handle.chunks.clear();
						handle.chunksSize = 0;
						handle.bufferPosition = 0;
					}
                }
    			return new EncryptionSignal(encodeToString, 0);
			}
				
				
			case 5: {
				final AdapterSignalSource callable = (AdapterSignalSource) this.payload;
    			// The flag holds adapter class names separated by semicolons; for example, "A;B"
    			// yields two names, and each one is tried in turn.
    			final List<String> asList = Arrays.asList(((String) ClientSettings.instance.flagStore.get(ExperimentFlags.ADAPTER_CLASS_NAMES)).split(";"));
    			final Bundle bundle = new Bundle();
    			for (final String next : asList) {
    				try {
    					// A class that fails to load or initialize throws AdapterException and is
    					// left out of the bundle, while the remaining names are still processed.
    					final AdapterHolder holder = callable.adapterLoader.load(next, new JSONObject());
    					holder.initialize();
    					final Bundle bundle2 = new Bundle();
    					// Each version lookup is guarded on its own, so a throwing or null version
    					// drops only that key; the adapter still gets its sub-bundle, which may be
    					// empty.
    					try {
    						final VersionInfo sdkVersion = holder.adapter.getSdkVersion();
    						if (sdkVersion != null) {
    							bundle2.putString("sdk_version", sdkVersion.toString());
    						}
    					}
    					catch (Throwable e) {}
    					try {
    						final VersionInfo adapterVersion = holder.adapter.getAdapterVersion();
    						if (adapterVersion != null) {
    							bundle2.putString("adapter_version", adapterVersion.toString());
    						}
    					}
    					catch (Throwable e) {}
    					// Entries are keyed by class name, so a name repeated in the flag
    					// overwrites its earlier entry.
    					bundle.putBundle(next, bundle2);
    				}
    				catch (AdapterException e) {}
    			}
    			return new AdapterSignal(bundle, 0);
			}
				
				
			case 6: {
				// Stream 3 is STREAM_MUSIC, and stream 2 read further down is STREAM_RING.
				final AudioManager audioManager = (AudioManager) ((AudioSignalSource) this.payload).context.getSystemService("audio");
    			final int mode = audioManager.getMode();
    			final boolean musicActive = audioManager.isMusicActive();
    			final boolean speakerphoneOn = audioManager.isSpeakerphoneOn();
    			final int streamVolume = audioManager.getStreamVolume(3);
    			final ExperimentFlag flag = ExperimentFlags.ENABLE_MAX_VOLUME_SIGNAL;
    			// Both values stay -1 unless the max-volume flag is on, so -1 marks a reading that
    			// was not collected rather than a volume of zero.
    			int streamVolume2 = -1;
    			int streamMaxVolume = -1;
				if ((boolean) ClientSettings.instance.flagStore.get(flag)) {
					streamVolume2 = ServiceRegistry.instance.audioHelper.getVolumeLevel(audioManager);
					streamMaxVolume = audioManager.getStreamMaxVolume(3);
				}
    			final int ringerMode = audioManager.getRingerMode();
    			final int streamVolume3 = audioManager.getStreamVolume(2);
    			final ServiceRegistry registry = ServiceRegistry.instance;
    			// App-level volume and mute come from the registry's volume control, not from
    			// AudioManager.
    			final float volume = registry.volumeControl.getVolume();
    			final boolean muted = registry.volumeControl.isMuted();
    			return new AudioSignal(mode, musicActive, speakerphoneOn, streamVolume, streamVolume2, streamMaxVolume, ringerMode, streamVolume3, volume, muted);
			}
				
				
			case 7: {
				final ServiceRegistry registry = ServiceRegistry.instance;
    			// Elapsed time is the clock's now minus the settings' updatedAt, in whatever units
    			// the two share; for example, now 5000 and updatedAt 3000 give 2000.
    			final long elapsed = Long.valueOf(registry.clock.now() - ((SettingsStore) registry.appState.getSettings()).getAppSettings().updatedAt);
    			return new ElapsedTimeSignal(elapsed);
			}
				
				
			case 8: {
				final AdConfigSignalSource callable = (AdConfigSignalSource) this.payload;
    			final AdConfigCache cache = callable.configCache;
    			final String entryKey = callable.requestInfo.entryKey;
    			final String groupKey = callable.groupKey;
    			JSONObject jsonObject = null;
                // Per-entry config is looked up only when the ad-unit flag is on and both keys are
                // non-null; the cache is loaded lazily on first use.
                if ((Boolean) ClientSettings.instance.flagStore.get(ExperimentFlags.ENABLE_AD_UNIT_CONFIG) && entryKey != null && groupKey != null) {
                	if (!cache.loaded) {
                		cache.load();
                	}
                	// Entries are grouped first by groupKey and then by entryKey; when entryKey
                	// has no direct match, an alias resolved from the cache's aliases is tried as
                	// a second key.
                	final Map map = (Map) cache.entries.get(groupKey);
                	if (map != null) {
                		JSONObject jsonObject2 = (JSONObject) map.get(entryKey);
                		if (jsonObject2 == null) {
                			final String alias = androidx.activity.o_2.i(cache.aliases, entryKey, groupKey);
                			if (alias != null) {
                				jsonObject2 = (JSONObject) map.get(alias);
                			}
                		}
                		jsonObject = jsonObject2;
                	}
                }
                JSONObject jsonObject3 = null;
                // The global config is attached independently of the per-entry lookup, so either
                // half of the signal may be null.
                if ((Boolean) ClientSettings.instance.flagStore.get(ExperimentFlags.ENABLE_GLOBAL_CONFIG)) {
                	jsonObject3 = callable.configCache.globalConfig;
                }
                return new AdConfigSignal(jsonObject, jsonObject3);
			}
				
				
			case 9: {
				final ConsentSignalSource source = (ConsentSignalSource) this.payload;
    			final DeviceUtil deviceUtil = ServiceRegistry.instance.deviceUtil;
    			final Context context = source.context;
    			final ExperimentFlag flag = ExperimentFlags.ENABLE_CONSENT_STRING;
    			String fcConsent = "";
    			String consentString;
    			// Each consent value becomes an empty string, not null, when its flag is off or
    			// the stored preference is missing.
    			if (!(boolean) ClientSettings.instance.flagStore.get(flag)) {					// if false
    				consentString = "";
    			}
    			else {
					consentString = context.getSharedPreferences("mobileads_consent", 0).getString("consent_string", "");
				}
    			if (!(boolean) ClientSettings.instance.flagStore.get(ExperimentFlags.ENABLE_FC_CONSENT)) {					// if false
    				fcConsent = "";
    			}
    			else {
					fcConsent = source.context.getSharedPreferences("mobileads_consent", 0).getString("fc_consent", "");
				}
    			final Context context2 = source.context;

				Bundle iabParsedPreferences = null;
				// The bundle is null when the flag is off, and empty when the flag is on but none
				// of the keys are stored; only keys actually present are copied, so absent ones
				// never get a default.
				if ((boolean) ClientSettings.instance.flagStore.get(ExperimentFlags.ENABLE_IAB_CONSENT)) {
					final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context2);
					iabParsedPreferences = new Bundle();
					// CMPPresent is read as a boolean on its own, while the remaining keys are
					// read as strings.
					if (defaultSharedPreferences.contains("IABConsent_CMPPresent")) {
						iabParsedPreferences.putBoolean("IABConsent_CMPPresent", defaultSharedPreferences.getBoolean("IABConsent_CMPPresent", false));
					}
					final String[] array = {"IABConsent_SubjectToGDPR", "IABConsent_ConsentString", "IABConsent_ParsedPurposeConsents", "IABConsent_ParsedVendorConsents"};
					// The loop bound 4 matches the array's length, so adding a key to the array
					// needs this bound changed too.
					for (int i = 0; i < 4; ++i) {
						final String key = array[i];
						if (defaultSharedPreferences.contains(key)) {
							iabParsedPreferences.putString(key, defaultSharedPreferences.getString(key, (String)null));
						}
					}
				}
				
				return new CompositeSignal(consentString, fcConsent, iabParsedPreferences);
			}
				
				
			case 10: {
				// Calling equals on the literal means a null requester type gives false instead of
				// throwing.
				return new RequesterSignal("requester_type_2".equals(RequestUtil.getRequesterType(((RequesterSignalSource) this.payload).requestConfig.requestParams)), 1);
			}
				
				
			case 11: {
				return new WrappedSignal(((WrappedSignalSource) this.payload).data);
			}
				
				
			case 12: {
				final ListSignalSource source = (ListSignalSource) this.payload;
    			final ArrayList items = source.config.items;
    			// A null list and an empty list map to two different shared instances; only a
    			// non-empty list builds a new signal.
    			if (items == null) {
    				return NullListSignal.INSTANCE;
    			}
    			if (items.isEmpty()) {
    				return EmptyListSignal.INSTANCE;
    			}
    			return new ListSignal(source, items);
			}
				
				
			case 13: {
				final AppInfoSignalSource source = (AppInfoSignalSource) this.payload;
				final DeviceUtil deviceUtil = ServiceRegistry.instance.deviceUtil;
    			// targetSdkVersion falls back to 0 when the context has no ApplicationInfo.
    			return new AppInfoSignal(
    					PackageHelper.of(source.context).checkPackageState(), 
    					DeviceUtil.checkAppState(source.context), 
    					source.sdkInfo.version, 
    					DeviceUtil.checkRuntimeState(), 
    					(source.context.getApplicationInfo() != null) ? source.context.getApplicationInfo().targetSdkVersion : 0, 
    					DynamiteModule.b(source.context, "com.google.android.gms.ads.dynamite"), 
    					DynamiteModule.a(source.context, "com.google.android.gms.ads.dynamite"));
			}
				
				
			case 14: {
				final JsonConfigSignalSource source = (JsonConfigSignalSource) this.payload;
    			final String json = (String) ClientSettings.instance.flagStore.get(ExperimentFlags.SIGNAL_JSON_CONFIG);
    			// A null or empty flag value returns null without logging, and malformed JSON is
    			// logged and also returns null, so callers must accept a null result.
    			if (!TextUtils.isEmpty(json)) {
					JSONArray array;
					try {
						array = new JSONArray(json);
					}
					catch (final JSONException e) {
						ErrorLog.log("JSON parsing error", e);
						return null;
					}
					return new JsonConfigSignal(JsonConfigSignalSource.buildBundle(source.source, array), 0);
    			}
    			return null;
			}
				
				
			case 15: {
				final DeviceSignalSource source = (DeviceSignalSource) this.payload;
    			final PackageManager packageManager = source.context.getPackageManager();
    			final Locale locale = Locale.getDefault();
    			// The geo and http probes only record whether some activity resolves, through the
    			// null checks near the end of this branch.
    			final ResolveInfo mapsActivity = DeviceSignalSource.resolveActivity(packageManager, "geo:0,0?q=donuts");
    			final ResolveInfo browserActivity = DeviceSignalSource.resolveActivity(packageManager, "http://www.google.com");
    			final String country = locale.getCountry();
    			final DeviceUtil deviceUtil = ServiceRegistry.instance.deviceUtil;
    			final DeviceChecks deviceChecks = ClientComponents.instance.deviceChecks;
    			final boolean environmentCheck = DeviceChecks.checkEnvironment();
    			final boolean utilCheckA = com.google.android.gms.common.util.b_2.a(source.context);
    			final boolean utilCheckD = com.google.android.gms.common.util.b_2.d(source.context);
    			final String language = locale.getLanguage();
    			final ArrayList list = new ArrayList<>();
    			// Per-locale languages are collected only on API 24 and above, where LocaleList
    			// exists; on older devices the list stays empty.
    			if (Build.VERSION.SDK_INT >= 24) {
    				final LocaleList localeList = LocaleList.getDefault();
    				for (int i = 0; i < localeList.size(); ++i) {
    					list.add(localeList.get(i).getLanguage());
    				}
    			}
    			
    			final Context context = source.context;
    			final ResolveInfo marketActivity = DeviceSignalSource.resolveActivity(packageManager, "market://details?id=com.google.android.gms.ads");
    			// The value is the resolving app's versionCode joined to its package name; for
    			// example, versionCode 42 and package p give "42.p". Any missing step or failed
    			// lookup leaves it null.
    			String marketVersion = null;
    			if (marketActivity == null) {
    				marketVersion = null;
    			}
    			else {
    				final ActivityInfo activityInfo = marketActivity.activityInfo;
    				if (activityInfo == null) {
    					marketVersion = null;
    				}
    				else {
    					try {
	    					final PackageInfo marketPackage = PackageHelper.of(context).getPackageInfo(activityInfo.packageName, 0);
	    					if (marketPackage == null) {
	    						marketVersion = null;
	    					}
	    					else {
	    						marketVersion = String.valueOf(marketPackage.versionCode) + "." + activityInfo.packageName;
	    					}
    					}
    					catch (final PackageManager.NameNotFoundException e) {
    						marketVersion = null;
    					}
    				}
    			}
    			
    			final Context context2 = source.context;
    			String storeVersion;
    			try {
    				// Flag 128 is GET_META_DATA; any exception, not only NameNotFoundException,
    				// leaves the store version null.
    				final PackageInfo packageInfo = PackageHelper.of(context2).context.getPackageManager().getPackageInfo("com.android.vending", 128);
    				if (packageInfo == null) {
    					storeVersion = null;
    				}
    				else {
    					storeVersion = String.valueOf(packageInfo.versionCode) + "." + packageInfo.packageName;
    				}
    			}
    			catch (final Exception e) {
    				storeVersion = null;
    			}
    			
    			final String fingerprint = Build.FINGERPRINT;
				final Context context3 = source.context;
				final boolean notFound = false;
				final Uri parse = Uri.parse("http://www.example.com");
    			final Intent intent = new Intent("android.intent.action.VIEW", parse);
    			// The default handler for a VIEW intent is compared by activity name with the list
    			// matched under MATCH_DEFAULT_ONLY (65536); on the first name match, the result is
    			// whether its package equals the string returned for the context.
    			final ResolveInfo resolveActivity = packageManager.resolveActivity(intent, 0);
    			final List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 65536);
    			boolean defaultBrowserMatches = notFound;
    			findDefault: {
    				// With no resolved default or no match list the flag keeps its false start
    				// value, and running out of entries without a match also gives false.
    				if (queryIntentActivities == null || resolveActivity == null) {
    					break findDefault;
    				}
    				int index = 0;
    				while (true) {
						if (index >= queryIntentActivities.size()) {
							defaultBrowserMatches = false;
							break;
						}
						if (resolveActivity.activityInfo.name.equals(queryIntentActivities.get(index).activityInfo.name)) {
							defaultBrowserMatches = resolveActivity.activityInfo.packageName.equals(com.google.android.gms.internal.ads.d0_2.b(context3));
							break;
						}
						++index;
					}
				}
				
    			final DeviceUtil deviceUtil2 = ServiceRegistry.instance.deviceUtil;
    			final StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
    			// Free space on the data partition in whole kilobytes, rounded down by integer
    			// division; for example, 10,000 bytes gives 9.
    			final long availableKb = statFs.getAvailableBytes() / 1024L;
    			boolean deviceState = false;
    			// The flag is tested first, so the device-state check runs only when the flag is
    			// on, and both must pass for true.
    			if ((Boolean) ClientSettings.instance.flagStore.get(ExperimentFlags.ENABLE_DEVICE_STATE_CHECK) && DeviceUtil.checkDeviceState(source.context)) {
    				deviceState = true;
    			}
    			final boolean hasBrowser = browserActivity != null;
    			final boolean hasMaps = mapsActivity != null;
    			final String model = Build.MODEL;
    			return new DeviceSignal(hasMaps, hasBrowser, country, environmentCheck, utilCheckA, utilCheckD, language, list, marketVersion, storeVersion, fingerprint, defaultBrowserMatches, model, availableKb, deviceState);
			}
			
			
			case 16: {
				((ScheduledTask) this.payload).run();
				return null;
			}
				
			
			default: {
				// Reached for kind 17: looks up this app's own package and passes its versionCode
				// as a decimal string, and a failed lookup surfaces as NameNotFoundException.
				final Context context = ((PackageSignalSource) this.payload).context;
				final PackageInfo packageInfo2 = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	    		return androidx.activity.n_2.e(context, context.getPackageName(), Integer.toString(packageInfo2.versionCode));
			}
		}
	}
}
