/*
 * Checks a remote version endpoint for a newer app release, downloads the package on a background
 * thread and starts the system installer for it. The constructor reads the installed version name
 * and code; checkUpdate fills the new-version fields from the reply, and downloadPackage uses the
 * apkUrl it stored, so a check must come before a download. The check listener and the download
 * thread do not call the callback directly: they set shared fields such as progress, then post a
 * message id to updateHandler, which reads those fields and calls the matching UpdateCallback
 * method. update, and the end of each completed download, compare the package's name and signing
 * certificates with the installed app's.
 */
package com.bradevan.juyouhui.activity.userCenter.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bradevan.juyouhui.app.MyApplication;
import com.bradevan.juyouhui.model.UpdateInfo;
import com.bradevan.juyouhui.net.JSONHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {

	/**
	 * Message ids posted to updateHandler; each one maps to a single UpdateCallback method.
	 */
	private static final int UPDATE_CHECKCOMPLETED = 1;
	private static final int UPDATE_DOWNLOADING = 2;
	private static final int UPDATE_DOWNLOAD_ERROR = 3;
	private static final int UPDATE_DOWNLOAD_COMPLETED = 4;
	private static final int UPDATE_DOWNLOAD_CANCELED = 5;

	/**
	 * File name of the package inside savefolder; downloadPackage writes it and update opens it
	 * from the same place.
	 */
	public final static String UPDATE_SAVENAME = "soujiayi.apk";

	private String updateDesc;
	private String apkUrl;

	/**
	 * Set by checkUpdate's version comparison; stays false when the reply has an errorcode other
	 * than 200, is null or the request fails.
	 */
	private Boolean hasNewVersion;

	private int newVersionCode;
	private int curVersionCode;
	/**
	 * Percent of bytes received, written by the download thread before each UPDATE_DOWNLOADING
	 * message and read by the handler.
	 */
	private int progress;

	private String newVersionName;
	private String curVersionName;

	private String size;

	private Context ctx;
	private UpdateCallback callback;
	/**
	 * Set by cancelDownload; the download loop checks it after each written chunk.
	 */
	private Boolean canceled;
	private String savefolder;
	private RequestQueue mRequestQueue;



	/**
	 * Bound to the Looper of the thread that creates this object, so every callback method runs on
	 * that thread.
	 */
	Handler updateHandler = new Handler() {
		// 子类必须重写此函数，接收消息
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				// 检查更新完成
				case UPDATE_CHECKCOMPLETED:

					// Built from the fields checkUpdate last stored; newVersionCode is not read
					// from the reply and is only set here, to -1, on a parse error.
					UpdateInfo info = new UpdateInfo();
					info.setVerName(newVersionName);
					info.setVerCode(newVersionCode);
					info.setApkUrl(apkUrl);
					info.setDesc(updateDesc);
					info.setSize(size);

					callback.checkUpdateCompleted(hasNewVersion, info);
					break;

				case UPDATE_DOWNLOADING:
					// 设置进度条
					callback.downloadProgressChanged(progress);
					break;
				// 下载完毕
				case UPDATE_DOWNLOAD_COMPLETED:
					callback.downloadCompleted(true,"");
					break;
				// 下载失败
				case UPDATE_DOWNLOAD_ERROR:
					// msg.obj is null for an exception without a message.
					callback.downloadCompleted(false,String.valueOf(msg.obj));
					break;
				case UPDATE_DOWNLOAD_CANCELED:
					callback.downloadCanceled();
					break;

				default:
					break;
			}
		}

	};

	/**
	 * Creates its own Volley queue and reads the installed version at once, so curVersionName is
	 * set before checkUpdate compares against it.
	 */
	public UpdateManager(Context context, UpdateCallback callback) {
		this.ctx = context;
		this.callback = callback;
		this.canceled = false;
		this.mRequestQueue = Volley.newRequestQueue(context);

		this.getCurVersion();
	}

	/**
	 * Uses a folder on external storage when it is mounted, otherwise the app's cache dir; this
	 * runs at the start of each download, and update looks in the folder chosen then.
	 */
	private void initDir() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			savefolder = Environment.getExternalStorageDirectory() + "/soujiayi";
		} else {
			savefolder = ctx.getCacheDir().getAbsolutePath();
		}
	}

	/**
	 * Falls back to name 1.0.0 and code 1 if the package manager cannot find this app's own
	 * package.
	 */
	private void getCurVersion() {
		try {
			PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0);
			this.curVersionName = pInfo.versionName;
			this.curVersionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("update", e.getMessage());
			this.curVersionName = "1.0.0";
			this.curVersionCode = 1;
		}
	}

	public void checkUpdate() {
		// Reset before the request so that a failed request reports no new version rather than an
		// earlier result.
		hasNewVersion = false;
		newVersionName = curVersionName;
		String token = MyApplication.getTokenString();
		String update_url = "https://open.shopapi.example/oauth/version?token=" + token;

		// Send time; a reply within 2000 ms is reported 2000 ms after it arrives, a slower one at
		// once. Example: a reply after 300 ms is reported at about 2300 ms.
		long sentAt = new Date().getTime();

		StringRequest request = new StringRequest(Request.Method.GET, update_url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(boolean intermediate, String response) {
						if (response != null) {
							try {
								JSONObject jsonObject = new JSONObject(response);

								// With any errorcode other than 200, newVersionName stays at
								// curVersionName, so no newer version is found.
								if (jsonObject.getInt("errorcode") == 200) {
									JSONObject dataObject = JSONHelper.optJSONObject(jsonObject, "data");

									newVersionName = JSONHelper.optString(dataObject, "version");
									apkUrl = JSONHelper.optString(dataObject, "filepath");
									updateDesc = JSONHelper.optString(dataObject, "desc");
									size = JSONHelper.optString(dataObject, "size");
								}
							} catch (JSONException e) {
								e.printStackTrace();
                                newVersionCode = -1;
                                newVersionName = curVersionName;
								updateDesc = "";
								apkUrl = "";
							}

							// Compares part by part as integers and stops at the first part that
							// differs; a missing current part counts as 0. Example: new 1.2.10
							// against current 1.2.9 gives 10 > 9, so hasNewVersion is true; new
							// 1.2 against 1.2.1 matches both parts and ends false.
							String[] newVersionStrs = newVersionName.split("\\.");
							String[] curVersionStrs = curVersionName.split("\\.");

							// 用点分割的一位一位比较
							for (int i = 0; i < newVersionStrs.length; i++) {
								int newPart = Integer.parseInt(newVersionStrs[i]);
								int curPart = 0;
								if (i < curVersionStrs.length) {
									curPart = Integer.parseInt(curVersionStrs[i]);
								}

								if (newPart > curPart) {
									hasNewVersion = true;
									break;
								} else if (newPart < curPart) {
									hasNewVersion = false;
									break;
								} else {
									hasNewVersion = false;
								}
							}

							long answeredAt = new Date().getTime();

							if (answeredAt - sentAt < 2000) {
								updateHandler.sendEmptyMessageDelayed(UPDATE_CHECKCOMPLETED, 2000);
							} else {
								updateHandler.sendEmptyMessage(UPDATE_CHECKCOMPLETED);
							}
						} else {

							// A null response counts as no newer version.
							hasNewVersion = false;
							updateHandler.sendEmptyMessage(UPDATE_CHECKCOMPLETED);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed check, like an unreadable reply, finds no newer version.
						updateHandler.sendEmptyMessage(UPDATE_CHECKCOMPLETED);
					}
				});

		mRequestQueue.add(request);
	}

	/**
	 * Starts the installer only for a saved package that passes the signature check; otherwise it
	 * returns without any callback.
	 */
	public void update() {
		Intent i = new Intent(Intent.ACTION_VIEW);

		File updateFile = new File(savefolder, UPDATE_SAVENAME);
		if (!matchesInstalledSignature(updateFile)) {
			return;
		}
		i.setDataAndType(Uri.fromFile(updateFile), "application/vnd.android.package-archive");

		ctx.startActivity(i);

	}

	/**
	 * False if the file cannot be parsed, names another package or has no signatures;
	 * Arrays.equals also needs the same certificates in the same order.
	 */
	private boolean matchesInstalledSignature(File apk) {
		PackageManager pm = ctx.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || !ctx.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
			return archive.signatures != null && archive.signatures.length > 0
					&& installed.signatures != null
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Each call starts a new thread that downloads apkUrl into savefolder and reports progress,
	 * completion, error or cancel through updateHandler.
	 */
	public void downloadPackage() {

		new Thread() {
			@Override
			public void run() {

				try {
					initDir();

					URL url = new URL(apkUrl);

					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();

					File apkFile = new File(savefolder, UPDATE_SAVENAME);
					// Removes any package left from an earlier download before writing.
					if (apkFile.exists())
						apkFile.delete();

					FileOutputStream fos = new FileOutputStream(apkFile);

					int count = 0;
					boolean completed = false;
					byte buf[] = new byte[512];

					// Each pass reads up to 512 bytes and posts a progress message before testing
					// for end of stream, so one more message follows the final read.
					do {
						int numread = is.read(buf);
						count += numread;
						// Float division, then truncation: 1024 of 2048 bytes gives 50.
						progress = (int) (((float) count / length) * 100);
						// 更新进度

						updateHandler.sendMessage(updateHandler.obtainMessage(UPDATE_DOWNLOADING));
						if (numread <= 0) {
							completed = true;
							break;
						}
						fos.write(buf, 0, numread);
					} while (!canceled);// 点击取消就停止下载.

					fos.close();
					is.close();

					// A download stopped by cancel leaves completed false and skips this check; a
					// file that fails the check is deleted and reported as an error.
					if (completed) {
						// 下载完成通知安装
						if (matchesInstalledSignature(apkFile)) {
							updateHandler.sendEmptyMessage(UPDATE_DOWNLOAD_COMPLETED);
						} else {
							apkFile.delete();
							updateHandler.sendMessage(updateHandler.obtainMessage(UPDATE_DOWNLOAD_ERROR, "安装包校验失败"));
						}
					}

					if (canceled){
						updateHandler.sendEmptyMessage(UPDATE_DOWNLOAD_CANCELED);
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
					updateHandler.sendMessage(updateHandler.obtainMessage(UPDATE_DOWNLOAD_ERROR,e.getMessage()));
				} catch (IOException e) {
					e.printStackTrace();
					updateHandler.sendMessage(updateHandler.obtainMessage(UPDATE_DOWNLOAD_ERROR,e.getMessage()));
				}

			}
		}.start();
	}

	public void cancelDownload(){
		this.canceled = true;
	}

	/**
	 * Each method is called on updateHandler's thread.
	 */
	public interface UpdateCallback{
		void checkUpdateCompleted(Boolean hasUpdate,UpdateInfo info);
		void downloadProgressChanged(int progress);
		void downloadCanceled();
		void downloadCompleted(Boolean sucess,CharSequence message);
	}
}
