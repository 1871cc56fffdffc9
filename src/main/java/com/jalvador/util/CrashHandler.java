/*
 * Catches exceptions that no other code handles, in any thread, logs them to a file and restarts
 * the app. init stores a context and installs this singleton as the default handler, so it must
 * run before any crash. uncaughtException then calls handleException, which starts a looper
 * thread, fills the shared deviceInfo map with package and Build fields, and writes that map plus
 * the stack traces to a daily log file. After a 3-second pause MainActivity is relaunched in a new
 * task and the process is killed.
 */
package com.jalvador.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.jalvador.weifenxiao.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance = new CrashHandler();
	private Context context;
	/**
	 * Handler that was installed before init; it receives the crash only when handleException
	 * declines it, which happens only for a null throwable.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Map deviceInfo = new HashMap();
	/**
	 * The pattern is day-level, so every crash on the same day maps to one file name, and each
	 * write replaces that day's earlier log.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	private CrashHandler() {
	}
	public static CrashHandler getInstance() {
		return instance;
	}


	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		
		// Starts a separate thread that runs its own message loop before the slower collection and
		// file writing begin.
		new LooperThread(this).start();

		collectDeviceInfo(context);

		saveCrashLog(ex);
		return true;
	}

	private String saveCrashLog(Throwable ex) {

		StringBuffer sb = new StringBuffer();
		// Each entry becomes one key=value line ahead of the traces; every value is a String, as
		// collectDeviceInfo stores them.
		for (Object o : deviceInfo.entrySet()) {
			Map.Entry e = (Map.Entry)o;
			String key = (String)e.getKey();
			String value = (String)e.getValue();
			sb.append(key + "=" + value + "\n");
		}

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		// Walks the cause chain until getCause returns null, appending each cause's trace after
		// the top-level one.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);
		String fileName = null;
		try {
			fileName = "crash-" + dateFormat.format(new Date()) + ".log";
			// The log is written only when external storage is mounted; otherwise nothing is
			// written, yet the file name is still returned.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String path = WebViewHelper.sdcardRoot + "/logs/";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(path + fileName);
				fos.write(sb.toString().getBytes());
				fos.close();
			}
		} catch (Exception e) {
			Log.e("CrashHandler", "an error occured while writing file...", e);
			// A failure while creating the directory or writing the file yields null instead of a
			// name.
			fileName = null;
		}
		return fileName;
	}
	
	public void init(Context ctx) {
		context = ctx;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("CrashHandler", "an error occured when collect package info", e);
		}
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				// get(null) reads the static Build values; a null value throws on toString and is
				// caught here, so only that field is skipped and the loop continues.
				deviceInfo.put(field.getName(), field.get(null).toString());
				Log.d("CrashHandler", field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e("CrashHandler", "an error occured when collect crash info", e);
			}
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Any non-null throwable makes handleException return true, so the crash is logged and the
		// app restarted; a null throwable with no previous handler also falls through to the
		// restart branch.
		if (!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// An interrupted sleep is only logged, and the relaunch still follows.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "error : ", e);
			}
			Intent intent = new Intent();
			intent.setClass(context, MainActivity.class);
			// NEW_TASK is needed because the stored context may not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			// The process is ended only after the relaunch intent has been sent, so the new
			// MainActivity starts in a fresh process.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

}
