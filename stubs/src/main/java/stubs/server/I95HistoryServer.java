package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the GNSS network portal's ionosphere index history (GET
 * /api/v1/rtxnet/i95_history?start_date=...&end_date=...), on 127.0.0.1. It reads its records from
 * a CSV file ("time,value" per line, time as yyyy-MM-ddTHH:mm:ss.SSSZ) and answers a JSON array
 * of {"t": time, "v": value} for the records with start_date <= time <= end_date.
 *
 * Start: java -cp target/classes stubs.server.I95HistoryServer 8095 stubs/tec/i95.csv
 */
public class I95HistoryServer {

	public static HttpServer start(int port, final Path dataFile) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/v1/rtxnet/i95_history", exchange -> answer(exchange, dataFile));
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, Path dataFile) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		String start = query.get("start_date");
		String end = query.get("end_date");
		int status = 200;
		StringBuilder json = new StringBuilder("[");
		if (start == null || end == null) {
			status = 400;
			json = new StringBuilder("{\"error\":\"start_date and end_date are required\"}");
		} else {
			List<String> lines = Files.readAllLines(dataFile, StandardCharsets.UTF_8);
			for (String line : lines) {
				String[] fields = line.trim().split(",");
				if (fields.length != 2 || fields[0].isEmpty()) {
					continue;
				}
				// ISO times of one format compare as text.
				if (fields[0].compareTo(start) >= 0 && fields[0].compareTo(end) <= 0) {
					if (json.length() > 1) {
						json.append(',');
					}
					json.append("{\"t\":\"").append(fields[0]).append("\",\"v\":").append(Double.parseDouble(fields[1])).append('}');
				}
			}
			json.append(']');
		}
		byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8095;
		Path file = Paths.get(args.length > 1 ? args[1] : "stubs/tec/i95.csv");
		start(port, file);
		System.out.println("i95 history stand-in on http://127.0.0.1:" + port + "/api/v1/rtxnet/i95_history (data " + file + ")");
	}
}
