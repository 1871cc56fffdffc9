/*
 * Downloads the update package on a background thread into UpdateManager's download directory.
 * Progress and outcome go through the manager's handler: code 2 after each read, 4 at end of
 * stream, 5 when cancelled, and 3 with error text on failure. It shares apkUrl, cancelled and
 * downloadProgress with UpdateManager.
 */
package com.jalvador.update;

import com.jalvador.util.WebViewHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ApkDownloadThread extends Thread {
	final UpdateManager updateManager;

	ApkDownloadThread(UpdateManager updateManager) {
		super();
		this.updateManager = updateManager;
	}

	@Override
	public void run() {
		URL url;
		try {
			//改变url
			if(!WebViewHelper.channelCode.equals("WeiFenXiaoOfficial")) updateManager.apkUrl = updateManager.apkUrl.replace("wuxianfenxiao.apk","weifenxiao"+WebViewHelper.channelCode.substring(10)+".apk");
			
			// For non-official channels, apkUrl has just had its file name replaced and the result
			// is stored back; replace only matches the original name, so a second run leaves it
			// unchanged.
			url = new URL(updateManager.apkUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();

			// 获取文件大小
			int fileSize = conn.getContentLength();

			// 创建输入流
			InputStream is = conn.getInputStream();

			// 创建文件
			File file = new File(updateManager.downloadDir,"updatewuxianfenxiao.apk");
			// 如果文件存在，删除
			if (file.exists()) {
				// Any earlier download of the same name is removed first.
				file.delete();
			}

			// 文件输出流，写文件使用
			FileOutputStream fos = new FileOutputStream(file);

			byte[] buffer = new byte[512];

			// 每次下载的文件大小
			int numRead = 0;

			// 累计下载大小
			int numWrite = 0;

			// 下载文件
			
			do {
				// 读取文件
				numRead = is.read(buffer);
				numWrite += numRead;
				// The percentage comes from the running total over the content length; for
				// example, 2048 of 8192 bytes gives 25.
				updateManager.downloadProgress = (int) ((float) numWrite / fileSize * 100);
				updateManager.handler.sendMessage(updateManager.handler.obtainMessage(2));

				// 循环读取文件内容，如果小于等于0，表示文件下载完成
				if (numRead <= 0)  {
					updateManager.handler.sendEmptyMessage(4);
					break;
				}

				// 写文件
				fos.write(buffer, 0, numRead);
				
			} while (updateManager.cancelled==false);
			
			// The loop ends either through the end-of-stream break or when cancelled turns true
			// between reads; code 5 is sent whenever cancelled is true at this point.
			if (updateManager.cancelled) updateManager.handler.sendEmptyMessage(5);

			fos.close();
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// The exception text travels in msg.obj, and UpdateHandler case 3 forwards it to the
			// listener.
			updateManager.handler.sendMessage(updateManager.handler.obtainMessage(3, e.getMessage()));
		} catch (IOException e) {
			e.printStackTrace();
			updateManager.handler.sendMessage(updateManager.handler.obtainMessage(3, e.getMessage()));
		}
	}
}
