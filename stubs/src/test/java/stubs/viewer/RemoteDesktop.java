package stubs.viewer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

/**
 * The stand-in gateway's remote desktop (the viewer's RDProcessor and CursorProcessor; packet
 * formats in their Javadoc). The remote screen is stubs/data/viewer/desktop.png, cut into the
 * monitors of remote.properties (monitor.N, monitor.N.resolutions), each shown at its resolution.
 * When the viewer asks for the display (80 refresh or resume) it gets the desktop state (80), the
 * monitors (3) with a PNG preview of each (368) when monitorpreview is 1, the terminal sessions
 * (9, wts.ID) and the cursor (352-354, shape cursor.png), then the shown monitor as one screen
 * update (cmd 1, ImageDecoder's packet format). The picture goes in the colour space asked for:
 * grey (format 4), 256 colours as RGB332 (3; 6 stretched), 16-bit RLE (5) or RGB32 (16). A new
 * monitor, resolution, colour space or session sends a new picture; pause stops them. The mouse
 * (82) moves the cursor; a terminal session's log off ends it. System commands (83): start as
 * service (7) with the admin account (after which the agent has administrator rights), and the
 * check of the user's credentials (8, auth.user) are answered with a 4-byte result, 0 for
 * success; a shutdown (6) ends the connection; the others are
 * only recorded, as are keys and the other commands. Adding to My PCs (102 INSTALL_BASE_SERVICE) installs the service.
 */
final class RemoteDesktop {

    private static final int[] FORMATS = {4, 3, 6, 5, 16};

    private final Gateway gateway;
    private final BufferedImage desktop;
    private final byte[] cursor;
    private final List<String[]> monitors = new ArrayList<>();
    private final List<Integer> resolutions = new ArrayList<>();
    /** Terminal sessions by id: state and user. */
    private final Map<Integer, String[]> sessions = new TreeMap<>();
    private int shown, colorSpace = 4, connection, sequence, cursorX, cursorY;
    private boolean paused;

    private RemoteDesktop(Gateway gateway) throws IOException {
        this.gateway = gateway;
        desktop = ImageIO.read(new File(gateway.data, "desktop.png"));
        cursor = Files.readAllBytes(new File(gateway.data, "cursor.png").toPath());
        for (int i = 0; gateway.settings.containsKey("monitor." + i); i++) {
            monitors.add(gateway.settings.getProperty("monitor." + i).split(","));
            resolutions.add(0);
        }
        for (String key : gateway.settings.stringPropertyNames()) {
            if (key.startsWith("wts.")) {
                sessions.put(Integer.parseInt(key.substring(4)), gateway.settings.getProperty(key).split(","));
            }
        }
    }

    static void register(Gateway gateway) throws IOException {
        RemoteDesktop desktop = new RemoteDesktop(gateway);
        gateway.handle(80, desktop::control);
        gateway.handle(82, desktop::mouse);
        gateway.handle(83, desktop::systemCommand);
        gateway.handle(102, (c, p) -> {
            if (p.text().contains("<INSTALL_BASE_SERVICE>")) {
                c.send(102, "<INSTALL_BASE_SERVICE_DOWNLOAD_SUCCESS>TRUE</INSTALL_BASE_SERVICE_DOWNLOAD_SUCCESS>");
            }
        });
    }

