/*
 * Shows an update prompt as soon as it is constructed, by comparing the installed version code
 * with the remote code in the supplied model. If the remote code is newer and the user taps start,
 * downloads the APK on a background thread into a cache folder on external storage. That thread
 * posts progress, finish and failure messages to handler2, which runs on the constructing thread's
 * Looper. The handler updates a progress notification, reports state through UploadState and
 * launches the package installer. The isDownloading flag is set before the thread starts and
 * cleared only in the handler.
 */
package com.alderia.unitedconstruction.VersionControl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.sytetor.utils.AppUtils;
import com.sytetor.utils.L;
import com.sytetor.utils.T;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.utils.Contants;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class VersionControl {
	Activity activity;
	VersionModel mVersionModel;
	String appUrl;
	int localVersionCode;

	public static final int DOWNLOAD_FAIL = 101;
	public static final int DOWNLOAD_FINISH = 102;
	public static final int DOWNLOADING = 103;
	private NotificationManager notificationManager;
	private Notification notification;
	private static final int NOTIFY_ID = 12011;
	private File downAPKFile;
	protected boolean isDownloading = false;
	/**
	 * Remote version code parsed from the model; compared with localVersionCode to decide whether
	 * an update is offered.
	 */
	int responseCode = -1;

	UploadState uploadState;

	public VersionControl(Activity activity, VersionModel mVersionModel, UploadState uploadState) {
		this.activity = activity;
		this.mVersionModel = mVersionModel;
		this.uploadState = uploadState;
		appUrl = mVersionModel.getUrl().replace("\\", "");
		L.i("地址：" + appUrl);
		// A non-numeric code throws NumberFormatException out of the constructor before any dialog
		// is shown.
		responseCode = Integer.parseInt(mVersionModel.getCode());
		localVersionCode = AppUtils.getVersionCode(activity);
		// The dialog is shown from inside the constructor, so the object must be built on the UI
		// thread with a live activity.
		VersionUpdateDialog();
	}

	public void VersionUpdateDialog() {
		final Dialog dlg = new Dialog(activity, R.style.dialogTheme);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_upload_tip, null);
		dlg.setContentView(view);
		dlg.show();
		dlg.setCanceledOnTouchOutside(true);
		TextView tv_upload_tip = (TextView) view.findViewById(R.id.tv_upload_tip);
		TextView tv_upload_close = (TextView) view.findViewById(R.id.tv_upload_close);
		TextView tv_upload_start = (TextView) view.findViewById(R.id.tv_upload_start);
		TextView tv_upload_line = (TextView) view.findViewById(R.id.tv_upload_line);
		// An update is offered only when the remote code is strictly greater; an equal or lower
		// code shows the no-new-version text with the start button and divider hidden.
		if (localVersionCode < responseCode) {
			tv_upload_close.setText("取消");
			tv_upload_tip.setText(mVersionModel.getVersionName());
			tv_upload_line.setVisibility(View.VISIBLE);
			tv_upload_start.setVisibility(View.VISIBLE);
		} else {
			tv_upload_close.setText("确定");
			tv_upload_tip.setText("没有新的版本可以更新");
			tv_upload_line.setVisibility(View.GONE);
			tv_upload_start.setVisibility(View.GONE);
		}
		tv_upload_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.cancel();
			}
		});
		tv_upload_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Starts the download only if none is running on this instance; the dialog is
					// cancelled either way.
					checkVersion();
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				dlg.cancel();
			}
		});
	}

	/**
	 * 安装应用程序
	 * 
	 * @param filename
	 */
	protected void installApk(String filename) {
		File file = new File(filename);
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(file), type);
		activity.startActivity(intent);
	}

	/**
	 * 
	 * 未在下载时开始下载更新包
	 */
	protected void checkVersion() throws PackageManager.NameNotFoundException {
		// The flag is read here and cleared in handler2, both on the UI thread, so repeated starts
		// on one instance cannot launch a second thread.
		if (!isDownloading) {
			downloadApp(appUrl);
			// 下载应用
		}
	}

	/**
	 * 
	 * 开启新线程下载更新包
	 * 
	 * @param url
	 */
	protected void downloadApp(String url) {
		if (uploadState != null) {
			// State 1 is reported before the thread starts; handler2 later reports 0 on failure or
			// 2 on finish.
			uploadState.setState(1);
		}
		isDownloading = true;
		notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = "开始更新";
		notification.contentView = new RemoteViews(activity.getPackageName(), R.layout.notify_version_update);
		notification.contentView.setTextViewText(R.id.downTipTxt, activity.getResources().getString(R.string.app_name));
		// The bar starts at 30 of 100 until the first percentage update from handler2 replaces it.
		notification.contentView.setProgressBar(R.id.downProgress, 100, 30, false);

		// A fixed NOTIFY_ID lets later notify calls update this notification and lets cancel
		// remove it.
		notificationManager.notify(NOTIFY_ID, notification);
		new DownloadAppThread(url).start();
	}

	class DownloadAppThread extends Thread {
		private String url;

		public DownloadAppThread(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			FileOutputStream fos = null;
			BufferedInputStream bis = null;
			try {
				if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
				}
				String path = Environment.getExternalStorageDirectory().getAbsolutePath();

				File savePath = new File(path, Contants.CACHE_DIR);

				Log.e("a", savePath.getPath());
				if (!savePath.exists())
					savePath.mkdirs();

				Log.i("luohf", "version.getDownloadUrl()=" + url);
				URL downUrl = new URL(url);

				String fileName = new File(downUrl.getFile()).getName();
				if (TextUtils.isEmpty(fileName)) {
					fileName = UUID.randomUUID().toString() + ".apk";
				}

				downAPKFile = new File(savePath, fileName);
				Log.e("ddfile", downAPKFile.getAbsolutePath());

				// Removes any leftover file with the same name so the download writes a fresh
				// file.
				if (downAPKFile.exists())
					downAPKFile.delete();
				// 存储文件
				downAPKFile = new File(savePath, fileName);
				conn = (HttpURLConnection) downUrl.openConnection();
				// Asks the server not to compress the body, so the bytes read are the raw APK.
				conn.setRequestProperty("Accept-Encoding", "identity");
				int fileSize = -1;
				// The expected size comes from the model's fileLength, not from Content-Length,
				// which is only logged. A missing or non-positive length posts a failure without
				// reading the stream. A non-numeric length throws and reaches the catch below.
				if (!TextUtils.isEmpty(mVersionModel.getFileLength())) {
					fileSize = Integer.parseInt(mVersionModel.getFileLength());
				}
				L.i("下载fileSize是" + conn.getContentLength());
				int downSize = 0;
				if (fileSize > 0) {
					L.i("下载fileSize是正常:" + fileSize);
					fos = new FileOutputStream(downAPKFile);
					bis = new BufferedInputStream(conn.getInputStream());

					DownloadProgress progress = null;
					byte[] bs = new byte[1024];
					int len = 0;
					// Posts a new DownloadProgress after every chunk of up to 1024 bytes; handler2
					// throttles how often the notification is redrawn. Extra bytes beyond fileSize
					// still show as 100 percent.
					while ((len = bis.read(bs)) > 0) {
						fos.write(bs, 0, len);
						downSize += len;
						Log.e("fos write", len + "");
						progress = new DownloadProgress(fileSize, downSize);
						downloading(progress);
					}
					downloadFinish();
				} else {
					downloadFail();
					return;
				}

			} catch (Exception e) {
				e.printStackTrace();
				downloadFail();
				return;
			} finally {
				// Errors while closing are swallowed so cleanup never changes the outcome already
				// posted.
				try {
					if (conn != null) {
						conn.disconnect();
					}
					if (fos != null) {
						fos.flush();
						fos.close();
					}
					if (bis != null) {
						bis.close();
					}
				} catch (Exception e) {

				}
			}

		}

		/**
		 * 
		 * 下载完成，通过handler将下载apk的file传递回去
		 */

		public void downloadFinish() {
			Message msg = handler2.obtainMessage();
			msg.what = DOWNLOAD_FINISH;
			// The absolute path travels as msg.obj and is passed to installApk by the
			// DOWNLOAD_FINISH case.
			msg.obj = downAPKFile.getAbsolutePath();
			Log.e("down file", downAPKFile.getAbsolutePath());
			handler2.sendMessage(msg);
		}

		/**
		 * 通知当前下载进度
		 * 
		 * @param downloadProgress
		 */
		public void downloading(DownloadProgress downloadProgress) {
			Message msg = handler2.obtainMessage();
			msg.what = DOWNLOADING;
			msg.obj = downloadProgress;
			handler2.sendMessage(msg);
		}

		/**
		 * 
		 * 下载失败
		 */
		public void downloadFail() {
			Message msg = handler2.obtainMessage();
			msg.what = DOWNLOAD_FAIL;
			handler2.sendMessage(msg);
		}
	}

	/**
	 * Callback that receives download state codes: 0 not downloading or failed, 1 downloading, 2
	 * ready to install.
	 */
	public interface UploadState {
		/** 未下载 0/正在下载 1/准备安装 2 **/
		void setState(int state);
	}

	/**
	 * Last percentage drawn in the notification, used to skip redundant redraws.
	 */
	private int lastPercent = 0;

	@SuppressLint({ "HandlerLeak", "HandlerLeak" })
	public Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_FAIL:
				if (uploadState != null) {
					uploadState.setState(0);
				}
				isDownloading = false;
				if (notificationManager != null) {
					notificationManager.cancel(NOTIFY_ID);
				}
				T.showShort(activity, "更新失败");
				break;
			case DOWNLOAD_FINISH:
				if (uploadState != null) {
					uploadState.setState(2);
				}
				// Clearing the flag allows another download to start on this instance after
				// installation is launched.
				isDownloading = false;
				if (notificationManager != null) {
					notificationManager.cancel(NOTIFY_ID);
				}
				installApk((String) msg.obj);
				break;
			case DOWNLOADING:
				DownloadProgress downloadProgress = (DownloadProgress) msg.obj;
				int curPercent = downloadProgress.getPercent();
				// 只有百分比大1才更新进度
				if (curPercent > 0 && (curPercent - lastPercent >= 1 || curPercent == 100)) {
					lastPercent = curPercent;
					if (notificationManager != null && notification != null) {
						Log.i("cc", "curPercent=" + curPercent);
						notification.contentView.setProgressBar(R.id.downProgress, 100, curPercent, false);
						notificationManager.notify(NOTIFY_ID, notification);
					}
				}
				break;
			default:
				break;
			}
		}
	};
}
