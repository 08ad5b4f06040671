/*
 * Splits the update check across two threads. Check starts a worker that reads one integer from
 * the version service and compares it with the installed versionCode. Only a strictly greater
 * value makes the worker send a message to mHandle. The handler shows the dialog on the thread
 * that built this object, so the worker never touches the UI and the handler never touches the
 * network.
 */
package cn.solrelin.checkversion;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Asks the version service (string url_version, a format taking the package name) for the newest
 * versionCode of this package. Only a newer one than the installed versionCode shows a dialog; its
 * yes opens the package's market page. No service, no number, or no newer version: nothing shows.
 */
public class CheckVersion {
	private static final int MSG_NEW_VERSION = 1000;
	private Context mContext;

	public CheckVersion(Context context) {
		mContext = context;
	}

	public void Check() {
		Thread thread = new Thread() {
			public void run() {
				try {
					String sPackage = mContext.getPackageName();
					// getIdentifier gives 0 when url_version is absent, and getString(0) then
					// throws, which the catch turns into no dialog.
					int iUrlID = mContext.getResources().getIdentifier("url_version", "string", sPackage);
					URL url = new URL(String.format(mContext.getString(iUrlID), sPackage));
					BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
					// Only the trimmed first line counts: "2\n" reads as 2, which against an
					// installed versionCode of 1 sends the message, while "1" does not. An empty
					// reply makes readLine return null, so this line throws.
					int iNewest = Integer.parseInt(in.readLine().trim());
					in.close();
					int iInstalled = mContext.getPackageManager().getPackageInfo(sPackage, 0).versionCode;
					if (iNewest > iInstalled)
						mHandle.sendEmptyMessage(MSG_NEW_VERSION);
				} catch (Exception e) {
					// no answer from the service: nothing to offer
				}
			}
		};
		thread.start();
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs CheckVersion, so
	 * that thread must have one, as the main thread does.
	 */
	private Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != MSG_NEW_VERSION) return;
			new AlertDialog.Builder(mContext)
					.setTitle("发现新版本")
					.setMessage("有新版本可以更新，现在去下载吗？")
					.setPositiveButton("更新", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
							marketLaunch.setData(Uri.parse("market://details?id=" + mContext.getPackageName()));
							mContext.startActivity(marketLaunch);
						}
					})
					.setNegativeButton("以后再说", null)
					.show();
		}
	};
}
