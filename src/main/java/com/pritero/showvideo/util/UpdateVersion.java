/*
 * Reads the installed app's version and checks its signing certificates at construction. The
 * constructor caches the version code, version name and package name, joins the signature strings,
 * and calls CommonData.exitApp when they differ from VideoJNIUtil.getSystemYouYi for the version
 * name. downFile shows a spinner and streams a URL's body to a file on a background thread. down
 * then switches to the main thread to close the dialog and either open the package installer or
 * toast and finish the activity.
 */
package com.pritero.showvideo.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.VideoJNIUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateVersion {

	private PackageManager manager = null;
	private int versionCode = -1;
	private String versionName = "";
	private Handler mHandler = null;
	/**
	 * The same name is used when saving the download and when opening it for install.
	 */
	public String fileName = "youyitv.apk";
	private ProgressDialog pBar;
	private int index = 0;
	/**
	 * Static, so every instance reports the package name set by the latest constructor.
	 */
	public static String mPackageName = "";
	private Activity mContext;

	/**
	 * The context must be an Activity; any other context fails the cast.
	 */
	public UpdateVersion(Context context) {
		mContext = (Activity) context;
		// Bound to the main looper, so work posted from the download thread runs on the UI thread.
		mHandler = new Handler(mContext.getMainLooper());
		init();
	}

	private void init() {
		try {
			manager = mContext.getPackageManager();
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
			versionCode = info.versionCode;
			versionName = info.versionName;
			mPackageName = info.packageName;
			// 获取应用程序签名文件
			StringBuilder mBuilder = new StringBuilder();
			// A second lookup, this time asking for the signing certificates.
			PackageInfo mSignaturesInfo = manager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signatures = mSignaturesInfo.signatures;
			// Signatures are joined in array order with no separator, and the joined text must
			// match exactly.
			for (Signature signature : signatures) {
				mBuilder.append(signature.toCharsString());
			}
			// 验证签名
			String signature = mBuilder.toString();
			if (!VideoJNIUtil.getSystemYouYi(versionName).equals(signature)) {
				CommonData.exitApp(mContext);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	public String getPackageName() {
		return mPackageName;
	}

	/**
	 * True for any different code, higher or lower; false when the version was not read. With 12
	 * installed, 13 or 11 give true and 12 gives false.
	 */
	public boolean checkNewVersion(int newversionCode) {
		boolean flag = false;
		if (versionCode != -1 && versionCode != newversionCode) {
			flag = true;
		}
		return flag;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getFileName() {
		return fileName;
	}

	public void downFile(final String url) {
		pBar = new ProgressDialog(mContext);
		pBar.setTitle("版本升级");
		pBar.setMessage("正在下载，请稍候…");
		// Not cancelable, so it stays until down closes it.
		pBar.setCancelable(false);
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pBar.show();
		// The network transfer runs off the main thread; only down touches the UI.
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					try {
						if (is != null) {
							// Saved at the root of external storage, replacing any file of the
							// same name.
							File file = new File(Environment.getExternalStorageDirectory(), fileName);
							fileOutputStream = new FileOutputStream(file);
							byte[] buf = new byte[1024];
							int ch = -1;
							int count = 0;
							// Each pass writes exactly the bytes read; count sums them but is not
							// reported.
							while ((ch = is.read(buf)) != -1) {
								fileOutputStream.write(buf, 0, ch);
								count += ch;
							}
						}
						// If the entity has no content stream, no output stream was opened, and
						// the exception here ends in the catch-all failure path.
						fileOutputStream.flush();
					} finally {
						// The nested finally closes the input stream even when closing the output
						// stream throws.
						try {
							if (fileOutputStream != null) {
								fileOutputStream.close();
							}
						} finally {
							if (is != null) {
								is.close();
							}
						}
					}
					// Reached only when the whole body was written and both streams closed.
					down(false);
				} catch (ClientProtocolException e) {
					down(true);
					e.printStackTrace();
				} catch (IOException e) {
					down(true);
					e.printStackTrace();
				} catch (Exception e) {
					down(true);
					e.printStackTrace();
				}
			}
		}.start();
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				pBar.setProgress(index);
				if (index >= 99) {
					String rs = "下载完成";
					MyDialog.getInstance().getToast(mContext, rs);
				}
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Posted to the main thread, since the dialog, the toast and the activity can only be touched
	 * there.
	 */
	private void down(final boolean isException) {
		mHandler.post(new Runnable() {
			public void run() {
				pBar.cancel();
				if (isException) {
					MyDialog.getInstance().getToast(mContext, "连接中断，下载失败");
					// On failure the calling activity is closed after the toast.
					mContext.finish();
				} else {
					update();
				}
			}
		});
	}

	/**
	 * Opens the saved file through a file URI with the Android package MIME type, so the system
	 * installer handles it.
	 */
	void update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName)), "application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

}
