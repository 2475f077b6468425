// Stand-in for the Flurry SDK's full-screen takeover activity: holds the event handed to it, the video
// view and flag set by d, plays a video URL, and decides from the URL which kind it is.
package com.flurry.android;

import android.app.Activity;
import android.net.Uri;
import android.widget.VideoView;

import com.flurry.android.monolithic.sdk.impl.ay;

public class FlurryFullscreenTakeoverActivity extends Activity {
    public ay event;
    public VideoView video;
    public boolean flag;

    public static void a(FlurryFullscreenTakeoverActivity activity, ay event) {
        activity.event = event;
    }

    // A video URL: its path ends in a video file extension.
    public static boolean a(FlurryFullscreenTakeoverActivity activity, String url) {
        String path = Uri.parse(url).getPath();
        return path != null && path.toLowerCase().matches(".*\\.(mp4|3gp|webm)");
    }

    public static void a(FlurryFullscreenTakeoverActivity activity, VideoView video) {
        activity.video = video;
    }

    public static VideoView a(FlurryFullscreenTakeoverActivity activity) {
        return activity.video;
    }

    public static void a(FlurryFullscreenTakeoverActivity activity, boolean flag) {
        activity.flag = flag;
    }

    public static void b(FlurryFullscreenTakeoverActivity activity, String url) {
        activity.setContentView(activity.video);
        activity.video.setVideoURI(Uri.parse(url));
        activity.video.start();
    }

    // A URL for the ad module: a scheme other than http(s), which the web view cannot load itself.
    public static boolean c(FlurryFullscreenTakeoverActivity activity, String url) {
        String scheme = Uri.parse(url).getScheme();
        return scheme != null && !scheme.equals("http") && !scheme.equals("https");
    }

    public static boolean a(FlurryFullscreenTakeoverActivity activity, String url, String viewUrl) {
        return url.equals(viewUrl);
    }

    // The ad's name, from the intent that started the activity.
    public static String b(FlurryFullscreenTakeoverActivity activity) {
        return activity.getIntent().getStringExtra("name");
    }
}
