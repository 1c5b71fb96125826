/*
 * Stand-in for the mail provider's SMTP server that welrilix.NotificationManager sends the
 * customer e-mails to (Bearbeiten > Einstellungen > Benachrichtigungen: SMTP-Host, Port,
 * Benutzer, Passwort). It listens on 127.0.0.1 only, wants a login (AUTH LOGIN or AUTH PLAIN)
 * before it takes mail, relays nothing and writes every message as a .eml file into a folder,
 * where it can be read with a text editor or a mail program.
 *
 * Start:  java stubs/SmtpStub.java [port] [folder] [user password]
 *   port           default 2525; 0 picks a free port (the port in use is printed)
 *   folder         default ./mail
 *   user password  if given, only this login is accepted; otherwise any login is
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SmtpStub {

	private static File folder;
	private static String expectedUser;
	private static String expectedPassword;
	private static final AtomicInteger counter = new AtomicInteger();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 2525;
		folder = new File(args.length > 1 ? args[1] : "mail").getAbsoluteFile();
		if (args.length > 3) {
			expectedUser = args[2];
			expectedPassword = args[3];
		}
		folder.mkdirs();
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		System.out.println("SMTP stand-in listening on 127.0.0.1:" + server.getLocalPort() + ", messages go to " + folder);
		System.out.flush();
		while (true) {
			Socket socket = server.accept();
			new Thread(() -> serve(socket)).start();
		}
	}

	private static void serve(Socket socket) {
		// ISO-8859-1 passes every byte through unchanged, so 8-bit message text is kept as sent
		try (Socket s = socket;
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
				OutputStream out = s.getOutputStream()) {
			String user = null;
			String from = null;
			List<String> to = new ArrayList<>();
			reply(out, "220 localhost ESMTP stand-in");
			String line;
			while ((line = in.readLine()) != null) {
				String verb = line.split(" ", 2)[0].toUpperCase();
				String arg = line.length() > verb.length() ? line.substring(verb.length()).trim() : "";
				if (verb.equals("EHLO")) {
					reply(out, "250-localhost\r\n250 AUTH LOGIN PLAIN");
				} else if (verb.equals("HELO")) {
					reply(out, "250 localhost");
				} else if (verb.equals("AUTH")) {
					String[] parts = arg.split(" ");
					String name = null, password = null;
					if (parts[0].equalsIgnoreCase("PLAIN")) {
						String data = parts.length > 1 ? parts[1] : ask(out, in, "334 ");
						String[] fields = decode(data).split("\u0000", -1);
						if (fields.length == 3) {
							name = fields[1];
							password = fields[2];
						}
					} else if (parts[0].equalsIgnoreCase("LOGIN")) {
						name = decode(parts.length > 1 ? parts[1] : ask(out, in, "334 VXNlcm5hbWU6"));
						password = decode(ask(out, in, "334 UGFzc3dvcmQ6"));
					} else {
						reply(out, "504 5.5.4 Unrecognized authentication type");
						continue;
					}
					if (name != null && (expectedUser == null || (expectedUser.equals(name) && expectedPassword.equals(password)))) {
						user = name;
						reply(out, "235 2.7.0 Authentication successful");
					} else {
						System.out.println("login refused for user " + name);
						reply(out, "535 5.7.8 Authentication credentials invalid");
					}
				} else if (verb.equals("MAIL")) {
					if (user == null) {
						reply(out, "530 5.7.0 Authentication required");
					} else {
						from = address(arg);
						to.clear();
						reply(out, "250 2.1.0 OK");
					}
				} else if (verb.equals("RCPT")) {
					if (from == null) {
						reply(out, "503 5.5.1 MAIL first");
					} else {
						to.add(address(arg));
						reply(out, "250 2.1.5 OK");
					}
				} else if (verb.equals("DATA")) {
					if (to.isEmpty()) {
						reply(out, "503 5.5.1 RCPT first");
						continue;
					}
					reply(out, "354 End data with <CR><LF>.<CR><LF>");
					StringBuilder message = new StringBuilder("Return-Path: <" + from + ">\r\n");
					for (String recipient : to)
						message.append("Delivered-To: ").append(recipient).append("\r\n");
					while ((line = in.readLine()) != null && !line.equals("."))
						message.append(line.startsWith(".") ? line.substring(1) : line).append("\r\n");
					File file = store(message.toString());
					System.out.println("stored " + file.getName() + " from " + from + " to " + to + " (login " + user + ")");
					reply(out, "250 2.0.0 OK stored as " + file.getName());
					from = null;
					to.clear();
				} else if (verb.equals("RSET")) {
					from = null;
					to.clear();
					reply(out, "250 2.0.0 OK");
				} else if (verb.equals("NOOP")) {
					reply(out, "250 2.0.0 OK");
				} else if (verb.equals("QUIT")) {
					reply(out, "221 2.0.0 Bye");
					return;
				} else {
					reply(out, "502 5.5.2 Command not implemented");
				}
			}
		} catch (IOException | IllegalArgumentException ex) {
			System.out.println("connection ended: " + ex);
		}
	}

	/** Writes to a temporary name first, so a reader never sees half a message. */
	private static File store(String message) throws IOException {
		String name = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()) + "-" + counter.incrementAndGet() + ".eml";
		File tmp = new File(folder, name + ".part");
		File file = new File(folder, name);
		Files.write(tmp.toPath(), message.getBytes(StandardCharsets.ISO_8859_1));
		Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.ATOMIC_MOVE);
		return file;
	}

	private static String ask(OutputStream out, BufferedReader in, String prompt) throws IOException {
		reply(out, prompt);
		String answer = in.readLine();
		if (answer == null)
			throw new IOException("client left during AUTH");
		return answer.trim();
	}

	private static String decode(String base64) {
		return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
	}

	/** "FROM:<a@b.c> SIZE=1" gives "a@b.c". */
	private static String address(String arg) {
		int start = arg.indexOf('<');
		int end = arg.indexOf('>', start + 1);
		return start >= 0 && end > start ? arg.substring(start + 1, end) : arg.substring(arg.indexOf(':') + 1).trim();
	}

	private static void reply(OutputStream out, String text) throws IOException {
		out.write((text + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
	}
}
