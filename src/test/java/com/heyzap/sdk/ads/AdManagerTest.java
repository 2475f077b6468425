/*
 * Tests AdManager start-up, impression tracking and the ad map against a loopback HTTP server that
 * records each request and answers with the code and answer fields. The singleton is static, so
 * newManager clears it by reflection before each getInstance, and the ran_once preference decides
 * whether start-up registers an install.
 */
package com.heyzap.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
	private final List<String> requests = new ArrayList<>();
	private int code = 200;
	private String answer = "{\"status\":200}";
	private HttpServer server;
	private Context context;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> {
			// Recorded as path, a question mark, then the request body, so a posted form reads
			// like a query string.
			requests.add(exchange.getRequestURI().getPath() + "?" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(code, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		context = RuntimeEnvironment.getApplication();
		prefs = context.getSharedPreferences("com.heyzap.sdk.ads", 0);
		AdManager.appContext = context;
		// appContext and initialized are static; resetting them keeps one test's start-up from
		// leaking into the next.
		AdManager.initialized = false;
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private static AdManager newManager() throws Exception {
		Field instance = AdManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the private static instance makes getInstance build and start a new manager.
		instance.set(null, null);
		return AdManager.getInstance();
	}

	private static void awaitPosts() throws InterruptedException {
		// Joins every live thread named HttpClient2, up to 5 s each, so requests already started
		// have finished before the asserts.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("HttpClient2")) {
				t.join(5000);
			}
		}
	}

	@Test
	public void firstStartRegistersInstallOnceAndResetsCache() throws Exception {
		// A stale file two levels down in the heyzap cache folder; the first start must leave that
		// folder empty.
		File old = new File(context.getCacheDir(), "heyzap/sub/old.mp4");
		old.getParentFile().mkdirs();
		old.createNewFile();
		AdManager manager = newManager();
		awaitPosts();
		assertEquals(List.of("/in_game_api/ads/register_new_game_install?platform=android&for_game_package=" + context.getPackageName()), requests);
		assertTrue(prefs.getBoolean("ran_once", false));
		assertTrue(ShadowLog.getLogsForTag("Heyzap").stream().anyMatch(l -> l.msg.equals("(SELF INSTALL) Package: " + context.getPackageName())));
		assertTrue(AdManager.isInitialized());
		assertTrue(AdSettings.isAvailable());
		assertEquals(0, new File(context.getCacheDir(), "heyzap").list().length);
		assertSame(manager, AdManager.getInstance());
		// The second manager finds ran_once already set and sends no further install request.
		newManager();
		awaitPosts();
		assertEquals(1, requests.size());
	}

	@Test
	public void impressionIsClearedOnlyOnStatus200() throws Exception {
		prefs.edit().putBoolean("ran_once", true).putString("impression.k", "imp1").commit();
		AdManager manager = newManager();
		// Neither body status 500 on HTTP 200 nor HTTP 503 clears imp1; only status 200 in both
		// removes it, and once it is gone another call sends nothing, leaving 3 requests.
		answer = "{\"status\":500}";
		manager.trackImpression("k");
		awaitPosts();
		code = 503;
		manager.trackImpression("k");
		awaitPosts();
		assertEquals("imp1", prefs.getString("impression.k", null));
		code = 200;
		answer = "{\"status\":200}";
		manager.trackImpression("k");
		awaitPosts();
		assertNull(prefs.getString("impression.k", null));
		manager.trackImpression("k");
		awaitPosts();
		assertEquals(3, requests.size());
		assertEquals("/in_game_api/ads/track_impression_event?platform=android&impression_id=imp1", requests.get(2));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void getAdEvictsInstalledAndExpiredAds() throws Exception {
		prefs.edit().putBoolean("ran_once", true).commit();
		AdManager manager = newManager();
		Field field = AdManager.class.getDeclaredField("adsById");
		field.setAccessible(true);
		Map<String, Ad> ads = (Map<String, Ad>) field.get(manager);
		String[][] cases = {{"fresh", "com.other.game"}, {"installed", context.getPackageName()}, {"expired", "com.other.game"}};
		for (String[] c : cases) {
			Ad ad = new Ad();
			ad.key = c[0];
			ad.gamePackage = c[1];
			ads.put(c[0], ad);
		}
		// Backdating loadedAt by 2 s is enough for getAd to treat this ad as expired; the
		// installed one is dropped because its package is this app's own.
		ads.get("expired").loadedAt = SystemClock.elapsedRealtime() - 2000;
		assertSame(ads.get("fresh"), manager.getAd("fresh"));
		assertNull(manager.getAd("installed"));
		assertNull(manager.getAd("expired"));
		// Rejected ads are also removed from the map, so only fresh remains.
		assertEquals(List.of("fresh"), new ArrayList<>(ads.keySet()));
	}

	@Test
	public void adDescriptorSkipOffsetMapsMinusOneToZero() throws Exception {
		AdDescriptor descriptor = new AdDescriptor();
		Field field = AdDescriptor.class.getDeclaredField("skipOffset");
		field.setAccessible(true);
		// A skipOffset of -1 reads back as 0; other values such as 5 pass through unchanged.
		field.set(descriptor, -1);
		assertEquals(Integer.valueOf(0), descriptor.getSkipOffset());
		field.set(descriptor, 5);
		assertEquals(Integer.valueOf(5), descriptor.getSkipOffset());
	}
}
