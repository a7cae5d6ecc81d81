/*
 * Builds process-wide app state from the "prefs.xml" shared preferences and from device and
 * platform queries, then turns that state into query strings for server requests. The constructor
 * must run first. It assigns the static prefs that isFirstRun and isPremium read. It also fills
 * the static language, load count, version, country, SIM country, device type, category limit and
 * network type fields. getNetworkType and checkConnection cache their results in static fields and
 * re-query the connectivity service only under counter or flag conditions. getQueryUrl and
 * getQueryParams read those same fields, so what the constructor stores ends up in every query
 * string.
 */
package app.article;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

import java.net.URLEncoder;
import java.util.Locale;

import running.workout.weightloss.R;

/**
 * Most fields are static and shared by all instances, so every new instance overwrites them; only
 * context, httpClient and memoryClass belong to one instance.
 */
public class AppSettings {
	public static boolean initialized = false;
	public Context context;
	/**
	 * Assigned only by the constructor, so isFirstRun and isPremium throw NullPointerException if
	 * called before any instance exists.
	 */
	public static SharedPreferences prefs;
	public AsyncHttpClient httpClient;
	public static boolean premiumTest = false;
	public static boolean removeAds = false;
	public static int appLoadCount=2;
	public static String versionName = "";
	public static int versionCode = 0;
	public static String simCountry = "US";
	public static String language = "en";
	public static String email = "";
	public static String country = "US";
	public static int sdkVersion = 16;
	public static String packageName = "";
	public static String referralId = "";
	public static boolean referralPremium = false;
	public static boolean nativeAdCategoryEnabled = false;
	public static String networkType = "unknown";
	/**
	 * Stays "p" unless the is_phone boolean resource is false, in which case the constructor sets
	 * "t".
	 */
	public static String deviceType = "p";
	/**
	 * Starts at 21, becomes 18 when is_phone is false, and becomes 11 when memoryClass is at most
	 * 100; the memory rule is applied last, so it wins.
	 */
	public static int categoryLimit = 21;
	/**
	 * Megabytes from ActivityManager.getMemoryClass; stays 100 if that lookup throws, and is sent
	 * as mem in the query strings.
	 */
	public int memoryClass = 100;
	/**
	 * Starts at 3 so the first getNetworkType call, which increments it to 4, performs a real
	 * lookup instead of returning the cached value.
	 */
	public static int networkCheckCounter =3;
	public static boolean connected = false;
	/**
	 * The cached path in checkConnection also needs connected to be true, and connected starts
	 * false, so the first call always queries the system.
	 */
	public static int connectionCheckCount = 6;
	
