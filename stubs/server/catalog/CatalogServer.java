/*
 * Stand-in for the app catalog server, which can't be had here: a small HTTP server on a loopback
 * port that serves the files of one folder (app.xml and its icons beside this file by default).
 * start() also points the JVM's http.proxyHost and http.proxyPort at it, so the app's own URL
 * (http://catalog.example/app.xml) is fetched from here; a request to a proxy names the absolute
 * URI, and only its file name is used.
 */
package catalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class CatalogServer {

	public static final File FILES = new File("stubs/server/catalog");

	public static HttpServer start(final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {

			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
				byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
				exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}
}