    private synchronized void control(Gateway.Connection c, Gateway.Packet p) throws Exception {
        String text = p.text();
        if (c.number != connection) {
            connection = c.number;
            sequence = 0;
        }
        if (text.contains("<refresh/>") || text.contains("<resume/>")) {
            paused = false;
            c.send(80, gateway.settings.getProperty("desktop.state"));
            sendMonitors(c);
            sendSessions(c);
            c.send(353, cursor);
            c.send(352, ints(cursorX, cursorY));
            c.send(354, ints(1));
        } else if (text.contains("<pause/>")) {
            paused = true;
            return;
        } else if (text.contains("<monitor>")) {
            shown = Integer.parseInt(Gateway.tag(text, "monitor"));
        } else if (text.contains("<resolution>")) {
            resolutions.set(0, Integer.parseInt(Gateway.tag(text, "resolution")));
            sendMonitors(c);
        } else if (text.contains("<color_space>")) {
            colorSpace = Integer.parseInt(Gateway.tag(text, "color_space"));
        } else if (text.contains("<wts_logout>")) {
            sessions.remove(Integer.parseInt(Gateway.tag(text, "wts_logout")));
            sendSessions(c);
            return;
        } else if (!text.contains("<wts_session>")) {
            return;
        }
        if (!paused) {
            sendScreen(c);
        }
    }

    private synchronized void mouse(Gateway.Connection c, Gateway.Packet p) throws Exception {
        cursorX = Integer.parseInt(Gateway.tag(p.text(), "x"));
        cursorY = Integer.parseInt(Gateway.tag(p.text(), "y"));
        c.send(352, ints(cursorX, cursorY));
    }

    private void systemCommand(Gateway.Connection c, Gateway.Packet p) throws Exception {
        String command = Gateway.tag(p.text(), "cmd");
        if (command.equals("6")) {
            gateway.disconnect();
        }
        if (!command.equals("7") && !command.equals("8")) {
            return;
        }
        String account = command.equals("7") ? "admin" : "auth";
        boolean valid = decode(Gateway.tag(p.text(), "user")).equalsIgnoreCase(gateway.settings.getProperty(account + ".user"))
                && decode(Gateway.tag(p.text(), "pass")).equals(gateway.settings.getProperty(account + ".password"));
        // ERROR_LOGON_FAILURE when the account does not log on
        c.send(83, ints(valid ? 0 : 1326));
        if (command.equals("7")) {
            c.send(102, valid ? "<PRIVILEGE_ELEVATION_LOGIN_SUCCESS>TRUE</PRIVILEGE_ELEVATION_LOGIN_SUCCESS><USER_HAS_ADMIN_PRIVILEGES>TRUE</USER_HAS_ADMIN_PRIVILEGES>"
                    : "<PRIVILEGE_ELEVATION_LOGIN_FAILURE>TRUE</PRIVILEGE_ELEVATION_LOGIN_FAILURE>");
        }
    }

    private static String decode(String text) {
        return new String(Base64.getDecoder().decode(text.replace('-', '=')), StandardCharsets.UTF_8);
    }

