package com.torsalio.https;

import com.torsalio.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求：启用httpClient
 */
public class HttpsJsonClient {

	public static JSONObject fetchJson(String url)
			throws ClientProtocolException, IOException {
		// Runs on every call, so the HttpsURLConnection default factory is reset each time.
		TrustAllManager.installTrustAll();
		JSONObject json = null;
		HttpParams params = new BasicHttpParams();
		// 30000 ms = 30 s to connect, and up to 30 s of silence between reads.
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		HttpConnectionParams.setTcpNoDelay(params, true);
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", TrustAllSocketFactory
				.getInstance(), 443));
		// A new connection manager and client are built per call. Nothing is pooled across calls.
		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
				params, schemeRegistry);
		try {

		HttpClient client = new DefaultHttpClient(manager, params);

		HttpGet get = new HttpGet(url);

		HttpResponse response = client.execute(get);
		HttpEntity httpEntity = response.getEntity();
		BufferedReader br = new BufferedReader(new InputStreamReader(httpEntity.getContent()));
		String result = null;
		StringBuilder sb = new StringBuilder();
		// Each line is parsed on its own, then the whole body. The result is the whole body if it
		// parses as a JSON object, else the last line that does, or null if none does.
		// Lines are joined without separators for the log.
		try {
		while ((result = br.readLine()) != null) {
			sb.append(result);
			try {
				json = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		} finally {
			br.close();
		}
		try {
			json = new JSONObject(sb.toString());
		} catch (JSONException e) {
			// Keeps the last line that parsed.
		}
		// Logs the whole response body.
		LogUtil.log("HTTPS TEST", sb.toString());
		return json;
		} finally {
			manager.shutdown();
		}
	}
}
