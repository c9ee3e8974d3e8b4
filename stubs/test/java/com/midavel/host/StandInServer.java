package com.midavel.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's servers, on a loopback port that the app reaches as its HTTP proxy, its
 * URLs unchanged: /more answers the more-games list it was given, any .png path a small icon, and
 * /highscore keeps each score it is sent under its level and answers that level's ranking,
 * highest first, and /ad_interval keeps each ad report in adReports.
 */
public class StandInServer {
	private final HttpServer server;
	private final byte[] moreGames;
	private final Map<String, List<JSONObject>> scores = new HashMap<String, List<JSONObject>>();
	public final List<Map<String, String>> adReports = new CopyOnWriteArrayList<Map<String, String>>();

	public StandInServer(String moreGamesJson) throws IOException {
		moreGames = moreGamesJson.getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the system pick a free loopback port, and that port becomes the proxy port
		// below.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	/** The more-games list shipped beside this class. */
	public static String shippedMoreGames() throws IOException {
		return new String(resource("more.json"), StandardCharsets.UTF_8);
	}

	private static byte[] resource(String name) throws IOException {
		try (InputStream in = StandInServer.class.getResourceAsStream("/" + name)) {
			return in.readAllBytes();
		}
	}

	/** Stops answering; the proxy settings stay on this machine, so nothing goes elsewhere. */
	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		if (path.equals("/more")) {
			body = moreGames;
		} else if (path.endsWith(".png")) {
			body = resource("icon.png");
		} else if (path.equals("/highscore")) {
			body = submitScore(query(exchange.getRequestURI().getRawQuery()));
		} else if (path.equals("/ad_interval")) {
			adReports.add(query(exchange.getRequestURI().getRawQuery()));
			body = new byte[0];
		} else {
			body = null;
		}
		// Unknown paths get a 404; a length of -1 tells HttpServer that no body follows.
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> values = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return values;
	}

	private synchronized byte[] submitScore(Map<String, String> values) {
		try {
			String level = values.get("level");
			List<JSONObject> ranking = scores.computeIfAbsent(level, k -> new ArrayList<JSONObject>());
			ranking.add(new JSONObject().put("name", values.get("name"))
					.put("score", Integer.parseInt(values.get("score"))));
			// List.sort is stable, so equal scores keep the order in which they arrived.
			ranking.sort((a, b) -> b.optInt("score") - a.optInt("score"));
			JSONObject answer = new JSONObject().put("result", "ok")
					.put("level", Integer.parseInt(level)).put("scores", new JSONArray(ranking));
			return answer.toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
