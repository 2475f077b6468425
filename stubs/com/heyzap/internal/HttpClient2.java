// Stand-in for the Heyzap SDK's HTTP client: posts a form with Apache HttpClient on its own thread and hands
// the JSON answer (or the failure) to the handler on that thread. Plain http only: on Android the platform's own
// org.apache.http.conn.ssl classes hide the library's, so the client is built without its SSL layer.
package com.heyzap.internal;

import android.content.Context;

import com.heyzap.http.RequestParams;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class HttpClient2 {
	public static void post(Context context, final String url, final RequestParams params, final JsonResponseHandler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject json;
				try (CloseableHttpClient client = HttpClients.createMinimal(new BasicHttpClientConnectionManager(
						RegistryBuilder.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.INSTANCE).build()))) {
					List<NameValuePair> form = new ArrayList<NameValuePair>();
					for (Map.Entry<String, String> field : params.entrySet()) {
						form.add(new BasicNameValuePair(field.getKey(), field.getValue()));
					}
					HttpPost post = new HttpPost(url);
					post.setEntity(new UrlEncodedFormEntity(form, StandardCharsets.UTF_8));
					json = new JSONObject(client.execute(post, new BasicResponseHandler()));
				}
				catch (Exception e) {
					handler.onFailure(e);
					return;
				}
				handler.onSuccess(json);
			}
		}, "HttpClient2").start();
	}
}
