/*
 * Downloads a list of URLs into one directory, starting a new thread for each URL, and reports
 * back through a Handler. download stores the listener and URLs, creates the directory and starts
 * the threads. Each thread runs downloadFile, which skips the fetch when the target file already
 * exists and then counts the file as finished under a shared lock. The count drives one progress
 * message per file and a completion message once it equals the number of URLs. A failed fetch
 * sends an error message and deletes the partial file.
 */
package com.jalvador.weifenxiao;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

/**
 * 文本文件/图片文件 下载器
 */
public class FileDownloader {
    /** 下载后保存文件的路径 */
    private String saveDir;
    /** 下载后保存的文件数目 */
    private int finishedCount = 0;
    /** 下载后保存的文件; the download threads add to it at once, so it is synchronized. */
    List downloadedFiles = Collections.synchronizedList(new ArrayList());
    /** 文件URL集合 */
    private List urls;
    /** log */
    private static String TAG = "DownloadService";
    /**
     * Must be set by download() before any thread runs, because the handler calls it without a
     * null check.
     */
    DownloadListener listener;
    /** 线程同步锁 */
    private static Object LOCK = new Object();

    /**
     * Every listener callback is posted through this handler; the no-argument Handler constructor
     * needs a Looper on the thread that constructs the downloader.
     */
    Handler handler = new DownloadHandler(this);

    /**
     * Only stores the directory path; the directory itself is created when download runs.
     */
    public FileDownloader(String path) {
        this.saveDir = path;
    }
    
    /**
     * 下载单个文件
     */
    final File downloadFile(String urlString) {
        // Returns the target File, or null after an IO failure; the File is added to
        // downloadedFiles before the fetch is attempted.
        OutputStream output = null;
        InputStream in = null;
        String fileName = null;
        File file = null;
        HttpURLConnection urlConnection = null;

        // Drops the query string, then keeps the text after the last slash, so "/a/b.jpg?x=1"
        // gives "b.jpg". With no slash, lastIndexOf returns -1 and substring starts at 0, keeping
        // the whole string.
        if( urlString.indexOf("?") != -1){
        	fileName = urlString.substring(0,urlString.indexOf("?"));
        }else{
        	fileName = urlString;
        }
        fileName = fileName.substring(fileName.lastIndexOf("/") + 1);

        Log.d(TAG, "FileName: " + fileName);
        File fileTmp = new File(saveDir);
        file = new File(createFilePath(fileTmp, fileName));
        Log.d(TAG, "File: " + file.toString());
        downloadedFiles.add(file);
        try {
            // An existing file with this name counts as finished without any request being made.
            if (!file.exists()) {
                Log.d(TAG, "urlString: " + urlString);
                final URL url = new URL(urlString);
                urlConnection = (HttpURLConnection) url.openConnection();
                in = new BufferedInputStream(urlConnection.getInputStream(), 8*1024);
                output = new BufferedOutputStream(new FileOutputStream(file), 8*1024);
    			// Copies one byte at a time; the 8 KB buffers on both streams keep this from
    			// becoming one system call per byte.
    			int b;
    			while ((b = in.read()) != -1)
    				output.write(b);
            }
            // Reached both after a completed copy and when the file already existed.
            onFileFinished();
        } catch (final IOException e) {
            Log.e(TAG, "download "+urlString+" error");
            // Sent to the handler, so onError runs on the thread that built the downloader.
            handler.sendEmptyMessage(4);
            // A partial file is removed, so the next download does not take it as finished.
            file.delete();
            // Null marks the failure to the caller.
            file = null;
        } finally {
            // Runs on every path. Each stream is closed in its own try, so a failing close does
            // not skip the other. Closing the output flushes its last buffered bytes into the
            // file.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (output != null) {
                try {
                    output.close();
                } catch (final IOException e) {
                    Log.e(TAG, "Error in downloadBitmap - " + e);
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (final IOException e) {
                    Log.e(TAG, "Error in downloadBitmap - " + e);
                }
            }
        }

        return file;
    }

    /**
     * Removes every "*" from the name and URL-encodes the rest as UTF-8, so "a b*.jpg" becomes
     * "a+b.jpg". The result would be null only if UTF-8 were unsupported, and Java requires every
     * platform to support it.
     */
    public static String createFilePath(File tmpDir, String fileName) {
    	String filePath = null;
        // 创建文件路径
        try {
            filePath = tmpDir.getAbsolutePath() + File.separator + URLEncoder.encode(fileName.replace("*", ""), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "createFilePath - " + e);
        }
        return filePath;
    }
    
    /**
     * 同步下载文件完成数量
     */
    private void onFileFinished() {
    	// The lock is static, so counting is serialized across all downloader instances. With
    	// three URLs, the three calls send progress 1, 2 and 3, and the third also sends
    	// completion.
    	synchronized (LOCK) {
    		finishedCount++;
            handler.obtainMessage(2, finishedCount, 0).sendToTarget();
            if (finishedCount == this.urls.size()) {
                Log.d(TAG, "download finished total " + finishedCount );
                handler.sendEmptyMessage(3);
            }
        }
    }

    /**
     * 下载方法
     */
    public void download(List urls, DownloadListener listener) {
    	// The listener and URL list must be set before any thread starts, because the threads and
    	// the handler read them.
    	this.listener = listener;
        // 保存URLs
        this.urls = urls;
        File file = new File(saveDir);
        // Creates the directory and any missing parents only when it is absent; the result of
        // mkdirs is not checked.
        if (!file.exists()) {
            file.mkdirs();
        }

        // 下载图片文件并存放到指定目录
        for (String urlString : (List<String>) urls) {
            try {
            	new DownloadThread(this, urlString).start();
            } catch (RejectedExecutionException e) {
                e.printStackTrace();
                Log.e(TAG, "thread pool rejected error");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
