package com.bradelor.slotmachine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import slotsserver.JackpotServer;

public class OnlineStatusFetcherTest {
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

		fetchFrom(-1L);
		assertEquals(-1L, LevelProgress.serverValue);
		assertEquals("Update", LevelProgress.connectionStatus);

		new OnlineStatusFetcher(null).run();
		assertEquals(0L, LevelProgress.serverValue);
		assertEquals("Offline", LevelProgress.connectionStatus);
	}
}
