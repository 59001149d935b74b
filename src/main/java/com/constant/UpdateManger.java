/*
 * Checks whether the server's version is newer than the installed one. If it is, the class takes
 * the user through a prompt, a download with a progress bar, and the system installer. The
 * constructor starts the whole flow; the prompt's update button opens the progress dialog, which
 * starts a background download thread. That thread reports only through mHandler, with code 1
 * (percent in arg1), 2 (done) or 3 (failed), so all dialog and view changes happen in
 * handleMessage on the handler's side.
 */
package com.constant;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.cyrelor.R;
import com.yy.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：服务器版本比已安装的新时提示，下载apk（显示进度）后交给系统安装
 */
public class UpdateManger {

	private Context mContext;
	private String apkUrl;
	private File apkFile;
	private ProgressBar mProgress;
	private Dialog downloadDialog;
	/**
	 * Set by the Cancel button and checked by the download loop before each read; once it is true
	 * the loop stops and the done message is never sent.
	 */
	private boolean cancel = false;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 下载中
				mProgress.setProgress(msg.arg1);
				break;
			case 2:// 下载完成
				downloadDialog.dismiss();
				installApk();
				break;
			case 3:// 下载失败
				downloadDialog.dismiss();
				ToastUtil.showToast(mContext, "下载失败");
				break;
			}
		}
	};

	public UpdateManger(Context context, String newVer, String apkUrl, String appName) {
		this.mContext = context;
		this.apkUrl = apkUrl;
		// Uses the external cache directory, or the internal cache when external returns null;
		// each download truncates and rewrites the same appName.apk.
		this.apkFile = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir()
				: context.getCacheDir(), appName + ".apk");
		if (isNewer(newVer)) {
			showNoticeDialog(newVer);
		}
	}

	/** 服务器版本是否比已安装的新（按点分的数字逐段比较） */
	private boolean isNewer(String newVer) {
		String oldVer;
		try {
			oldVer = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// If the installed version can't be read, no update is offered.
			return false;
		}
		if (newVer == null || newVer.isEmpty() || oldVer == null) {
			return false;
		}
		String[] newParts = newVer.split("\\.");
		String[] oldParts = oldVer.split("\\.");
		// Compares segment by segment; a missing segment counts as 0, and toInt turns an
		// unparsable one into 0. For example, 1.10 against 1.9 gives 10 > 9, so it is newer, while
		// 2.0 against 2 ties and is not.
		for (int i = 0; i < Math.max(newParts.length, oldParts.length); i++) {
			int newPart = i < newParts.length ? toInt(newParts[i]) : 0;
			int oldPart = i < oldParts.length ? toInt(oldParts[i]) : 0;
			if (newPart != oldPart) {
				return newPart > oldPart;
			}
		}
		return false;
	}

	private int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void showNoticeDialog(String newVer) {
		new AlertDialog.Builder(mContext).setTitle("软件更新")
				.setMessage("发现新版本" + newVer + "，是否更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		downloadDialog = new AlertDialog.Builder(mContext).setTitle("正在更新").setView(v)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancel = true;
					}
				}).setCancelable(false).show();
		new Thread() {
			@Override
			public void run() {
				download();
			}
		}.start();
	}

	private void download() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(apkFile);
			byte[] buf = new byte[4096];
			int count = 0;
			for (int n; !cancel && (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
				count += n;
				if (length > 0) {
					// The percent uses integer arithmetic: 2048 of 8192 bytes gives 25. With no
					// Content-Length (-1), no progress is posted.
					mHandler.obtainMessage(1, count * 100 / length, 0).sendToTarget();
				}
			}
			out.close();
			in.close();
			if (!cancel) {
				mHandler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			// Any exception, from a bad URL through a failed write, posts code 3, which dismisses
			// the dialog and shows a toast.
			mHandler.sendEmptyMessage(3);
		}
	}

	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// Required because mContext need not be an Activity, and an activity started from a
		// non-Activity context needs a new task.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
