package stubs.viewer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the viewer's gateway, a plain server that commands other machines, playing the
 * remote computer (the agent) that stubs/data/viewer/remote.properties describes, on localhost.
 * Per connection: the text phase (SINFO and COPEN for a session the web API handed out), then the
 * packet protocol of /work/brief/wire-format.md through its own codec (PacketCodec): HELLO,
 * STAGE1, STAGE2, START (with the password or OS-credentials request when the data asks for one)
 * and READY, encryption both ways from the first START reply on, the remote's status flags (102)
 * once the session is ready, and keep-alives echoed. Every line and packet the viewer sends is
 * recorded; each message type is answered by the Handler registered for it.
 */
public final class Gateway {

    public static final File DATA = new File("stubs/data/viewer");
    public static final int HELLO = 0x80000001, STAGE1 = 0x80000002, STAGE2 = 0x80000003, START = 0x80000004;
    public static final int READY = 0x80000011, KEEP_ALIVE = 0x81000000, RECEIVED_BYTES = 0x82000003, STATUS = 102;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** One packet the viewer sent: its type and payload, and the number of its connection (1 for the first). */
    public static final class Packet {
        public final int type;
        public final byte[] payload;
        public final int connection;

        Packet(int type, byte[] payload, int connection) {
            this.type = type;
            this.payload = payload;
            this.connection = connection;
        }

        /** The payload as the protocol's text (Windows-1252). */
        public String text() {
            return new String(payload, PacketCodec.TEXT);
        }

        @Override
        public String toString() {
            return type + ": " + text();
        }
    }

    /** Answers one message type on the connection's reading thread; connection.send replies. */
    public interface Handler {
        void handle(Connection connection, Packet packet) throws Exception;
    }

    /** The remote computer's settings, read from remote.properties; a test may change them before the viewer connects. */
    public final Properties settings = new Properties();
    /** The text-phase lines the viewer sent (SINFO, COPEN), in order. */
    public final List<String> lines = Collections.synchronizedList(new ArrayList<>());
    /** Every packet the viewer sent, decoded, in order, over all connections. */
    public final List<Packet> received = Collections.synchronizedList(new ArrayList<>());
    /** Packets refused (CRC, mode, HMAC, size) and handshake steps that failed, as text. */
    public final List<String> errors = Collections.synchronizedList(new ArrayList<>());
    /** Whether keep-alives are echoed; off, the viewer sees the remote go silent. */
    public volatile boolean echoKeepAlive = true;

    final File data;
    /** The remote computer's disk: a scratch copy of data/disk, so what the viewer changes stays out of the data. */
    public final File disk;
    private final Map<Integer, Handler> handlers = new ConcurrentHashMap<>();
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private ServerSocket server;
    private volatile Connection current;
    private int connections;

