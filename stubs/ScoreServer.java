/*
 * Stand-in for the game's score server (www.gameportal.example and
 * www.samplestudio.example, /misc/...), which cannot be had here. It keeps the
 * submitted scores in memory and answers the top score lists from them.
 * It cannot locate a caller, so every entry gets the country code of the
 * setting -Dcountry (N/A when unset).
 *
 * Run: java [-Dcountry=CODE] stubs/ScoreServer.java PORT
 * and start the game with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 */

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class ScoreServer {

	private record Entry(String name, int score, String pid, LocalDate day) {
	}

	private static final List<Entry> entries = new ArrayList<>();

	private static final String country = System.getProperty("country", "N/A");

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/misc/SubScore.aspx", ScoreServer::submit);
		server.createContext("/misc/getscore.aspx", ScoreServer::list);
		server.start();
		System.out.println("Score server stand-in on port " + server.getAddress().getPort());
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> params = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : (raw == null ? "" : raw).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static void submit(HttpExchange exchange) throws IOException {
		String answer = "Nodata";
		try {
			Map<String, String> p = query(exchange);
			synchronized (entries) {
				entries.add(new Entry(p.get("name"), Integer.parseInt(p.get("score")), p.get("Pid"), LocalDate.now()));
			}
			answer = "Success";
		} catch (RuntimeException e) {
			System.out.println("Bad submission: " + exchange.getRequestURI());
		}
		reply(exchange, answer);
	}

	// the best totalRec scores of the Pid on the date's day, month or year; no <Root> when there are none
	private static void list(HttpExchange exchange) throws IOException {
		String answer = "No record";
		try {
			Map<String, String> p = query(exchange);
			String[] date = p.get("date").split("-");
			int year = Integer.parseInt(date[0]);
			int month = Integer.parseInt(date[1]);
			int day = Integer.parseInt(date[2]);
			String sort = p.get("sort");
			List<Entry> found = new ArrayList<>();
			synchronized (entries) {
				for (Entry e : entries) {
					if (e.pid().equals(p.get("Pid")) && e.day().getYear() == year
							&& (sort.equals("year") || e.day().getMonthValue() == month)
							&& (!sort.equals("day") || e.day().getDayOfMonth() == day)) {
						found.add(e);
					}
				}
			}
			found.sort((a, b) -> b.score() - a.score());
			StringBuilder xml = new StringBuilder("<Root>");
			for (Entry e : found.subList(0, Math.min(found.size(), Integer.parseInt(p.get("totalRec"))))) {
				xml.append("<Table><name>").append(escape(e.name())).append("</name><score>").append(e.score())
						.append("</score><countrycode>").append(escape(country)).append("</countrycode></Table>");
			}
			if (!found.isEmpty()) {
				answer = xml.append("</Root>").toString();
			}
		} catch (RuntimeException e) {
			System.out.println("Bad list request: " + exchange.getRequestURI());
		}
		reply(exchange, answer);
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void reply(HttpExchange exchange, String answer) throws IOException {
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
