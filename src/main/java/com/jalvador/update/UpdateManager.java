/*
 * Coordinates app updating. At construction it reads the installed version and makes sure the
 * download directory exists. It then starts worker threads that check for an update or download
 * the package, and it launches the package installer on the saved file. Workers report back
 * through package-visible fields and the handler. Static helpers start threads that fill
 * versionInfo or set versionValid.
 */
package com.jalvador.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;

public class UpdateManager {
	private Context context;
	private String versionName;
	int versionCode;
	/**
	 * Handler() binds to the looper of the constructing thread, so UpdateManager must be created
	 * on a looper thread, and listener callbacks run there.
	 */
	Handler handler = new UpdateHandler(this);
	
	UpdateListener listener;
	public String downloadDir = Environment.getExternalStorageDirectory()+"/weifenxiao/download/";

	Boolean cancelled;
	int downloadProgress;
	int latestVersionCode;
	String latestVersionName;
	Boolean checkSucceeded;
	String updateMessage;
	
	/**
	 * This URL is static and shared by all instances; ApkDownloadThread may rewrite its file name
	 * in place.
	 */
	public static String apkUrl = "http://192.168.75.242/update/wuxianfenxiao.apk";
	public static String versionUrl = "http://192.168.75.242/update/wuxianfenxiao.txt";
	
	/**
	 * VersionFetchThread writes this field, and UpdateHandler code 1 clears it.
	 */
	public static String versionInfo = null;
	/**
	 * Starts true; VersionCheckThread resets it from each non-empty fetched text.
	 */
	public static Boolean versionValid = true;//判断浏览器群组版本是否过期
	
	public static void fetchVersionInfo(String url)
	{
		new VersionFetchThread(url).start();
	}

	
	public static void checkVersion(String url)
	{
		new VersionCheckThread(url).start();
	}

	
	private void readCurrentVersion(){
		PackageManager pm = context.getPackageManager();
		
		try {
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("update", e.getMessage());
			
			// If the package lookup fails, this fixed version is used instead.
			versionName = "1.1.1000";
			versionCode = 111000;
		}
	}
	
	public UpdateManager(Context appContext, String downloadPath, UpdateListener listener){
		context = appContext;
		
		this.listener = listener;
		cancelled = false;
		// The given path replaces the default external-storage directory.
		downloadDir = downloadPath;
		
		File down = new File(downloadPath);
		if(!down.exists())
		{
			down.mkdirs();
		}
		else if(down.isDirectory()==false)
		{
			down.delete();
			down.mkdirs();
		}
		
		readCurrentVersion();
	}
	
	public void checkForUpdate()
	{
		// Reset before each check so that a result from an earlier check does not carry over.
		checkSucceeded = false;
		UpdateCheckThread thread = new UpdateCheckThread(this);
		thread.start();
	}
	
	public void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        // This is the same file name that ApkDownloadThread writes.
        File f = new File(downloadDir,"updatewuxianfenxiao.apk");
        Uri uri = Uri.fromFile(f);  
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent); 
	}
	
	public void downloadApk() {
		ApkDownloadThread thread = new ApkDownloadThread(this);
		thread.start();
	}
}
