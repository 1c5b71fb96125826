/*
 * Stand-in for the Sybase database server of the Dracar+ DMS (welrilix.masterdata.
 * RefreshMasterDataDracar, Database.Type.SYBASE) and of the other DMS read over the same served
 * driver (RefreshMasterDataAbis, RefreshMasterDataEuroPlus). No Sybase server runs here, so this
 * program answers the jTDS driver (net.sourceforge.jtds:jtds, URL jdbc:jtds:sybase://host:port/db)
 * in the Sybase TDS 5.0 protocol and runs every SQL text it receives on an in-memory H2 database
 * of the same name (H2 in MSSQLServer mode, for Transact-SQL such as SELECT TOP n). Result
 * columns go back as int (whole numbers) or varchar (everything else, at most 255 bytes,
 * ISO-8859-1). It listens on the loopback address only, takes any user and password, and keeps
 * the data only while it runs; "SET ..." texts are acknowledged without effect and "use db"
 * switches to the H2 database of that name. Cursors, prepared statements with parameters and
 * stored procedures are not served.
 *
 * Start:  java -cp h2-1.4.200.jar stubs/SybaseStandIn.java [port] [db=script.sql ...]
 *   port           default 5000; 0 picks a free port (the port in use is printed)
 *   db=script.sql  runs the SQL script into database db at start (e.g. dracar=dracar.sql)
 * Master-data access (Dracar+): location localhost:5000/dracar, any user and password.
 * Data can also be put in over the driver itself: any jTDS connection may run CREATE TABLE and
 * INSERT.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Locale;

public class SybaseStandIn {

    private static final int PACKET_SIZE = 512;
    private static final int LOGIN_PKT = 2, REPLY_PKT = 4, CANCEL_PKT = 6, QUERY_PKT = 15;
    private static final int LANG_TOKEN = 0x21, CLOSE_TOKEN = 0x71;
    private static final int SYBINTN = 0x26, SYBVARCHAR = 0x27;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5000;
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            try (Connection connection = open(pair[0]); Statement statement = connection.createStatement()) {
                statement.execute("RUNSCRIPT FROM '" + pair[1].replace("'", "''") + "'");
            }
        }
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("Sybase stand-in listening on " + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort());
        while (true) {
            Socket socket = server.accept();
            Thread thread = new Thread(() -> serve(socket));
            thread.setDaemon(true);
            thread.start();
        }
    }

    private static Connection open(String database) throws SQLException {
        return DriverManager.getConnection("jdbc:h2:mem:" + database.toLowerCase(Locale.ROOT) + ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1", "sa", "");
    }

    private static void serve(Socket socket) {
        String database = "master";
        Connection connection = null;
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            if (readPacket(in) == null) {
                return;
            }
            Reply login = new Reply();
            byte[] product = "Sybase stand-in".getBytes(StandardCharsets.ISO_8859_1);
            login.token(0xAD).shortLE(1 + 4 + 1 + product.length + 4).b(5).b(5).b(0).b(0).b(0)
                    .b(product.length).bytes(product).b(15).b(0).b(0).b(0);
            login.envChange(1, database, "");
            login.envChange(3, "iso_1", "");
            login.done(0, 0);
            login.send(out);
            connection = open(database);
            while (true) {
                Request request = readPacket(in);
                if (request == null) {
                    return;
                }
                Reply reply = new Reply();
                if (request.type == CANCEL_PKT) {
                    reply.done(0x20, 0).send(out);
                    continue;
                }
                int token = request.data.length > 0 ? request.data[0] & 0xFF : -1;
                if (request.type != QUERY_PKT || token == CLOSE_TOKEN) {
                    reply.done(0, 0).send(out);
                    return;
                }
                if (token != LANG_TOKEN) {
                    reply.error(2812, "stand-in serves language requests only").done(0x02, 0).send(out);
                    continue;
                }
                // TDS_LANGUAGE: token, 4-byte length (status byte + text), status, text
                String sql = new String(request.data, 6, request.data.length - 6, StandardCharsets.ISO_8859_1).trim();
                String upper = sql.toUpperCase(Locale.ROOT);
                if (upper.startsWith("USE ")) {
                    String name = sql.substring(4).trim().replace("[", "").replace("]", "");
                    reply.envChange(1, name, database);
                    database = name;
                    connection.close();
                    connection = open(database);
                    reply.done(0, 0);
                } else if (upper.startsWith("SET ")) {
                    reply.done(0, 0);
                } else {
                    run(connection, sql, reply);
                }
                reply.send(out);
            }
        } catch (IOException | SQLException e) {
            System.out.println("connection ended: " + e);
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (SQLException e) {
            }
        }
    }

    private static void run(Connection connection, String sql, Reply reply) {
        try (Statement statement = connection.createStatement()) {
            if (!statement.execute(sql)) {
                reply.done(0x10, Math.max(statement.getUpdateCount(), 0));
                return;
            }
            ResultSet result = statement.getResultSet();
            ResultSetMetaData meta = result.getMetaData();
            int count = meta.getColumnCount();
            boolean[] whole = new boolean[count];
            Reply format = new Reply();
            format.shortLE(count);
            for (int i = 0; i < count; i++) {
                int type = meta.getColumnType(i + 1);
                whole[i] = type == Types.INTEGER || type == Types.SMALLINT || type == Types.TINYINT || type == Types.BIGINT;
                byte[] name = clip(meta.getColumnLabel(i + 1));
                format.b(name.length).bytes(name).b(0x20).intLE(0);
                if (whole[i]) {
                    format.b(SYBINTN).b(8);
                } else {
                    format.b(SYBVARCHAR).b(255);
                }
                format.b(0);
            }
            reply.token(0xEE).shortLE(format.buffer.size()).bytes(format.buffer.toByteArray());
            int rows = 0;
            while (result.next()) {
                reply.token(0xD1);
                for (int i = 0; i < count; i++) {
                    if (whole[i]) {
                        long value = result.getLong(i + 1);
                        if (result.wasNull()) {
                            reply.b(0);
                        } else {
                            reply.b(8).intLE((int) value).intLE((int) (value >>> 32));
                        }
                    } else {
                        String value = result.getString(i + 1);
                        if (value == null) {
                            reply.b(0);
                        } else {
                            // TDS 5.0 sends an empty varchar as one space; length 0 means null
                            byte[] text = value.isEmpty() ? new byte[] { ' ' } : clip(value);
                            reply.b(text.length).bytes(text);
                        }
                    }
                }
                rows++;
            }
            reply.done(0x10, rows);
        } catch (SQLException e) {
            reply.error(e.getErrorCode(), e.getMessage()).done(0x02, 0);
        }
    }

    private static byte[] clip(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        if (bytes.length <= 255) {
            return bytes;
        }
        byte[] clipped = new byte[255];
        System.arraycopy(bytes, 0, clipped, 0, 255);
        return clipped;
    }

    private static class Request {
        int type;
        byte[] data;
    }

    /** Reads the packets of one request up to the one marked last; null at the end of the stream. */
    private static Request readPacket(DataInputStream in) throws IOException {
        Request request = new Request();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] header = new byte[8];
        while (true) {
            try {
                in.readFully(header);
            } catch (EOFException e) {
                return null;
            }
            int length = ((header[2] & 0xFF) << 8) | (header[3] & 0xFF);
            byte[] body = new byte[length - 8];
            in.readFully(body);
            data.write(body);
            request.type = header[0] & 0xFF;
            if ((header[1] & 0x01) != 0) {
                break;
            }
        }
        request.data = data.toByteArray();
        return request;
    }

    /** Tokens of one reply, sent in packets of at most 512 bytes. */
    private static class Reply {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        Reply b(int value) {
            buffer.write(value);
            return this;
        }

        Reply token(int value) {
            return b(value);
        }

        Reply bytes(byte[] value) {
            buffer.write(value, 0, value.length);
            return this;
        }

        Reply shortLE(int value) {
            return b(value & 0xFF).b((value >> 8) & 0xFF);
        }

        Reply intLE(int value) {
            return shortLE(value & 0xFFFF).shortLE((value >>> 16) & 0xFFFF);
        }

        Reply envChange(int type, String value, String old) {
            byte[] now = value.getBytes(StandardCharsets.ISO_8859_1);
            byte[] before = old.getBytes(StandardCharsets.ISO_8859_1);
            return token(0xE3).shortLE(3 + now.length + before.length).b(type)
                    .b(now.length).bytes(now).b(before.length).bytes(before);
        }

        Reply error(int number, String message) {
            byte[] text = clip(message == null ? "error" : message);
            return token(0xAA).shortLE(4 + 1 + 1 + 2 + text.length + 1 + 1 + 2)
                    .intLE(number).b(1).b(16).shortLE(text.length).bytes(text).b(0).b(0).shortLE(1);
        }

        Reply done(int status, int count) {
            return token(0xFD).shortLE(status).shortLE(0).intLE(count);
        }

        Reply send(OutputStream out) throws IOException {
            byte[] data = buffer.toByteArray();
            int offset = 0;
            do {
                int part = Math.min(PACKET_SIZE - 8, data.length - offset);
                boolean last = offset + part >= data.length;
                int length = part + 8;
                out.write(new byte[] { REPLY_PKT, (byte) (last ? 1 : 0), (byte) (length >> 8), (byte) length, 0, 0, 0, 0 });
                out.write(data, offset, part);
                offset += part;
            } while (offset < data.length);
            out.flush();
            return this;
        }
    }
}
