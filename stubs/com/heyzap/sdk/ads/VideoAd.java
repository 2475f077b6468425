// Stand-in for the Heyzap SDK's video ad: its file in the cache folder, its stream URL and whether it is finished.
package com.heyzap.sdk.ads;

import android.net.Uri;

class VideoAd extends Ad {
	boolean finished;
	String localPath;
	String streamUrl;

	boolean isFinished() {
		return finished;
	}

	String getLocalPath() {
		return localPath;
	}

	// Once the video is streamed instead, the cached copy is no longer used.
	void cancelDownload() {
		localPath = null;
	}

	Uri getStreamUrl() {
		return Uri.parse(streamUrl);
	}
}
