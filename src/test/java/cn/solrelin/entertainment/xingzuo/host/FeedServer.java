/*
 * Serves canned bodies over HTTP on the loopback interface, keyed by exact request path. put
 * registers a body, the single handler records every path in asked before looking it up, and close
 * stops the server. Both collections are concurrent because the handler runs on the server's
 * thread while the test reads and writes from its own.
 */
package cn.solrelin.entertainment.xingzuo.host;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tests' own feed and version service on this machine, at the port the app's settings name;
 * paths that were not put answer 404; asked lists the paths requested.
 */
public class FeedServer implements AutoCloseable {
	private final Map<String, String> files = new ConcurrentHashMap<>();
	public final List<String> asked = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	public FeedServer() throws IOException {
		// The port is fixed, so a second instance fails to bind until the first is closed; backlog
		// 0 takes the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8765), 0);
		server.createContext("/", exchange -> {
			asked.add(exchange.getRequestURI().getPath());
			// Only the path is matched, so a query string is ignored and /a?x=1 finds the body put
			// under /a.
			String body = files.get(exchange.getRequestURI().getPath());
			if (body == null) {
				// A length of -1 means no body is sent.
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
				// The length is the UTF-8 byte count, not the string length, so non-ASCII text is
				// framed correctly.
				exchange.sendResponseHeaders(200, bytes.length);
				exchange.getResponseBody().write(bytes);
			}
			exchange.close();
		});
		server.start();
	}

	public void put(String path, String body) {
		files.put(path, body);
	}

	@Override
	public void close() {
		// A delay of 0 stops at once without waiting for exchanges in progress.
		server.stop(0);
	}
}
