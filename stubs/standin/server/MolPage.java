/*
 * Stand-in for MOL's payment page, not MOL: the plain page that the game's browser
 * (BrowserActivity) opens for a MOL payment, at the address of the setting evrabex.mol. It shows
 * the amount, and its pay button answers unpaid through the browser's page call
 * (j2ab.onPayFinish), as the other billing stand-ins do: nothing is charged.
 */
package standin.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public class MolPage {

	/** The address when the setting is not given, as the game's ChannelMOL has it. */
	public static final String DEFAULT_URL = "http://127.0.0.1:8080/mol/pay";

	private final HttpServer http;
	private final String url;

	/** Serves the page at the address; port 0 takes a free one. */
	MolPage(String address) throws IOException {
		URI uri = URI.create(address);
		http = HttpServer.create(new InetSocketAddress(uri.getHost(), Math.max(0, uri.getPort())), 0);
		http.createContext(uri.getPath(), exchange -> {
			byte[] page = page(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			exchange.sendResponseHeaders(200, page.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(page);
			}
		});
		http.start();
		url = "http://" + uri.getHost() + ":" + http.getAddress().getPort() + uri.getPath();
	}

	/** The address that it serves. */
	public String getUrl() {
		return url;
	}

	void stop() {
		http.stop(0);
	}

	/** The number of the query's parameter, 0 when it has none. */
	static int param(String query, String name) {
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				try {
					return Integer.parseInt(pair.substring(name.length() + 1));
				} catch (NumberFormatException e) {
					return 0;
				}
			}
		}
		return 0;
	}

	/** The unpaid answer that the page gives for the amount. */
	public static String answer(int amount) {
		return "MOL USD " + amount + "：付款未完成，沒有扣款。";
	}

	static String page(String query) {
		int amount = param(query, "amount");
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>MOL</title></head><body>"
				+ "<h3>MOL 付款</h3><p>金額：USD " + amount + "</p><p>角色：" + param(query, "role") + "　伺服器："
				+ param(query, "server") + "</p><button onclick=\"j2ab.onPayFinish('" + answer(amount)
				+ "')\">付款</button></body></html>";
	}
}
