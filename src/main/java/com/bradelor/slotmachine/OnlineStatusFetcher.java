/*
 * Runs once on a background thread. It posts to a fixed status endpoint, reads the whole reply as
 * ISO-8859-1 text and parses it as a JSON array. It stores the "value" of the last element in
 * LevelProgress.serverValue, then sets connectionStatus from that number. Each stage catches its
 * own errors, so a failed request or parse still ends with serverValue 0 and the status "Offline".
 */
package com.bradelor.slotmachine;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class OnlineStatusFetcher implements Runnable {
	final SlotGame game;

	OnlineStatusFetcher(final SlotGame game) {
		this.game = game;
	}

	@Override
	public final void run() {

		String url = "";
		String result = "";
		InputStream is = null;
		long newValue = 0;
		HttpClient httpclient = null;

		try {
			url = "http://slots-server.example/phpSelect.php";
			HttpResponse response;
			httpclient = new DefaultHttpClient();
			final HttpPost httppost = new HttpPost(url);

			response = httpclient.execute(httppost);
			// BufferedHttpEntity reads the whole body into memory, so the stream stays readable
			// after the idle connections are closed below.
			final HttpEntity entity = new BufferedHttpEntity(response.getEntity());
			is = entity.getContent();
			httpclient.getConnectionManager().closeIdleConnections(50, TimeUnit.MILLISECONDS);
		} catch (final Exception e) {
			e.printStackTrace();
		}

		try {
			// If the request failed, is is still null and this step throws. The catch leaves
			// result empty, and the JSON parse then rejects it.
			final BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
			String line = null;
			final StringBuilder sb = new StringBuilder();
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();
			result = sb.toString();
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			// The shutdown is in finally, so the client is released whether reading succeeded or
			// not.
			if (httpclient != null)
				httpclient.getConnectionManager().shutdown();
		}

		try {
			final JSONArray jArray = new JSONArray(result);

			// Each element overwrites newValue, so only the last element's value is kept. An empty
			// array leaves 0.
			for (int i = 0; i < jArray.length(); i++) {
				final JSONObject json_data = jArray.getJSONObject(i);
				newValue = json_data.getLong("value");
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		} finally {
			// The write is in finally, so serverValue is set even when parsing fails. It then
			// holds 0 or the last value read before the failure.
			LevelProgress.serverValue = newValue;
		}

		// A positive value shows the number, a negative one shows "Update", and zero shows
		// "Offline".
		LevelProgress.connectionStatus = LevelProgress.serverValue > 0 ? String
				.valueOf(LevelProgress.serverValue) : LevelProgress.serverValue < 0 ? "Update"
				: "Offline";
	}
}
