/*
 * Fetches a URL with an HTTP GET through the Apache client and returns the whole response body as
 * text. The one-argument form decodes as UTF-8. The two-argument form builds a fresh client per
 * call, applies timeoutMillis to both connecting and reading, and reads the body line by line.
 */
package com.jalvador.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

import lombok.SneakyThrows;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * @功能：通过http协议获取网络数据</p>
 * 
 */
public class HttpFetcher {
	/**
	 * Read again on every call, so a new value applies to the next request; 3000 means three
	 * seconds to connect and three seconds for each read wait.
	 */
	public static int timeoutMillis = 3000;

	/**
	 * 
	 * @param url
	 *            网络地址
	 * @return 请求的结果
	 */
	public static String fetchText(String url){
		return fetchText(url, "utf-8");
	}
	
	/**
	 * 
	 * @param url
	 *            网络地址
	 * @param charsetName
	 *            字符编码
	 * @return 请求的结果
	 */
	@SneakyThrows
	public static String fetchText(String url, String charsetName) {
		// Checked failures such as a malformed URI or an I/O error escape undeclared through
		// @SneakyThrows; the reader is declared outside the try so the finally block can close it.
		BufferedReader bis = null;
		try {
			// 超时设置
			DefaultHttpClient client = new DefaultHttpClient();
			client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "android");
			HttpParams ps = client.getParams();
			HttpConnectionParams.setConnectionTimeout(ps, timeoutMillis);
			HttpConnectionParams.setSoTimeout(ps, timeoutMillis);
			// 设置头文件
			HttpGet get = new HttpGet();
			get.setHeader("Content-Type", "text/plain; charset=utf-8");
			get.setURI(new URI(url));

			// The body is read whatever status code the server returns.
			HttpResponse httpResponse = client.execute(get);
			InputStream instream = httpResponse.getEntity().getContent();
			bis = new BufferedReader(new InputStreamReader(instream,
					charsetName));
			StringBuffer content = new StringBuffer("");
			String line;

			final String lineSeparator = System
					.getProperty("line.separator");

			// Every line, the last included, gets the platform separator appended, so a body of
			// lines a and b comes back as a+sep+b+sep, and an empty body gives an empty string.
			while ((line = bis.readLine()) != null) { // 读取整个对象
				content.append(line).append(lineSeparator);
			}
			bis.close();

			String value = content.toString();
			System.out.println(value + "page");
			return value;

		}

		finally {

			// Runs on both success and failure; a failure while closing is only logged, so it
			// neither replaces the returned text nor hides an earlier exception.
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					Log.d("BBB", e.toString());
				}
			}

		}

	}

}
