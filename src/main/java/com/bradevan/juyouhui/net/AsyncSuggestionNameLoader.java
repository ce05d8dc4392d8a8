/*
 * Fetches search suggestions for a keyword from Baidu's suggestion service on a fixed thread pool
 * and hands them to a Handler. getSuggestionName queues a getSuggestionNameThread task; its run
 * method calls findSuggestioName on a pool thread, then posts a Message whose Bundle holds the
 * list under "keys". The list starts with the keyword itself, followed by each quoted string in
 * the reply that differs from it. close stops the pool, and tasks submitted after that are
 * rejected.
 */
package com.bradevan.juyouhui.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 从搜索引擎获取搜索建议
 * 
 * 
 */
public class AsyncSuggestionNameLoader {

	private ExecutorService executorService;

	/** 百度搜索建议可检索结果规则 **/
	public static final String BAIDU_SUG_REG = "\"[\\s\\S]*?\"";

	/**
	 * threadNumber caps how many lookups run at once, and further requests wait in the pool's
	 * queue; a value below 1 makes newFixedThreadPool throw IllegalArgumentException.
	 */
	public AsyncSuggestionNameLoader(int threadNumber) {

		executorService = Executors.newFixedThreadPool(threadNumber);
	}

	public void getSuggestionName(Handler handler, String key) {

		executorService.submit(new getSuggestionNameThread(handler, key));
	}

	/**
	 * Submitted to the pool as a Runnable; it is never started as a thread of its own here.
	 */
	public class getSuggestionNameThread extends Thread {

		private String key;
		private Handler handler;

		public getSuggestionNameThread(Handler handler, String key) {

			this.key = key;
			this.handler = handler;
		}

		@Override
		public void run() {

			// Runs on a pool thread, and the handler decides which thread receives the result; the
			// list always holds at least one element because findSuggestioName adds the key in
			// every path.
			Message msg = new Message();
			Bundle data = new Bundle();
			ArrayList<String> keys = findSuggestioName(key);
			data.putStringArrayList("keys", keys);
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}

	public ArrayList<String> findSuggestioName(String key) {

		ArrayList<String> list = new ArrayList<String>();
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// The keyword is URL-encoded as UTF-8 for the wd query parameter.
			HttpGet getMethod = new HttpGet("http://unionsug.baidu.com//su?wd="
					+ URLEncoder.encode(key, "utf-8"));

			HttpResponse response = httpClient.execute(getMethod);

			InputStream is = response.getEntity().getContent();

			// The reply is decoded as GBK, and its lines are joined with a space so a quoted
			// string split across lines still matches the pattern.
			BufferedReader br = new BufferedReader(new InputStreamReader(is,
					"gbk"));
			String ln = null;

			StringBuilder sb = new StringBuilder();

			try {
				while ((ln = br.readLine()) != null)
					sb.append(ln + " ");

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			String responseStr = sb.toString();

			Pattern pattern = Pattern.compile(BAIDU_SUG_REG);
			Matcher m = pattern.matcher(responseStr);
			// The key goes in first so it is always entry 0, and matches equal to it are skipped;
			// with key "a" and matches "a", "a1", "a2", the list becomes [a, a1, a2].
			list.add(key);
			while (m.find()) {
				if (!m.group().replace("\"", "").equals(key)) {
					list.add(m.group().replace("\"", ""));
				}
			}
		} catch (Exception e) {
			// On any failure the list keeps what was gathered so far, and if nothing was added yet
			// the key alone is returned.
			if (list.size() == 0) {
				list.add(key);
			}
		}
		return list;
	}

	/**
	 * shutdownNow interrupts the lookups that are running and drops the queued ones, so their
	 * handlers receive no message.
	 */
	public void close() {
		executorService.shutdownNow();
	}
}
