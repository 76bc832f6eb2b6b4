/*
 * Sends asynchronous POST requests through one shared OkHttp client, with optional headers.
 */
package cn.norrovia.utils;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ULOkhttpUtils {
	/**
	 * One client for every request, so connections and threads are shared.
	 */
	private static final OkHttpClient client = new OkHttpClient();

	/**
	 * 异步POST，结果在OkHttp的线程回调
	 */
	public static void doPost(String url, Map<String, String> headers, RequestBody body, Callback callback) {
		Request.Builder builder = new Request.Builder().url(url).post(body);
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				// addHeader keeps repeated names as separate headers instead of replacing them.
				builder.addHeader(header.getKey(), header.getValue());
			}
		}
		// enqueue returns at once; the callback later receives the response or the failure.
		client.newCall(builder.build()).enqueue(callback);
	}
}
