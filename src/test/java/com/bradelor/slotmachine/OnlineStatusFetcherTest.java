/*
 * Runs OnlineStatusFetcher against a local HTTP server and checks what it writes into the shared
 * LevelProgress.serverValue and connectionStatus. The second test goes through SlotGame.resume and
 * a server that holds back its body, to show that the fetch runs on another thread.
 */
package com.bradelor.slotmachine;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.badlogic.gdx.audio.Music;

import com.sun.net.httpserver.HttpServer;

import slotsserver.JackpotServer;

public class OnlineStatusFetcherTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private static void fetchFrom(final long jackpot) throws Exception {
		final HttpServer server = JackpotServer.start(jackpot);
		try {
			new OnlineStatusFetcher(null).run();
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void tickerShowsJackpotUpdateOrOffline() throws Exception {
		fetchFrom(5000L);
		assertEquals(5000L, LevelProgress.serverValue);
		assertEquals("5000", LevelProgress.connectionStatus);

		// A value of -1 is kept as -1 with status Update, while no server at all below gives 0 and
		// Offline.
		fetchFrom(-1L);
		assertEquals(-1L, LevelProgress.serverValue);
		assertEquals("Update", LevelProgress.connectionStatus);

		new OnlineStatusFetcher(null).run();
		assertEquals(0L, LevelProgress.serverValue);
		assertEquals("Offline", LevelProgress.connectionStatus);
	}

	@Test
	public void resumeFetchesOffTheRenderThread() throws Exception {
		final CountDownLatch answer = new CountDownLatch(1);
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		// A slow server: the headers come after 100 ms, the body only when the test lets it.
		server.createContext("/", exchange -> {
			final byte[] body = "[{\"value\":7000}]".getBytes(StandardCharsets.UTF_8);
			try {
				Thread.sleep(100);
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().flush();
				answer.await(10, TimeUnit.SECONDS);
			} catch (final InterruptedException e) {
			}
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			FakeGdx.install(dir.getRoot());
			LevelProgress.connectionStatus = "Connecting...";
			// A music proxy that returns null for every call lets resume touch the background
			// music without an audio device.
			SlotAssets.backgroundMusic = (Music) Proxy.newProxyInstance(Music.class.getClassLoader(), new Class<?>[] { Music.class }, (proxy, method, args) -> null);
			new SlotGame().resume();
			// Right after resume the status is still the old text, since the server is still
			// asleep before its headers, so the fetch must be running off this thread.
			assertEquals("Connecting...", LevelProgress.connectionStatus);
			answer.countDown();
			// Polls up to 100 times 50 ms, about five seconds, for the fetch thread to publish
			// 7000.
			for (int i = 0; i < 100 && !"7000".equals(LevelProgress.connectionStatus); i++)
				Thread.sleep(50);
			assertEquals("7000", LevelProgress.connectionStatus);
		} finally {
			server.stop(0);
		}
	}
}
