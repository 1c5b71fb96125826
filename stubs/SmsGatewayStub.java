/*
 * Stand-in for the HTTP SMS gateway that welrilix.NotificationManager calls with the SMS-URL of
 * the notification settings, after it has put the recipient's digits, the text and the sender
 * (URL-encoded) in place of %to%, %message% and %from%. It listens on 127.0.0.1 only, answers
 * every request with "OK <number>" and appends recipient, sender and text of each one to a log
 * file (one SMS a line, tab-separated); nothing is sent anywhere.
 *
 * Start:  java stubs/SmsGatewayStub.java [port] [logfile]
 *   port     default 8090; 0 picks a free port (the port in use is printed)
 *   logfile  default ./sms.log
 * SMS-URL in the settings:  http://127.0.0.1:8090/sms?to=%to%&from=%from%&message=%message%
 */
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SmsGatewayStub {

	private static final AtomicInteger counter = new AtomicInteger();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		File log = new File(args.length > 1 ? args[1] : "sms.log").getAbsoluteFile();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> answer(exchange, log));
		server.start();
		System.out.println("SMS gateway stand-in listening on 127.0.0.1:" + server.getAddress().getPort() + ", log " + log);
		System.out.flush();
	}

	private static synchronized void answer(HttpExchange exchange, File log) throws IOException {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
				+ "\tto=" + params.getOrDefault("to", "")
				+ "\tfrom=" + params.getOrDefault("from", "")
				+ "\tmessage=" + params.getOrDefault("message", "").replace("\r", "").replace("\n", "\\n");
		Files.write(log.toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		System.out.println(line);
		byte[] body = ("OK " + counter.incrementAndGet() + "\n").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
