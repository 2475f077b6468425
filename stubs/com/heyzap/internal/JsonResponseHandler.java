// Stand-in for the Heyzap SDK's HTTP answer handler: HttpClient2 gives it the JSON answer or the failure.
package com.heyzap.internal;

import org.json.JSONObject;

public abstract class JsonResponseHandler {
	public abstract void onSuccess(JSONObject json);

	// A handler that does not override this ignores failures.
	public void onFailure(Throwable t) {}
}
