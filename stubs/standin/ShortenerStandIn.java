// Stand-in for the URL-shortener service and the page-thumbnail service, which this machine
// cannot reach: a small HTTP server on 127.0.0.1.
// GET /history?email=E answers the file E.json from the folder it is given, or 404.
// GET /thumbnail?url=U&width=W answers a plain one-colour PNG W pixels wide.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

public class ShortenerStandIn {

	public static HttpServer start(final File folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/history", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(folder, query(exchange, "email") + ".json");
				reply(exchange, file.isFile() ? Files.readAllBytes(file.toPath()) : null);
			}
		});
		server.createContext("/thumbnail", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				int width = Integer.parseInt(query(exchange, "width"));
				BufferedImage image = new BufferedImage(width, width * 3 / 4, BufferedImage.TYPE_INT_RGB);
				Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), 0x4caf50);
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(image, "png", png);
				reply(exchange, png.toByteArray());
			}
		});
		server.start();
		return server;
	}

	private static String query(HttpExchange exchange, String key) {
		for (String pair : exchange.getRequestURI().getQuery().split("&"))
			if (pair.startsWith(key + "="))
				return pair.substring(key.length() + 1);
		return "";
	}

	private static void reply(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null)
			exchange.getResponseBody().write(body);
		exchange.close();
	}

}