	public AppSettings(final Context context) {
		try {
			this.context = context;
			
		} catch (Exception e) {
				e.printStackTrace();
		}
		
		if (!AppSettings.initialized) {
			AppSettings.initialized = true;
			
		}
			
		final String packageName = context.getPackageName();		

		// Must come before every prefs read below and before any static method that uses prefs.
		AppSettings.prefs = context.getSharedPreferences("prefs.xml",Context.MODE_PRIVATE);
		int tutorial = prefs.getInt("tutorial", 0);
		// Overwrites the static initializer value "default"; with the empty fallback, the query
		// strings leave out _id until the key is stored.
		cookbookId= AppSettings.prefs.getString("cookBkId", "");

		try {
 				// Obtain the Firebase Analytics instance.
				FirebaseAnalytics.getInstance(context);
		} catch(Exception e){
			e.printStackTrace();
		}
	
		
		AppSettings.prefs.getString("invite_imgurl", "https://media.example/uploads/imgs/invite.jpg");
	    AppSettings.prefs.getBoolean("enableNativeAd",false);
		AppSettings.prefs.getBoolean("enableNativeAdHome",true);
	    AppSettings.prefs.getBoolean("enableIAU", false);
		AppSettings.prefs.getBoolean("enableValidMediaBanner", false);
		AppSettings.prefs.getBoolean("enableExitInter", false);
		// Defaults to false when the key has never been written.
		nativeAdCategoryEnabled = AppSettings.prefs.getBoolean("enableNativeAdCategory", false);
		AppSettings.prefs.getBoolean("enableNativeAdRecipe", false);


		int i=prefs.getInt("runlimit", 5);
		i=prefs.getInt("maxtrials", 8);
		int trialsR =prefs.getInt("trialsUsed", 0);
		int trialsR1 =prefs.getInt("trialLeftPrint", 5);
		 i= prefs.getInt("favcount1", 0);
		i = prefs.getInt("repeatedrun", 0);
		int splash_id = AppSettings.prefs.getInt("splash_id", 0);
		// Copied into totalAppLoad at the end of the constructor and sent as loadcount.
		appLoadCount = AppSettings.prefs.getInt("total_appload", 2);
		i= AppSettings.prefs.getInt("offlineAdMaxCount", 12);
		i=AppSettings.prefs.getInt("networkAdMaxCount", 5);
		String  push_message= AppSettings.prefs.getString("push_message", "none");
		boolean gcm_bool= AppSettings.prefs.getBoolean("gcm_bool", false);
		

		// Unlike most flags here, this one defaults to true when the key is absent.
		premiumTest= AppSettings.prefs.getBoolean("cookbookPremiumTest", true);
		removeAds = AppSettings.prefs.getBoolean("removeads_app", false);
		AppSettings.prefs.getBoolean("cookbookPremiumOptionAvailable", false);

		 boolean b= AppSettings.prefs.getBoolean("imageuploaded", false);
		 b= AppSettings.prefs.getBoolean("first_fork", true);
		 b= AppSettings.prefs.getBoolean("firstWearNotification", true);
		 b= AppSettings.prefs.getBoolean("firstPersonalItem", true);
		 String s_premium = AppSettings.prefs.getString("monthly", "-");
		 String l_premium = AppSettings.prefs.getString("6month", "-");
		 String sixmonth_premiumId = AppSettings.prefs.getString("six_month_premiumId", "-");
		 String monthly_premiumId = AppSettings.prefs.getString("monthly_premiumId", "-");
		
		// AsyncHttpClient timeouts are in milliseconds, so requests wait at most 30 seconds.
		this.httpClient = new AsyncHttpClient();
		this.httpClient.setTimeout(30000);
				
		AsyncHttpClient httpClientSync = new SyncHttpClient();
		httpClientSync.setTimeout(30000);

		float rating = AppSettings.prefs.getFloat("rating", 0);
		AppSettings.language = AppSettings.prefs.getString("lang", "en");
		AppSettings.referralId = AppSettings.prefs.getString("referalid", "");
		AppSettings.referralPremium = AppSettings.prefs.getBoolean("referalpremium", false);
		String referralPremiumExp = AppSettings.prefs.getString("referalpremiumvalidity", "01-01-2011");
		String promo_pkg_name=AppSettings.prefs.getString("adPackage","");
		String promo_pkg_img=AppSettings.prefs.getString("adImg","");
		String promo_pkg_text=AppSettings.prefs.getString("adText","");
		String promo_text_deeplink=AppSettings.prefs.getString("adDeeplink","");
		String festival_icon=AppSettings.prefs.getString("festivalAppIcon","");
		String festival_img=AppSettings.prefs.getString("festivalImg","");
		String festival_text=AppSettings.prefs.getString("festivalText","");
		String  festival_color=AppSettings.prefs.getString("festivalColor", "");
		String  startDate=AppSettings.prefs.getString("startDate","");
		String  endDate=AppSettings.prefs.getString("endDate", "");
		boolean festivalSplash= AppSettings.prefs.getBoolean("festivalSplash", false);
		

		AppSettings.sdkVersion = Build.VERSION.SDK_INT;
		
		String premiumID_IAP_removeads=AppSettings.prefs.getString("premiumID_IAP_removeads", "cookbook_removeads_iap");
		String priceIAP_removeads=AppSettings.prefs.getString("priceIAP_removeads", "0");
		String macroPrice_removeads=AppSettings.prefs.getString("macroPrice_removeads", "0");
		
		
		try {
			// If this lookup throws, versionName and versionCode keep their previous values,
			// initially "" and 0.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			AppSettings.versionName = packageInfo.versionName;
			AppSettings.versionCode = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			AppSettings.email = "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		AppSettings.email = "";

			
		String appId = context.getPackageName();

		AppSettings.packageName = appId;
		try {
			// If the configuration lookup throws, country keeps its previous value, initially
			// "US".
			AppSettings.country = context.getResources().getConfiguration().locale.getCountry();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Detect SimCountry
		String tempSimCountry;

			// "en" works as a marker meaning no stored value. If the key is absent or holds "en",
			// the country is detected from the device; any other stored value, such as "in", is
			// used as is.
			if(AppSettings.prefs.getString("simcountry101", "en").equals("en"))
			{
				try {
					TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					if (tm != null) {
						tempSimCountry = tm.getSimCountryIso();
						// Prefers a two-letter SIM country code, lowercased, so "US" becomes "us".
						if (tempSimCountry != null && tempSimCountry.length() == 2) { // SIM country code is available
							tempSimCountry = tempSimCountry.toLowerCase(Locale.US);
						} else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // device is not CDMA
							String networkCountry = tm.getNetworkCountryIso();
							if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
								tempSimCountry = networkCountry.toLowerCase(Locale.US);
							} else {
								tempSimCountry = null;
							}
						} else {
							tempSimCountry = null;
						}
					} else {
						tempSimCountry = null;
					}
				} catch (Exception e) {
					tempSimCountry = null;
					e.printStackTrace();
				}
			}		
			else
			{
				tempSimCountry=AppSettings.prefs.getString("simcountry101","en");
			}	

		   String currentLanguage = Locale.getDefault().getLanguage();
		   
		   // This can be null, and string concatenation then puts "simcountry=null" into the query
		   // strings.
		   AppSettings.simCountry = tempSimCountry;
	 

		try {
			if (!context.getResources().getBoolean(R.bool.is_phone)) {
				AppSettings.deviceType = "t";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		try {
			
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			this.memoryClass = am.getMemoryClass();

			if (!context.getResources().getBoolean(R.bool.is_phone)) {
				AppSettings.categoryLimit = 18;
			}

			
			// Runs after the tablet rule, so a tablet with memoryClass 96 ends with categoryLimit
			// 11, not 18.
			if(this.memoryClass <= 100){
		       	   AppSettings.categoryLimit = 11;
		         }
	
			if (context.getResources().getBoolean(R.bool.is_phone)) {
				// Phone
			}
			else
			{
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	       
		try {
		
			AppSettings.networkType = getNetworkType(context);
		}catch(Exception e){
			e.printStackTrace();
		}

		// These copies are made once, so later changes to language or appLoadCount do not reach
		// them.
		languageCode = language; totalAppLoad = appLoadCount;
	}


	/**
	 * Throttles lookups with networkCheckCounter. Each call increments it, and a value of 3 or
	 * more resets it to 0 and queries the system; other calls return the cached static value.
	 * Trace from the initial 3: the first call goes to 4 and queries, the next two calls go to 1
	 * and 2 and return the cache, and the one after that reaches 3 and queries again.
	 */
	public static String getNetworkType(Context context){
		try{

			if(++networkCheckCounter>=3){
				NetworkInfo ni = null;
				networkCheckCounter = 0;
				try{

					ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					ni = connMgr.getActiveNetworkInfo();
				}catch(Exception e){
					e.printStackTrace();
					// The counter is already reset, so a failed lookup keeps the old cached value
					// until the counter reaches 3 again.
					return AppSettings.networkType;
				}


				String networkType = "unknown";
				// No active network and non-mobile, non-Wi-Fi types such as Ethernet keep
				// "unknown".
				if(ni != null){
					if(ni.getType() == ConnectivityManager.TYPE_WIFI){
						networkType = "wifi";
					}else if(ni.getType() == ConnectivityManager.TYPE_MOBILE){
						TelephonyManager tManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

						// Any exception thrown here is caught by the outer handler, which skips
						// the assignment below and keeps the previous cached value.
						switch(tManager.getNetworkType()){
							case TelephonyManager.NETWORK_TYPE_GPRS:
							case TelephonyManager.NETWORK_TYPE_EDGE:
							case TelephonyManager.NETWORK_TYPE_CDMA:
							case TelephonyManager.NETWORK_TYPE_IDEN:
								networkType = "2G";break;
							// these types keep the default "unknown"
							case TelephonyManager.NETWORK_TYPE_UMTS:
							case TelephonyManager.NETWORK_TYPE_EVDO_0:
							case TelephonyManager.NETWORK_TYPE_EVDO_A:
							case TelephonyManager.NETWORK_TYPE_1xRTT:
							case TelephonyManager.NETWORK_TYPE_EVDO_B:
							case TelephonyManager.NETWORK_TYPE_EHRPD:
								break;
							case TelephonyManager.NETWORK_TYPE_HSDPA:
							case TelephonyManager.NETWORK_TYPE_HSUPA:
							case TelephonyManager.NETWORK_TYPE_HSPA:
							case TelephonyManager.NETWORK_TYPE_HSPAP:
								networkType = "3G";break;
							case TelephonyManager.NETWORK_TYPE_LTE:
								networkType = "4G";break;

							// Unlisted mobile subtypes yield "Unknown" with a capital U, which is
							// a different string from the lowercase "unknown" used for the listed
							// types and for no network.
							default:
								networkType = "Unknown";break;
						}

					}
				}
				AppSettings.networkType = networkType;
			}

		}catch(Exception e){
			e.printStackTrace();
		}
		return AppSettings.networkType;
	}
	
	
	
	public static Boolean isFirstRun()
	{
		// True when the key has never been stored.
		Boolean check=prefs.getBoolean("firstrun", true);
		return check;
	}
	
	/**
	 * Returns the cached connected flag only when refresh is false, connectionCheckCount is at
	 * least 5 and the cached flag is true; that path increments the count. Any other call asks
	 * ConnectivityManager, stores the answer and resets the count to 0.
	 */
	public static boolean checkConnection(Context context, boolean refresh) {
		try {
			if (!refresh && AppSettings.connectionCheckCount >= 5 && AppSettings.connected) {

					AppSettings.connectionCheckCount++;

				return AppSettings.connected;
			} else {
				boolean isConnectionAvailable = false;
				NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();


				if (ni != null && ni.isConnected()) {

					isConnectionAvailable = true;

				}

				AppSettings.connected = isConnectionAvailable;
				AppSettings.connectionCheckCount = 0;

				return isConnectionAvailable;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only when an exception is thrown, for example if the connectivity service lookup
		// fails, and then reports a connection.
		return true;

	}
	
	/**
	 * Static initializers run before any constructor, so this value holds only until the
	 * constructor reads cookBkId.
	 */
	public static String cookbookId = "default";

	/**
	 * Builds a query string that starts with "?" and ends every parameter with "&". For example,
	 * with cookbookId "abc", a stored purchase and removeAds true, it begins
	 * "?_id=abc&data=1&datanew=1&rads=1&email=". Needs an instance because it reads context and
	 * memoryClass.
	 */
	public String getQueryUrl() {
		String queryString = "?";

		if (cookbookId != null && !cookbookId.isEmpty()) {
			queryString = queryString + "_id=" + cookbookId + "&";
		}
		// Reads the preference file on each call, so purchase flags stored after construction
		// still take effect.
		SharedPreferences prefs = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
		// data=1 and datanew=1 use the same test, so any one of the three subscription or purchase
		// flags adds both.
		if(prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false) || prefs.getBoolean("purchased", false))
			queryString= queryString+"data=1&";

		if(prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false) || prefs.getBoolean("purchased", false))
			queryString= queryString+"datanew=1&";

		if(removeAds == true)
			queryString = queryString+"rads=1&";
		
		// Only the network value is URL-encoded; the rest are joined as they are. Calling
		// getNetworkType here also advances its throttle counter.
		queryString = queryString+"email="+AppSettings.email+"&appname="+AppSettings.packageName+"&country="+AppSettings.country+"&devid="+"DefaultID1"+"&simcountry="+AppSettings.simCountry+"&version="+AppSettings.versionName+"&versioncode="+AppSettings.versionCode+"&lang="+AppSettings.prefs.getString("lang", "en")+"&inputlang="+AppSettings.prefs.getString("lang","en")+"&network="+URLEncoder.encode(AppSettings.getNetworkType(context))+"&catlimit="+AppSettings.categoryLimit+"&loadcount="+AppSettings.appLoadCount+"&devtype="+AppSettings.deviceType+"&osver="+AppSettings.sdkVersion+"&mem="+memoryClass+"&android&n2021&account="+"walking";
	
		return queryString;
	}

	/**
	 * Same parameters as getQueryUrl, but each is prefixed with "&" and there is no leading "?",
	 * so the result can be appended to a URL that already has a query. For example, cookbookId
	 * "abc" gives "&_id=abc" followed by the remaining fields.
	 */
	public String getQueryParams() {
		String queryString = "";

		if (cookbookId != null && !cookbookId.isEmpty()) {
			queryString = queryString + "&_id=" + cookbookId;
		}
		SharedPreferences prefs = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
		if(prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false) || prefs.getBoolean("purchased", false))
			queryString = queryString+"&data=1";
		if(prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false) || prefs.getBoolean("purchased", false))
			queryString = queryString+"&datanew=1";

		if(removeAds == true)
			queryString = queryString+"&rads=1";
		
		queryString = queryString+"&email="+AppSettings.email+"&appname="+AppSettings.packageName+"&country="+AppSettings.country+"&devid="+"DefaultID1"+"&simcountry="+AppSettings.simCountry+"&version="+AppSettings.versionName+"&versioncode="+AppSettings.versionCode+"&lang="+AppSettings.prefs.getString("lang", "en")+"&inputlang="+AppSettings.prefs.getString("lang", "en")+"&network="+URLEncoder.encode(AppSettings.getNetworkType(context))+"&catlimit="+AppSettings.categoryLimit+"&loadcount="+AppSettings.appLoadCount+"&devtype="+AppSettings.deviceType+"&osver="+AppSettings.sdkVersion+"&mem="+this.memoryClass+"&android&n2021&account="+"walking";
		return queryString;
	}

	// Read by CMainActivity: languageCode and totalAppLoad are the values of language and
	// appLoadCount ("total_appload") as the constructor read them.
	public static String languageCode = "en";
	public static String languageSetting = "default";
	public static boolean forceVoiceFab = false;
	public static boolean voiceFabEnabled = false;
	public static boolean voiceInputEnabled = false;
	public static int totalAppLoad = 2;

	/**
	 * Checks the same three flags that add data=1 to the query strings; needs prefs, so an
	 * instance must have been built first.
	 */
	public static boolean isPremium() {
		return prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false);
	}
}
