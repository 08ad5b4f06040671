/*
 * Gives one Activity two separate services. share() wires both weibo buttons to one editable
 * dialog that opens MyWeb on the chosen share page. getCurTab and setCurTab keep the selected tab
 * index in a private preferences file. share() must run after the Activity has set its content
 * view, because it finds the buttons by ID.
 */
package cn.solrelin.entertainment.xingzuo.weibo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import cn.solrelin.entertainment.xingzuo.R;
import cn.solrelin.entertainment.xingzuo.activity.MyWeb;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The main screen's weibo buttons and its remembered tab. The weibo sites are sign-in services:
 * sharing only hands their share page, with the edited text in it, to MyWeb.
 */
public class CommenWeibo {
	private static final String PRE_FILE = "xingzuo.dat";
	private static final String TAG_CUR_TAB = "curtab";
	private static final String URL_QWEIBO = "http://share.v.t.qq.com/index.php?c=share&a=index&title=";
	private static final String URL_SINAWEIBO = "http://service.weibo.com/share/share.php?title=";
	private Activity mActivity;

	public CommenWeibo(Activity activity) {
		mActivity = activity;
	}

	public void share() {
		mActivity.findViewById(R.id.btnQWeibo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showShareDialog(URL_QWEIBO, "qweibo");
			}
		});
		mActivity.findViewById(R.id.btnSinaWeibo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showShareDialog(URL_SINAWEIBO, "sinaweibo");
			}
		});
	}

	private void showShareDialog(final String sShareUrl, final String sAction) {
		final Dialog dialog = new Dialog(mActivity, R.style.dialog);
		dialog.setContentView(R.layout.dialog);
		final EditText etShare = (EditText) dialog.findViewById(R.id.etShare);
		// Each time the dialog opens, the text starts again from share_name, so earlier edits are
		// not kept.
		etShare.setText(mActivity.getString(R.string.share_name));
		dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					Intent intent = new Intent(mActivity, MyWeb.class);
					intent.putExtra(mActivity.getString(R.string.param_url),
							sShareUrl + URLEncoder.encode(etShare.getText().toString(), "UTF-8"));
					intent.putExtra("action", sAction);
					mActivity.startActivity(intent);
				} catch (UnsupportedEncodingException e) {
					// UTF-8 is always there
				}
				// Dismissed on both paths, even when encoding threw.
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private SharedPreferences getPreferences() {
		// The application context means every Activity holding a CommenWeibo reads the same file.
		return mActivity.getApplicationContext().getSharedPreferences(PRE_FILE, Context.MODE_PRIVATE);
	}

	public int getCurTab() {
		// Gives 0 until a tab has been saved, so the first start opens the first tab.
		return getPreferences().getInt(TAG_CUR_TAB, 0);
	}

	public void setCurTab(int tab) {
		// commit writes synchronously, so a getCurTab right after it, or on the next start, sees
		// the new value.
		getPreferences().edit().putInt(TAG_CUR_TAB, tab).commit();
	}
}
