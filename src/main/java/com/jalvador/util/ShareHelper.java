/*
 * Starts share screens for text links and downloaded images. shareTo sends a plain-text link
 * through a chooser, optionally limited to one target package. uploadAndShare downloads one image
 * URL into a month folder and lets ShareImageCallback open the image share once the download
 * finishes.
 */
package com.jalvador.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.jalvador.weifenxiao.FileDownloader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShareHelper {
	Context context;

	public ShareHelper(Context context) {
		this.context = context;
	}

	/**
	 * 分享链接
	 * 
	 * @param to
	 *            分享到：1-微信 2-qq 3-QQ空间
	 * @param title
	 *            标题
	 * @param url
	 *            分享链接
	 * @param chooserTitle
	 *            选择器标题
	 */
	public void shareTo(int to, String title, String url, String chooserTitle) {
		// Stays empty for any value of to other than 1, 2 or 3, so no package is set and the
		// chooser lists every app that accepts plain text.
		String packageName = "";

		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");	// 纯文本

		switch (to) {
		case 1:
			packageName = "com.tencent.mm"; // 微信
			break;
		case 2:
			packageName = "com.tencent.mobileqq"; // qq
			break;
		case 3:
			packageName = "com.qzone"; // QQ空间
			break;
		}

		if (to > 0 && packageName.length() > 0) {
			intent.setPackage(packageName);
		}

		// 添加分享内容
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
		// The link goes in EXTRA_TEXT and the title in EXTRA_SUBJECT; each receiving app decides
		// which of them it shows.
		intent.putExtra(android.content.Intent.EXTRA_TEXT, url);
		context.startActivity(Intent.createChooser(intent, chooserTitle));
	}

	//微信朋友圈分享
	@SuppressLint("SimpleDateFormat")
	public void uploadAndShare(final String description,final String url) {
		//分享图片，有选择的必要时
		List<String> urls = new ArrayList<String>();
		// The downloader takes a list, and here the list holds exactly the one URL.
		urls.add(url);

		//将图片下载到本地sdk并存储到 download/images/shareUrl/年月目录，示例：download/images/shareUrl/2016-01/
		final String savePath = WebViewHelper.sdcardRoot + "download/images/shareUrl/" + new SimpleDateFormat("yyyy-MM").format(new Date()) + "/";
		FileDownloader fileDownloader = new FileDownloader(savePath);

		fileDownloader.download(urls, new ShareImageCallback(ShareHelper.this,description));
	}

}
