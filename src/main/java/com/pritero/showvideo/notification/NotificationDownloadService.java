/*
 * Each start with a non-empty url bumps a counter of running downloads and gets its own thread.
 * The thread streams the file to disk, showing progress at most once per percent, then posts a
 * done or failed note under the same id and calls finished. finished lowers the counter and stops
 * the service when it reaches zero. The counter is the only state the threads share, and it is
 * changed only while holding the service's lock.
 */
package com.pritero.showvideo.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.huabo.video.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载新版本，在通知栏显示进度
 * <p>
 * Started with the extras "url" (the package to fetch) and "id" (the notification's id). The
 * package is written to the app's files folder under the URL's file name; the notification shows
 * the progress, then whether the download finished. The service stops itself when no download is
 * left running.
 */
public class NotificationDownloadService extends Service {
	private static final String CHANNEL_ID = "download";
	private NotificationManager mNotificationManager;
	/**
	 * Count of download threads still working; raised in onStartCommand and lowered in finished.
	 */
	private int mRunning = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// From Android O a channel must exist before any notification is posted on it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.system_setting_update_version), NotificationManager.IMPORTANCE_LOW));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// The intent may be null, so it is checked before reading extras; a missing or empty url
		// ends only this start via its startId.
		final String url = intent == null ? null : intent.getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		// Defaults to 0; two starts with the same id update the same notification.
		final int id = intent.getIntExtra("id", 0);
		synchronized (this) {
			mRunning++;
		}
		new Thread() {
			public void run() {
				boolean done = download(id, url);
				// Percent -1 turns the progress notification into a dismissable final note.
				showProgress(id, getString(done ? R.string.myinfo_download_done : R.string.myinfo_download_fail), -1);
				finished();
			}
		}.start();
		return START_NOT_STICKY;
	}

	private synchronized void finished() {
		// The service stops only when the last running download has finished.
		if (--mRunning == 0) {
			stopSelf();
		}
	}

	private boolean download(int id, String url) {
		// The last path segment excludes any query, so ".../files/app.apk?x=1" gives "app.apk";
		// without a segment the name falls back to "update.apk".
		String name = Uri.parse(url).getLastPathSegment();
		File file = new File(getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir(),
				TextUtils.isEmpty(name) ? "update.apk" : name);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// A non-200 status returns before the file is opened, so no file is created.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// -1 when the server gives no length; the percent then stays 0 until the end.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long count = 0;
				int shown = -1;
				int read;
				showProgress(id, getString(R.string.myinfo_download_title), 0);
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					count += read;
					// Multiplying in long avoids overflow: 512000 of 1024000 bytes gives 51200000
					// / 1024000 = 50.
					int percent = total > 0 ? (int) (count * 100 / total) : 0;
					// The notification is renewed at most once per percent.
					if (percent != shown) {
						shown = percent;
						showProgress(id, getString(R.string.myinfo_download_title), percent);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (IOException e) {
			// A partly written file is removed when any read or write fails.
			file.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** percent 0 to 100 shows a progress bar with the percentage, -1 a finished note. */
	@SuppressWarnings("deprecation")
	private void showProgress(int id, String text, int percent) {
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(this, CHANNEL_ID)
				: new Notification.Builder(this);
		builder.setSmallIcon(R.drawable.ic_launche).setContentTitle(getString(R.string.app_name));
		// A percent from 0 to 100 gives an ongoing notification with a bar; any negative value
		// gives a plain note that clears when tapped.
		if (percent >= 0) {
			builder.setContentText(text + " " + percent + "%").setProgress(100, percent, false).setOngoing(true);
		} else {
			builder.setContentText(text).setAutoCancel(true);
		}
		mNotificationManager.notify(id, builder.build());
	}
}