    private Gateway(File data) throws IOException {
        this.data = data;
        this.disk = copy(new File(data, "disk"), java.nio.file.Files.createTempDirectory("remote-disk").toFile());
        try (InputStream in = new FileInputStream(new File(data, "remote.properties"))) {
            settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        // -Dremote.<key>=<value> plays another remote (LaunchApp)
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("remote.")) {
                settings.setProperty(name.substring("remote.".length()), System.getProperty(name));
            }
        }
        handle(HELLO, (c, p) -> c.hello());
        handle(STAGE1, Connection::stage1);
        handle(STAGE2, Connection::stage2);
        handle(START, Connection::start);
        handle(READY, (c, p) -> c.ready());
        handle(KEEP_ALIVE, (c, p) -> {
            if (echoKeepAlive) {
                c.send(KEEP_ALIVE, p.payload);
            }
        });
        RemoteFiles.register(this);
        RemoteShell.register(this);
        RemoteFileSystem.register(this);
        RemoteClipboard.register(this);
        RemoteChat.register(this);
        RemoteSystemInfo.register(this);
        RemoteRegistry.register(this);
        RemoteLogon.register(this);
        RemoteDesktop.register(this);
        RemoteMedia.register(this);
    }

    /** Starts the gateway on a free port of the loopback address, with the data in stubs/data/viewer. */
    public static Gateway start() throws IOException {
        return start(DATA);
    }

    public static Gateway start(File data) throws IOException {
        Gateway gateway = new Gateway(data);
        gateway.server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(gateway::accept, "Gateway stand-in");
        accept.setDaemon(true);
        accept.start();
        return gateway;
    }

    public String host() {
        return server.getInetAddress().getHostAddress();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** The session password the web API hands out with this gateway (its serverpasswd). */
    public String password() {
        return settings.getProperty("password");
    }

    /** Lets the viewer open the session id (the web API's requestkey) in the text phase. */
    public void expect(String sessionId) {
        sessions.add(sessionId);
    }

    /** Registers the handler of one message type (a later one replaces an earlier one). */
    public void handle(int type, Handler handler) {
        handlers.put(type, handler);
    }

    /** Pushes a packet to the viewer on the current connection. */
    public void send(int type, byte[] payload) throws IOException {
        connection().send(type, payload);
    }

    public void send(int type, String text) throws IOException {
        connection().send(type, text);
    }

    /** The current connection, once the viewer has connected. */
    public Connection connection() throws IOException {
        Connection connection = current;
        if (connection == null) {
            throw new IOException("no viewer connected");
        }
        return connection;
    }

    /** The packets of one type received so far. */
    public List<Packet> received(int type) {
        List<Packet> found = new ArrayList<>();
        synchronized (received) {
            for (Packet packet : received) {
                if (packet.type == type) {
                    found.add(packet);
                }
            }
        }
        return found;
    }

    /** The first packet of the type received (clear received to wait for a new one), or null after millis. */
    public Packet await(int type, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        synchronized (received) {
            while (true) {
                for (Packet packet : received) {
                    if (packet.type == type) {
                        return packet;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                received.wait(left);
            }
        }
    }

    /** Waits until an open connection has answered READY with OK; false after millis. */
    public boolean awaitReady(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        synchronized (received) {
            while (current == null || !current.ready || current.socket.isClosed()) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                received.wait(left);
            }
            return true;
        }
    }

    /** Drops the current connection at once (a reset, as when the network goes). */
    public void drop() throws IOException {
        Connection connection = current;
        if (connection != null && !connection.socket.isClosed()) {
            connection.socket.setSoLinger(true, 0);
            connection.socket.close();
        }
    }

    /** Closes the current connection in order, as a remote that ends the session. */
    public void disconnect() throws IOException {
        Connection connection = current;
        if (connection != null) {
            connection.socket.close();
        }
    }

    public void stop() throws IOException {
        server.close();
        drop();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Connection connection;
                synchronized (received) {
                    connection = new Connection(socket, ++connections);
                }
                Thread reader = new Thread(connection::run, "Gateway stand-in connection " + connection.number);
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                if (!server.isClosed()) {
                    errors.add("accept: " + e);
                }
            }
        }
    }

    private void record(Packet packet) {
        synchronized (received) {
            received.add(packet);
            received.notifyAll();
        }
    }

    private static File copy(File from, File to) throws IOException {
        to.mkdirs();
        to.deleteOnExit();
        for (File entry : from.listFiles()) {
            if (entry.isDirectory()) {
                copy(entry, new File(to, entry.getName()));
            } else {
                java.nio.file.Files.copy(entry.toPath(), new File(to, entry.getName()).toPath());
                new File(to, entry.getName()).deleteOnExit();
            }
        }
        return to;
    }

    static String random(int length) {
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append(letters.charAt(RANDOM.nextInt(letters.length())));
        }
        return text.toString();
    }

    /** The text between the first {@code <tag>} and {@code </tag>}, or "". */
    static String tag(String xml, String tag) {
        int start = xml.indexOf("<" + tag + ">");
        int end = xml.indexOf("</" + tag + ">");
        return (start < 0 || end < start) ? "" : xml.substring(start + tag.length() + 2, end);
    }

    /** One viewer's connection: the text phase, then its packets, each answered by its type's handler. */
    public final class Connection {
        public final int number;
        /** True once READY is answered with OK. */
        public volatile boolean ready;
        private final Socket socket;
        private final DataInputStream in;
        private final OutputStream out;
        private final PacketCodec reader = new PacketCodec();
        private final PacketCodec writer = new PacketCodec();
        private String sessionId = "";
        private String challenge;
        private byte[] key;
        private String sessionKey;
        private byte[] viewerKey;
        private boolean encrypted;
        private int failures;

        Connection(Socket socket, int number) throws IOException {
            this.socket = socket;
            this.number = number;
            in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            out = socket.getOutputStream();
        }

        public void send(int type, String text) throws IOException {
            send(type, text.getBytes(PacketCodec.TEXT));
        }

        public synchronized void send(int type, byte[] payload) throws IOException {
            try {
                out.write(writer.encode(type, payload));
                out.flush();
            } catch (java.security.GeneralSecurityException e) {
                throw new IOException(e);
            }
        }

        private void run() {
            try {
                if (!textPhase()) {
                    return;
                }
                current = this;
                while (true) {
                    byte[] bytes = readPacket();
                    if (bytes == null) {
                        return;
                    }
                    Packet packet;
                    try {
                        packet = reader.decode(bytes, number);
                    } catch (IOException e) {
                        errors.add("connection " + number + ": refused: " + e.getMessage());
                        continue;
                    }
                    record(packet);
                    Handler handler = handlers.get(packet.type);
                    if (handler != null) {
                        handler.handle(this, packet);
                    }
                }
            } catch (Exception e) {
                if (!socket.isClosed()) {
                    errors.add("connection " + number + ": " + e);
                }
            } finally {
                try {
                    socket.close();
                } catch (IOException e) {
                    // closed already
                }
                synchronized (received) {
                    received.notifyAll();
                }
            }
        }

        /** SINFO and COPEN, one line each; true once COPEN opened a session the web API handed out. */
        private boolean textPhase() throws IOException {
            String line;
            while ((line = readLine()) != null) {
                lines.add(line);
                String[] words = line.trim().split(" ", 2);
                boolean known = words.length > 1 && sessions.contains(words[1]);
                if (words[0].equals("SINFO")) {
                    write("<AVAILABLE>" + (known ? settings.getProperty("available") : "0") + "</AVAILABLE><TCP>"
                            + settings.getProperty("tcp") + "</TCP><P2P>0</P2P><P2PPORT>0</P2PPORT><HTTP>0</HTTP>\n200 OK\n");
                } else if (words[0].equals("COPEN") && known) {
                    sessionId = words[1];
                    // nothing more until HELLO: the viewer's text reader would swallow it
                    write("200 CONNECTED\n");
                    return true;
                } else {
                    write("404 NOT FOUND\n");
                }
            }
            return false;
        }

        private void hello() throws Exception {
            boolean rfv = settings.getProperty("rfv").equals("1");
            String salt = rfv ? random(16) : "";
            challenge = random(32);
            key = rfv ? PacketCodec.derive(password(), salt) : password().getBytes(StandardCharsets.UTF_8);
            send(HELLO, "<hello><challenge>" + challenge + "</challenge><sid>" + sessionId + "</sid><rfv>"
                    + (rfv ? "1" : "0") + "</rfv><salt>" + salt + "</salt></hello>");
        }

        private void stage1(Packet packet) throws Exception {
            String reply = settings.getProperty("stage1.reply", "");
            if (reply.isEmpty()) {
                if (key == null || !challenge.equals(PacketCodec.open(key, tag(packet.text(), "response")))) {
                    errors.add("connection " + number + ": STAGE1: the challenge does not open under the password");
                    reply = "<FAILED/>";
                } else {
                    sessionKey = random(32);
                    reply = "<validated/><version>" + settings.getProperty("version") + "</version><serverid>"
                            + settings.getProperty("serverid") + "</serverid><aes>" + settings.getProperty("aes")
                            + "</aes><keysize>" + settings.getProperty("keysize") + "</keysize><hmac>"
                            + settings.getProperty("hmac") + "</hmac><service>" + settings.getProperty("service")
                            + "</service><voip>" + settings.getProperty("voip") + "</voip><voipdisabled>" + settings.getProperty("voip.disabled")
                            + "</voipdisabled><videochat>" + settings.getProperty("videochat") + "</videochat><monitorpreview>" + settings.getProperty("monitorpreview") + "</monitorpreview><sessionkey>"
                            + PacketCodec.secure(key, sessionKey) + "</sessionkey>";
                }
            }
            send(STAGE1, reply);
        }

        private void stage2(Packet packet) throws Exception {
            String nonce = (sessionKey == null) ? null : PacketCodec.open(key, tag(packet.text(), "nonce"));
            if (nonce == null || !tag(packet.text(), "serverid").equals(settings.getProperty("serverid"))) {
                errors.add("connection " + number + ": STAGE2: nonce or server id refused");
                send(STAGE2, "<FAILED/>");
                return;
            }
            viewerKey = PacketCodec.sha256(tag(packet.text(), "user").getBytes(PacketCodec.TEXT), key, nonce.getBytes(PacketCodec.TEXT));
            send(STAGE2, "<OK/>");
        }

        /** START, and START with CRED: the password (auth 1) or OS credentials (auth 2) the data asks for. */
        private void start(Packet packet) throws Exception {
            String text = packet.text();
            String authType = settings.getProperty("auth");
            String reply = settings.getProperty("start.reply", "");
            if (viewerKey == null) {
                reply = "<FAILED/>";
            } else if (!reply.isEmpty()) {
                // as the data says
            } else if (authType.equals("0") || (text.contains("<CRED>") && credentialsMatch(authType, text))) {
                reply = "<OK/>";
            } else if (text.contains("<CRED>") && ++failures >= Integer.parseInt(settings.getProperty("auth.tries"))) {
                reply = "<TOO_MANY_RETRIES/>";
            } else {
                reply = "<AUTH_REQUIRED/><AUTH_TYPE>" + authType + "</AUTH_TYPE>";
            }
            synchronized (this) {
                send(START, reply);
                if (!encrypted && viewerKey != null) {
                    encrypted = true;
                    boolean aes = settings.getProperty("aes").equals("1");
                    int bits = aes ? Integer.parseInt(settings.getProperty("keysize")) : 0;
                    int mode = !aes ? 4 : (bits == 256) ? 3 : (bits == 192) ? 2 : 1;
                    boolean hmac = aes && settings.getProperty("hmac").equals("1");
                    writer.setKey(sessionKey.getBytes(PacketCodec.TEXT), mode, bits, hmac);
                    reader.setKey(viewerKey, mode, bits, hmac);
                }
            }
        }

        private boolean credentialsMatch(String authType, String text) throws Exception {
            String pass = tag(text, "PASS");
            if (authType.equals("1")) {
                byte[] hash = PacketCodec.sha256(settings.getProperty("auth.password").getBytes(StandardCharsets.UTF_8));
                return pass.equals(String.format("%064X", new java.math.BigInteger(1, hash)));
            }
            String user = settings.getProperty("auth.user");
            String given = tag(text, "USER");
            return pass.equals(settings.getProperty("auth.password"))
                    && (given.equalsIgnoreCase(user) || given.equalsIgnoreCase(user + "@" + settings.getProperty("auth.domain")));
        }

        /** The remote user's answer (after waiting user.waits ms with WAITING), then the status flags; the first connection is dropped drop.after s later. */
        private void ready() throws Exception {
            long waits = Long.parseLong(settings.getProperty("user.waits"));
            if (waits > 0) {
                send(READY, "<WAITING/>");
                Thread.sleep(waits);
            }
            if (!settings.getProperty("user.accepts").equals("1")) {
                send(READY, "<DENIED/>");
                return;
            }
            send(READY, "<OK/>");
            String status = settings.getProperty("status");
            if (!status.isEmpty()) {
                send(STATUS, status);
            }
            RemoteLogon.show(this, Gateway.this);
            synchronized (received) {
                ready = true;
                received.notifyAll();
            }
            long dropAfter = Long.parseLong(settings.getProperty("drop.after", "0"));
            if (dropAfter > 0 && number == 1) {
                Thread dropper = new Thread(() -> {
                    try {
                        Thread.sleep(dropAfter * 1000);
                        drop();
                    } catch (Exception e) {
                        errors.add("drop: " + e);
                    }
                }, "Gateway stand-in drop");
                dropper.setDaemon(true);
                dropper.start();
            }
        }

        private String readLine() throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != '\n') {
                if (b < 0) {
                    return null;
                }
                line.write(b);
            }
            return line.toString(PacketCodec.TEXT).trim();
        }

        private void write(String text) throws IOException {
            out.write(text.getBytes(PacketCodec.TEXT));
            out.flush();
        }

        /** One packet without its 4-byte big-endian length, or null at the end of the stream. */
        private byte[] readPacket() throws IOException {
            int length;
            try {
                length = in.readInt();
            } catch (EOFException e) {
                return null;
            }
            if (length < 28 || length > (64 << 20)) {
                throw new IOException("packet length " + length);
            }
            byte[] packet = new byte[length];
            in.readFully(packet);
            return packet;
        }
    }
}
