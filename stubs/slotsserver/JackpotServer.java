// Stand-in for the game's server: answers POST /phpSelect.php on 127.0.0.1:80 with [{"value":<jackpot>}],
// the jackpot being the value given at start. Run: java -cp target/classes slotsserver.JackpotServer <jackpot>
package slotsserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

public final class JackpotServer {
	public static HttpServer start(final long jackpot) throws IOException {
		final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.createContext("/phpSelect.php", exchange -> {
			final byte[] body = ("[{\"value\":" + jackpot + "}]").getBytes(StandardCharsets.ISO_8859_1);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(final String[] args) throws IOException {
		start(Long.parseLong(args[0]));
	}
}
