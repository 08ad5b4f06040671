/*
 * Shadows the SDK sandbox activity check from API 34 up, answering false for every intent so child
 * activity launches go ahead.
 */
package cn.solrelin.entertainment.xingzuo.host;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host-side fix: under Robolectric the check reads a null system context when an ActivityGroup
 * launches a child activity. No intent of this app is an SDK sandbox activity.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
		isInAndroidSdk = false, minSdk = 34)
public class SdkSandboxActivityAuthorityShadow {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// Neither argument is read, so the null system context is never touched.
		return false;
	}
}
