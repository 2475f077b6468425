/*
 * Runs under Robolectric, calling the a methods of eq with a fresh em as owner, and compares what
 * owner.got holds with the entries logged under the tag em.f.
 */
package com.flurry.android.monolithic.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class EqTest {
    private static final String URL = "http://ads.example/report";

    private static List<String> log() {
        // Each entry becomes its Android priority and message, so 5 is Log.WARN and 3 is
        // Log.DEBUG.
        return ShadowLog.getLogsForTag(em.f).stream().map(i -> i.type + " " + i.msg).collect(Collectors.toList());
    }

    @Test
    public void reportIsLoggedHandedOnAndQueuedOnlyAtLevelThreeOrLower() {
        // Levels 3 and 4 differ only in the deferred entry: the warning and the owner's two
        // entries appear at once, while the response-code debug line shows up after the main
        // looper idles, and only when ja.level is 3.
        for (int level : new int[] {3, 4}) {
            ShadowLog.clear();
            ja.level = level;
            em owner = new em();
            new eq(owner).a(404, "Not Found", URL, "body");
            assertEquals(List.of(URL + " 404 body", "next"), owner.got);
            List<String> expected = new ArrayList<>(List.of("5 --onReport " + URL + " sent. HTTP response: 404 : Not Found"));
            assertEquals(expected, log());
            shadowOf(Looper.getMainLooper()).idle();
            if (level == 3) {
                expected.add("3 HTTP response code 404");
            }
            assertEquals(expected, log());
        }
    }

    @Test
    public void serverErrorIsLoggedAndHandedOn() {
        em owner = new em();
        new eq(owner).a(URL, "timeout");
        assertEquals(List.of("5 --onServerError " + URL), log());
        assertEquals(List.of(URL + " timeout"), owner.got);
    }
}