    private static byte[] ints(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int value : values) {
            buffer.putInt(value);
        }
        return buffer.array();
    }

    /** The monitor's resolution as {width, height}. */
    private int[] size(int monitor) {
        String[] sizes = gateway.settings.getProperty("monitor." + monitor + ".resolutions").split(",");
        String[] size = sizes[resolutions.get(monitor)].split("x");
        return new int[] {Integer.parseInt(size[0]), Integer.parseInt(size[1])};
    }

    /** The monitor's part of the desktop at its resolution, as ARGB pixels row by row. */
    private int[] picture(int monitor, int width, int height) {
        String[] m = monitors.get(monitor);
        int x = Integer.parseInt(m[1]), y = Integer.parseInt(m[2]), w = Integer.parseInt(m[3]), h = Integer.parseInt(m[4]);
        int[] pixels = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < width; column++) {
                pixels[row * width + column] = desktop.getRGB(x + column * w / width, y + row * h / height);
            }
        }
        return pixels;
    }

    private void sendMonitors(Gateway.Connection c) throws IOException {
        StringBuilder xml = new StringBuilder("<monitorsinfo><monitors>");
        for (int i = 0; i < monitors.size(); i++) {
            String[] m = monitors.get(i);
            int[] size = size(i);
            xml.append("<monitor><id>").append(i).append("</id><name>").append(RemoteFiles.escape(m[0]))
                    .append("</name><device>\\\\.\\DISPLAY").append(i + 1).append("</device><width>").append(size[0])
                    .append("</width><height>").append(size[1]).append("</height><offsetx>").append(m[1])
                    .append("</offsetx><offsety>").append(m[2]).append("</offsety><primary>").append(i == 0 ? 1 : 0)
                    .append("</primary><resolutions>");
            for (String resolution : gateway.settings.getProperty("monitor." + i + ".resolutions").split(",")) {
                String[] wh = resolution.split("x");
                xml.append("<resolution><width>").append(wh[0]).append("</width><height>").append(wh[1]).append("</height></resolution>");
            }
            xml.append("</resolutions></monitor>");
        }
        c.send(3, xml.append("</monitors></monitorsinfo>").toString());
        if (gateway.settings.getProperty("monitorpreview").equals("1")) {
            for (int i = 0; i < monitors.size(); i++) {
                BufferedImage preview = new BufferedImage(80, 50, BufferedImage.TYPE_INT_RGB);
                preview.setRGB(0, 0, 80, 50, picture(i, 80, 50), 0, 80);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                png.write(ints(i));
                ImageIO.write(preview, "png", png);
                c.send(368, png.toByteArray());
            }
        }
    }

    private void sendSessions(Gateway.Connection c) throws IOException {
        StringBuilder xml = new StringBuilder("<wtslist><sessions>");
        for (Map.Entry<Integer, String[]> session : sessions.entrySet()) {
            String home = "C:\\Users\\" + session.getValue()[1];
            xml.append("<session><id>").append(session.getKey()).append("</id><state>").append(session.getValue()[0])
                    .append("</state><homepath>").append(home).append("</homepath><desktoppath>").append(home)
                    .append("\\Desktop</desktoppath><documentspath>").append(home).append("\\Documents</documentspath></session>");
        }
        c.send(9, xml.append("</sessions></wtslist>").toString());
    }

    /** The shown monitor as one screen update: the 60-byte header, then the picture in the colour space's format. */
    private void sendScreen(Gateway.Connection c) throws IOException {
        int[] size = size(shown);
        int[] pixels = picture(shown, size[0], size[1]);
        int format = FORMATS[Math.max(0, Math.min(4, colorSpace))];
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        for (int i = 0; i < pixels.length; i++) {
            int r = (pixels[i] >> 16) & 0xFF, g = (pixels[i] >> 8) & 0xFF, b = pixels[i] & 0xFF;
            if (format == 4) {
                payload.write((r * 30 + g * 59 + b * 11) / 100);
            } else if (format == 3 || format == 6) {
                payload.write((r & 0xE0) | ((g >> 3) & 0x1C) | (b >> 6));
            } else if (format == 16) {
                payload.write(new byte[] {(byte) b, (byte) g, (byte) r, 0}, 0, 4);
            } else {
                // runs of one RGB565 pixel: a count byte 0x80 + n - 1, or 0x00 + n - 1 before n pixels
                int run = 1;
                while (run < 128 && i + run < pixels.length && pixels[i + run] == pixels[i]) {
                    run++;
                }
                int rgb565 = ((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3);
                payload.write(run > 1 ? 0x80 + run - 1 : 0);
                payload.write(new byte[] {(byte) rgb565, (byte) (rgb565 >> 8)}, 0, 2);
                i += run - 1;
            }
        }
        byte[] data = payload.toByteArray();
        ByteBuffer packet = ByteBuffer.allocate(60 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        packet.putInt(++sequence).putInt(0).putInt(0).putInt(size[0]).putInt(size[1]).putInt(0).putInt(0)
                .putInt(size[0]).putInt(size[1]).putInt(data.length).putInt(crc(data, data.length))
                .put((byte) format).put((byte) (format == 5 ? 1 : 0)).putShort((short) 0).putLong(0);
        packet.putInt(crc(packet.array(), 56)).put(data);
        c.send(1, packet.array());
    }

    private static int crc(byte[] data, int length) {
        CRC32 crc = new CRC32();
        crc.update(data, 0, length);
        return (int) crc.getValue();
    }
}
