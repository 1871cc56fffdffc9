/*
 * Serves canned bytes over HTTP on loopback for tests: answer registers a fixed reply for a path,
 * cut registers a one-time partial reply after which the connection breaks, and any other path
 * gets 404. Cut replies are checked first, so a cut path gets its partial answer once and its
 * registered answer afterwards. Both maps are concurrent because the server's own thread reads
 * them while the test thread writes.
 */
package com.jalvador.weifenxiao;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** An HTTP server on 127.0.0.1 for a test: answers the paths it was given, 404 for others. */
public final class LocalServer implements AutoCloseable {
	private final HttpServer server;
	private final Map<String, byte[]> answers = new ConcurrentHashMap<>();
	private final Map<String, byte[]> cuts = new ConcurrentHashMap<>();

	public LocalServer() throws IOException {
		// Port 0 lets the system pick a free port, which base() reads back; backlog 0 means the
		// system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] part = cuts.remove(exchange.getRequestURI().getPath());
			if (part != null) {
				// A length of 0 selects chunked encoding, so the client has no length to check;
				// throwing then drops the connection before the chunked body is ended.
				exchange.sendResponseHeaders(200, 0);
				exchange.getResponseBody().write(part);
				exchange.getResponseBody().flush();
				throw new IOException("connection cut");
			}
			byte[] body = answers.get(exchange.getRequestURI().getPath());
			// -1 sends a 404 with no body; a found body is sent with its exact length.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
	}

	/** The base URL, ending in /. */
	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public LocalServer answer(String path, String text) {
		return answer(path, text.getBytes(StandardCharsets.UTF_8));
	}

	public LocalServer answer(String path, byte[] body) {
		answers.put(path, body);
		return this;
	}

	/** The next request for the path gets the part, then the connection breaks mid-answer. */
	public LocalServer cut(String path, byte[] part) {
		cuts.put(path, part);
		return this;
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
