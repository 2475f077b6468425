/*
 * Builds the takeover activity under Robolectric with an ar view as its content, then calls the a
 * methods of d and b and checks the activity's video, flag, finishing state and the reports logged
 * under the module tag. Each case uses a fresh activity and a cleared log.
 */
package com.flurry.android.monolithic.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.VideoView;

import com.flurry.android.FlurryFullscreenTakeoverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class TakeoverTest {
    private static final String CLIP = "http://ads.example/v/clip.MP4";
    private static final String STORE = "market://details?id=x";
    private static final String PAGE = "http://ads.example/page.html";

    private FlurryFullscreenTakeoverActivity act;
    private ar view;

    /**
     * Starts a new activity with the extra name ad1, loads viewUrl into the view as its current
     * page, and clears the log so only new reports count.
     */
    private d handler(String viewUrl) {
        Intent intent = new Intent().putExtra("name", "ad1");
        act = Robolectric.buildActivity(FlurryFullscreenTakeoverActivity.class, intent).setup().get();
        view = new ar(act);
        act.setContentView(view);
        view.loadUrl(viewUrl);
        ShadowLog.clear();
        return new d(act, null);
    }

    private static List<String> reports() {
        return ShadowLog.getLogsForTag("FlurryAdModule").stream().map(i -> i.msg).collect(Collectors.toList());
    }

    @Test
    public void videoUrlPlaysInANewFocusableViewEachTime() {
        d handler = handler(PAGE);
        // The upper-case .MP4 suffix still counts as video: the call returns true, plays the clip
        // in a focusable VideoView kept on the activity, and sets act.flag from the third
        // argument.
        assertTrue(handler.a(view, CLIP, true));
        VideoView first = act.video;
        assertTrue(first.isFocusable() && first.isFocusableInTouchMode());
        assertTrue(act.flag);
        assertTrue(first.isPlaying());
        assertEquals(CLIP, shadowOf(first).getVideoURIString());
        assertTrue(handler.a(view, CLIP, false));
        assertNotSame(first, act.video);
        assertFalse(act.flag);
        assertTrue(reports().isEmpty());
    }

    @Test
    public void moduleUrlIsReportedAndFollowedUpWhenFlaggedOrShownWebPageRefused() {
        d handler = handler(PAGE);
        // A plain page URL returns false and, even after the looper runs, leaves no video, no
        // report and the activity open.
        assertFalse(handler.a(view, PAGE, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(act.video);
        assertTrue(reports().isEmpty());
        assertFalse(act.isFinishing());

        // flag, the view's URL, whether the follow-up is posted
        Object[][] cases = {{true, PAGE, true}, {false, STORE, true}, {false, PAGE, false}};
        for (Object[] c : cases) {
            handler = handler((String) c[1]);
            // The store URL is reported at once, but finishing is posted: after idle the activity
            // finishes when the flag is true or the view is not showing the page.
            assertTrue(handler.a(view, STORE, (Boolean) c[0]));
            assertEquals(List.of("report " + STORE + " for ad1"), reports());
            assertFalse(act.isFinishing());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[2], act.isFinishing());
            assertNull(act.video);
        }
    }

    @Test
    public void closeHandsTheEventOnThenFinishes() {
        handler(PAGE);
        ay event = new ay();
        new b(act, null).a(view, event);
        assertSame(event, act.event);
        assertTrue(act.isFinishing());
    }
}
