/*
 * Drives a settings screen where each row's click is routed through onClick to a method that opens
 * another screen, runs a task or shows a dialog. Update checking is handed to UpdateManager, which
 * reports back through appUpdateCb; that callback closes mProgressDialog and then drives the
 * download progress dialog and the retry prompt. Cache clearing runs FileCache.clear on a worker
 * thread, keeps the returned size text in fileSize and posts a delayed message that the handler
 * built in init turns into a toast. Logout sends a GET request carrying the token and, on success,
 * clears the login state and switches the main screen to its home tab.
 */
package com.bradevan.juyouhui.activity.userCenter;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bradevan.juyouhui.R;
import com.bradevan.juyouhui.activity.base.BaseFragmentActivity;
import com.bradevan.juyouhui.activity.main.MainActivity;
import com.bradevan.juyouhui.activity.share.ThirdPartShareActivity;
import com.bradevan.juyouhui.activity.share.WeixinAPI;
import com.bradevan.juyouhui.activity.userCenter.setting.AboutUsActivity;
import com.bradevan.juyouhui.activity.userCenter.setting.AdviceAndFeedbackActivity;
import com.bradevan.juyouhui.activity.userCenter.setting.ContactUsActivity;
import com.bradevan.juyouhui.activity.userCenter.setting.ShareSettingActivity;
import com.bradevan.juyouhui.activity.userCenter.setting.SkimHistoryActivity;
import com.bradevan.juyouhui.activity.userCenter.setting.StatementActivity;
import com.bradevan.juyouhui.activity.userCenter.setting.UpdateManager;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.common.viewholder.Res;
import com.bradevan.juyouhui.exception.SharedPreferencesHelper;
import com.bradevan.juyouhui.img.FileCache;
import com.bradevan.juyouhui.model.Data;
import com.bradevan.juyouhui.model.UpdateInfo;
import com.bradevan.juyouhui.net.JSONDeserializable;
import com.bradevan.juyouhui.net.api.APIDelegate;
import com.bradevan.juyouhui.net.api.APIResponse;
import com.bradevan.juyouhui.net.api.APISimpleRequest;
import com.bradevan.juyouhui.store.DatabaseManager;
import com.bradevan.juyouhui.util.FormatUtil;
import com.bradevan.juyouhui.util.NetworkUtils;
import com.bradevan.juyouhui.util.ToastUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MoreActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private MainActivity mContext;
	@Res(R.id.logout)private LinearLayout logout;
	@Res(R.id.skimHistory)private RelativeLayout skimHistoryLayout;
	@Res(R.id.contactUs)private RelativeLayout contactUsLayout;
	@Res(R.id.shareSetting)private RelativeLayout shareSettingLayout;
	@Res(R.id.clearCache)private RelativeLayout clearCacheLayout;
	@Res(R.id.checkUpdate)private RelativeLayout checkUpdateLayout;
	@Res(R.id.adviceAndFeedback)private RelativeLayout adviceAndFeedbackLayout;
	@Res(R.id.shareWithFriends)private RelativeLayout shareWithFriendsLayout;
	@Res(R.id.shareToWeixin)private RelativeLayout shareToWeixinLayout;
	@Res(R.id.aboutUs)private RelativeLayout aboutUsLayout;
	@Res(R.id.statement)private RelativeLayout statementLayout;
	/**
	 * Shared by the update check and the cache clear; clearCache replaces it with a new
	 * non-cancelable dialog, so a later update check shows that replacement, which is why
	 * checkUpdate sets its title and message each time.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Recreated each time a download starts; every callback checks null and isShowing first
	 * because a download event can arrive before any download dialog exists or after it was
	 * dismissed.
	 */
	private ProgressDialog updateProgressDialog;
	private UpdateManager updateMan;
	private SharedPreferences system;
	private Handler handler;
	private int CHECK_UPDATE = 1;
	/**
	 * The only message code the handler in init reacts to.
	 */
	private int CLEAR_CACHE = 2;

	private FileCache fileCache;
	/**
	 * Written on the worker thread in clearCache before the message is sent, so the handler reads
	 * the size that was just cleared.
	 */
	private String fileSize = "0M";
	private DatabaseManager databaseManager = new DatabaseManager(this);

	/**
	 * 更新APP的回调函数。
	 */
	UpdateManager.UpdateCallback appUpdateCb = new UpdateManager.UpdateCallback() {
		// The dialog max is set to 100, so progress is treated as a percentage; values are dropped
		// when no download dialog is showing.
		@Override
		public void downloadProgressChanged(int progress) {
			if (updateProgressDialog != null
					&& updateProgressDialog.isShowing()) {
				updateProgressDialog.setProgress(progress);
			}
		}

		@Override
		public void downloadCompleted(Boolean sucess, CharSequence errorMsg) {
			// The dialog is closed first in both cases; success hands over to updateMan.update,
			// and failure offers a retry dialog.
			if (updateProgressDialog != null
					&& updateProgressDialog.isShowing()) {
				updateProgressDialog.dismiss();
			}
			if (sucess) {
				updateMan.update();
			} else {
				/** 提示下载失败对话框 */
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MoreActivity.this);
				builder.setTitle(R.string.soft_reupdate_title);
				builder.setMessage(R.string.soft_update_failed_info);
				builder.setPositiveButton(R.string.soft_reupdate,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Retrying repeats the setup of the initial download path: a fresh
								// horizontal dialog from 0 to 100, then downloadPackage again,
								// whose progress comes back through downloadProgressChanged.
								dialog.dismiss();
								// 显示下载对话框
								updateProgressDialog = new ProgressDialog(
										MoreActivity.this);
								updateProgressDialog
										.setMessage(getText(R.string.dialog_downloading_msg));
								updateProgressDialog.setIndeterminate(false);
								updateProgressDialog
										.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
								updateProgressDialog.setMax(100);
								updateProgressDialog.setProgress(0);
								updateProgressDialog.show();
								// 调用下载软件更新
								updateMan.downloadPackage();
							}
						});
				builder.setNegativeButton(R.string.soft_update_later,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						});
				Dialog noticeDialog = builder.create();
				noticeDialog.show();
			}
		}

		@Override
		public void downloadCanceled() {
			if (updateProgressDialog != null
					&& updateProgressDialog.isShowing()) {
				updateProgressDialog.dismiss();
			}
		}

		@Override
		public void checkUpdateCompleted(Boolean hasUpdate,
				UpdateInfo updateInfo) {
			// Closes the checking dialog that checkUpdate showed before starting the check.
			mProgressDialog.dismiss();
			if (hasUpdate) {
				/** 提示更新对话框 */
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MoreActivity.this);
				builder.setTitle(R.string.soft_update_title);
				// Version name, size and change log are placed on separate lines, with the change
				// log text under its own heading line.
				builder.setMessage(getString(R.string.newVersion)
						+ updateInfo.getVerName() + "\n"
						+ getString(R.string.appSize) + updateInfo.getSize()
						+ "\n" + getString(R.string.updateLog) + "\n"
						+ updateInfo.getDesc());
				builder.setPositiveButton(R.string.soft_update_now,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
								// 显示下载对话框
								updateProgressDialog = new ProgressDialog(
										MoreActivity.this);
								updateProgressDialog
										.setMessage(getText(R.string.dialog_downloading_msg));
								updateProgressDialog.setIndeterminate(false);
								updateProgressDialog
										.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
								updateProgressDialog.setMax(100);
								updateProgressDialog.setProgress(0);
								updateProgressDialog.show();
								// 调用下载软件更新
								updateMan.downloadPackage();
							}
						});
				builder.setNegativeButton(R.string.soft_update_later,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						});
				Dialog noticeDialog = builder.create();
				noticeDialog.show();
			} else {
				// No update found only shows a short toast; nothing else changes.
				Toast.makeText(MoreActivity.this,
						getString(R.string.soft_update_no), Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	@Override
	protected int getContentViewId() {
		return R.layout.activity_more_settings;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		skimHistoryLayout.setOnClickListener(this);
		shareSettingLayout.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this);
		checkUpdateLayout.setOnClickListener(this);
		adviceAndFeedbackLayout.setOnClickListener(this);
		shareWithFriendsLayout.setOnClickListener(this);
		shareToWeixinLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
		statementLayout.setOnClickListener(this);
		contactUsLayout.setOnClickListener(this);
		logout.setOnClickListener(this);
		/**
		 * 设置更新对话框
		 */
		mProgressDialog = new ProgressDialog(this);

		/** 获取配置文件 */
		system = getSharedPreferences("system", MODE_PRIVATE);
		/**
		 * 创建更新管理器
		 */
		updateMan = new UpdateManager(this, appUpdateCb);

		/** 更新UI界面 */
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The success string's "?" is swapped for fileSize, so if clear returned "3.2M"
				// the toast shows "3.2M" where the "?" stood.
				if (msg.what == CLEAR_CACHE) {// 清除缓存
					mProgressDialog.dismiss();
					Toast.makeText(
							MoreActivity.this,
							getResources().getString(
									R.string.settings_clear_cache_success)
									.replace("?", fileSize),
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id to one action method per row; any other id falls
		// through to default and is ignored.
		switch (v.getId()) {
		case R.id.skimHistory:
			skimHistory();
			break;
		case R.id.shareSetting:
			shareSetting();
			break;
		case R.id.clearCache:
			clearCache();
			break;
		case R.id.checkUpdate:
			checkUpdate();
			break;
		case R.id.adviceAndFeedback:
			adviceAndFeedback();
			break;
		case R.id.shareWithFriends:
			shareWithFriends();
			break;
		case R.id.shareToWeixin:
			shareToWeixin();
			break;
		case R.id.aboutUs:
			aboutUs();
			break;
		case R.id.statement:
			statement();
			break;
		case R.id.contactUs:
			contactUs();
			break;
		case R.id.logout:
			logout();
			break;

		default:
			break;
		}
	}

	/**
	 * Takes a View so it can serve as a click handler; it only closes this screen.
	 */
	public void back(View view) {
		finish();
	}

	public void merchants() {

	}

	/**
	 * Checks the network first so no dialog is left spinning offline; the result arrives later in
	 * appUpdateCb.checkUpdateCompleted, which dismisses the dialog.
	 */
	public void checkUpdate() {
		if (NetworkUtils.isNetworkConnected(this)) {
			mProgressDialog.setTitle(getString(R.string.settings_check_update));
			mProgressDialog
					.setMessage(getString(R.string.settings_checking_update));
			mProgressDialog.show();
			updateMan.checkUpdate();
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.network_disconnect),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void aboutUs() {
		Intent intent = new Intent(this, AboutUsActivity.class);
		startActivity(intent);
	}

	/**
	 * 免责声明
	 */
	public void statement() {
		Intent intent = new Intent(this, StatementActivity.class);
		startActivity(intent);
	}

	/**
	 * 联系我们
	 */
	public void contactUs() {
		Intent intent = new Intent(this, ContactUsActivity.class);
		startActivity(intent);
	}

	/**
	 * The FileCache is created once and reused on later clears, while the progress dialog is
	 * rebuilt each time.
	 */
	public void clearCache() {
		if (fileCache == null) {
			fileCache = new FileCache(this);
		}
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getResources().getString(
				R.string.settings_clearing_cache));
		// Not cancelable, so the user cannot close the dialog while the worker thread is still
		// deleting; the handler is what dismisses it.
		mProgressDialog.setCancelable(false);
		Window window = mProgressDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Makes the dialog 70% opaque and dims the screen behind it by half.
		lp.alpha = 0.7f;
		lp.dimAmount = 0.5f;
		window.setAttributes(lp);
		mProgressDialog.show();

		// Clearing runs off the UI thread; the message is delayed by 2000 ms, so the dialog stays
		// up about two seconds after clear returns, even for an empty cache.
		new Thread(new Runnable() {
			@Override
			public void run() {
				fileSize = fileCache.clear();
				handler.sendEmptyMessageDelayed(CLEAR_CACHE, 2000);
			}
		}).start();
	}

	private boolean serviceIsStart() {
		boolean starts = false;
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> lists = am
				.getRunningServices(1000);
		for (int i = 0; i < lists.size(); i++) {
			if ("com.bradevan.juyouhui.push.PushService".equals(lists.get(i).service.getClassName())) {
				starts = true;
				break;
			}
		}
		return starts;
	}

	public void skimHistory() {
		Intent intent = new Intent(this, SkimHistoryActivity.class);
		startActivity(intent);
	}

	public void shareSetting() {
		Intent intent = new Intent(this, ShareSettingActivity.class);
		startActivity(intent);
	}

	public void goodApp() {
		ToastUtil.show(this, "赞APP");
	}

	public void shareToWeixin() {
		// If the app package is installed, sharing goes through WeixinAPI; otherwise a dialog
		// offers to open a download page in whatever app handles ACTION_VIEW for that address.
		if (FormatUtil.isAppInstalled(this, "com.tencent.mm")) {
			WeixinAPI api = new WeixinAPI(this);
			api.shareToWeixin();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.weixin_download_title));
			builder.setMessage(getString(R.string.weixin_download_message));
			builder.setPositiveButton(getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
							Uri uri = Uri.parse("http://weixin.qq.com/m");
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it);
						}
					});
			builder.setNegativeButton(getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {

							dialog.dismiss();
						}
					});
			Dialog noticeDialog = builder.create();
			noticeDialog.show();
		}
	}

	/**
	 * 跳转到建议和意见反馈页面
	 */
	public void adviceAndFeedback() {
		Intent intent = new Intent(this, AdviceAndFeedbackActivity.class);
		startActivity(intent);
	}

	/**
	 * 跳转到分享页面
	 */
	public void shareWithFriends() {
		// Title, text, comment and target address all come from string resources; only the image
		// entry is a literal.
		String shareContent = getResources().getString(R.string.share_content);
		String title = getResources().getString(
				R.string.share_send_email_subject);
		String comment = getResources().getString(
				R.string.share_send_product_email_subject);
		String img_url = "null";
		String url = getResources().getString(
				R.string.soujiayi_phone_homepage_url);

		// 清空Data.shareInfoMap并存如数据
		Data.shareInfoMap.clear();
		Data.shareInfoMap.put("title", title);
		Data.shareInfoMap.put("shareContent", shareContent);
		Data.shareInfoMap.put("comment", comment);
		Data.shareInfoMap.put("img_url", img_url);
		Data.shareInfoMap.put("url", url);

		Intent intent = new Intent(this, ThirdPartShareActivity.class);
		// The "parent" extra tells the share screen which caller opened it, and the result comes
		// back under request code 20000.
		intent.putExtra("parent", "MoreActivity");
		startActivityForResult(intent, 20000);
	}
	
	public void logout() {
		// Parameters are built on a new thread and the request is queued via addRequest; the token
		// comes from MyApplication at the moment of the click.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> parameters = new HashMap<String, String>();
				parameters.put("token", MyApplication.getTokenString());
				addRequest(new LogoutRequest(parameters),
						new APIDelegate<JSONDeserializable>() {
							@Override
							public void onResponse(
									APIResponse<JSONDeserializable> response) {
								// On success the login flag is cleared, "false" is stored under
								// "no_login_back", the main screen moves to its home tab and this
								// screen closes; a failure shows the server message, and a null
								// response is silently ignored.
								if (response != null && response.isSuccess()) {
									MyApplication.setLoginState(false);
									ToastUtil.show(MoreActivity.this, "退出成功！");
									new SharedPreferencesHelper(MoreActivity.this).putString("no_login_back", "false");
									MainActivity.getInstance().homePerformClick();
									finish();
								} else if (response != null) {
									ToastUtil.show(MoreActivity.this,
											response.getMessage());
								}
							}
						});
			}
		}).start();
	}

	/**
	 * Request for the logout endpoint; the constructor copies each map entry into the request
	 * parameters.
	 */
	class LogoutRequest extends APISimpleRequest {
		public static final String API = "https://open.shop.example/oauth/logout";

		public LogoutRequest(HashMap<String, String> params) {
			super(API);
			Iterator<Map.Entry<String, String>> it = params.entrySet()
					.iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				String key = entry.getKey().toString();
				String val = (entry.getValue()).toString();
				addParameter(key, val);
			}
			// GET 请求把参数拼接到URL上
			if (getMethod() == Method.GET)
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
		}

		/**
		 * Fixed to GET, which the constructor relies on when it rewrites the URL.
		 */
		@Override
		public int getMethod() {
			return Method.GET;
		}
	}
}
