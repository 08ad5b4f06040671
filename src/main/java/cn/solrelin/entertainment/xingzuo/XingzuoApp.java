/*
 * Application object that holds the chosen sign index and theme for all components. The values are
 * loaded from the xingzuo.dat preferences in onCreate and written back by saveSetting. On first
 * start it also builds a device identifier from hashes of the telephony device ID, the SIM serial
 * and ANDROID_ID. That identifier is stored and then reused on later starts.
 */
package cn.solrelin.entertainment.xingzuo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class XingzuoApp extends Application{
	public int xingzuo_id;
	public String theme_name;
	public String gPhoneID;
	private String TAG_FAVORITE = "favorite";
	private String TAG_THEME = "theme";
	private final String PRE_FILE = "xingzuo.dat";
	private final String PREFER_PHONE_ID = "phoneid";
	
	@Override
	public void onCreate(){
		SharedPreferences pref;
    	pref = getApplicationContext().getSharedPreferences(PRE_FILE, Context.MODE_PRIVATE);
    	theme_name = pref.getString(TAG_THEME, "xingzuo");
		xingzuo_id = pref.getInt(TAG_FAVORITE, 0);
		// The key name is also the default, so a value equal to it means no ID has been stored
		// yet.
		gPhoneID = pref.getString(PREFER_PHONE_ID, PREFER_PHONE_ID);
		
		if(gPhoneID.equals(PREFER_PHONE_ID)){
			final TelephonyManager tm = (TelephonyManager) this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

			final String tmDevice, tmSerial, androidId;
			// Adding "" turns a null result into the text "null", so hashCode cannot throw.
			tmDevice = "" + tm.getDeviceId();
			tmSerial = "" + tm.getSimSerialNumber();
			androidId = "" + Settings.Secure.getString(getContentResolver(),
			          Settings.Secure.ANDROID_ID);

			// The most significant bits come from the ANDROID_ID hash; the least significant bits
			// OR the shifted device-ID hash with the SIM serial hash, taken as an unsigned 32-bit value.
			UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
			gPhoneID = deviceUuid.toString() ; 
			SharedPreferences.Editor edit = pref.edit();
	        edit.putString(PREFER_PHONE_ID, gPhoneID);
	        // commit writes synchronously, so the ID is saved before onCreate returns.
	        edit.commit(); 
		}
	}
	
	/**
	 * Saves the current public fields so that the next onCreate restores them.
	 */
	public void saveSetting(){
		SharedPreferences pref;
    	pref = getApplicationContext().getSharedPreferences(PRE_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
        edit.putString(TAG_THEME, theme_name);
        edit.putInt(TAG_FAVORITE, xingzuo_id);
        edit.commit(); 
	}
	
}
