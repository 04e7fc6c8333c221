package sw.viewer.connection.threads;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Date;

import sw.viewer.ViewerResourceIds;
import sw.viewer.connection.structs.DecodedPacket;
import sw.viewer.connection.structs.PacketDecoder;
import sw.viewer.connection.structs.SizedPayload;
import sw.viewer.connection.structs.TcpSession;
import sw.viewer.utils.BALogger;
import sw.viewer.utils.serial.BufferTools;

/**
 * Reads length-prefixed packets, decodes them and routes each by command type to a session
 * processor.
 */
public class TCPReader implements Runnable {

    private final BufferedInputStream input;
    private final PacketDecoder parser;
    private final TcpSession connection;
    private final TCPWriter writer;
    private final BufferTools bufferTools = new BufferTools();
    private long bytesReceived;
    private Boolean closed;
    private boolean reading;
    public boolean awaitingSysResponse;
    public int pendingSysCmd;

    public TCPReader(BufferedInputStream inputStream, PacketDecoder parser, TcpSession connection, TCPWriter writer) {
        this.input = inputStream;
        this.parser = parser;
        this.connection = connection;
        this.writer = writer;
        closed = false;
        reading = false;
        awaitingSysResponse = false;
        pendingSysCmd = -1;
        bytesReceived = 0;
    }

    /**
     * Reads four bytes, lowest byte first: bytes 01 00 00 00 give 1.
     */
    private int readLittleEndianInt(ByteBuffer bb) {
        int i = 0;
        i |= bb.get() & 0xFF;
        i |= (bb.get() & 0xFF) << 8;
        i |= (bb.get() & 0xFF) << 16;
        i |= (bb.get() & 0xFF) << 24;
        return i;
    }

    private byte[] readPacketBody(byte[] headerBuffer, int size) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The 4-byte header stays at the front of the buffer passed to the decoder.
        body.write(headerBuffer, 0, 4);
        byte[] chunk = new byte[8192];
        int remaining = size;
        // If closed is set midway the body is returned short.
        while (remaining > 0 && !closed) {
            int n = input.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0) {
                throw new EOFException("Stream ended inside a packet");
            }
            body.write(chunk, 0, n);
            remaining -= n;
        }
        return body.toByteArray();
    }

    private void readAll() throws IOException {
        // Guards against reentry; reading is reset only on a normal return, so after an exception
        // it stays true.
        if (reading) return;
        reading = true;

        // Only works on bytes that have already arrived; run() blocks on its one-byte peek to wait
        // for more.
        while (input.available() > 0 && !closed) {
            if (input.available() >= 4) {
                int offset = 0;
                byte[] headerBuffer = new byte[4];

                // Read 4 bytes to get the packet size
                while (offset < 4 && !closed) {
                    // A negative read at end of stream would move offset backwards and repeat this
                    // loop.
                    offset += input.read(headerBuffer, offset, 4 - offset);
                }

                // Convert the 4 bytes into an int to get the real size
                int size = bufferTools.packBytesToInt(headerBuffer);
                // The check keeps size + 4 inside int range; a length up to Integer.MAX_VALUE - 4
                // is still accepted and read as it arrives.
                if (size < 0 || size > Integer.MAX_VALUE - 4) {
                    throw new IOException("Invalid packet size: " + size);
                }
                // Grow the buffer only as packet data actually arrives
                byte[] inputBuffer = readPacketBody(headerBuffer, size);

                // Now read the packet from the inputBuffer
                DecodedPacket packet = null;
                try {
                    packet = parser.readPacket(inputBuffer);
                } catch (Exception ex) {
                    // An undecodable packet is skipped.
                }
                // A packet that fails to decode gets cmd -1, and so is neither dispatched nor
                // counted.
                int cmd = (packet == null) ? -1 : packet.type;
                if ((packet != null) && (packet.data != null)) {
                    // A 4-byte system command message while a system command is pending is its result.
                    if ((cmd == 83) && (packet.data.length == 4) && (awaitingSysResponse == true)) // System command result.
                    {
                        BALogger.writeLog("[TCPReader] - readAll - RemoteSysCmdsResponse");
                        int result;
                        ByteBuffer buffer = ByteBuffer.wrap(packet.data);
                        result = readLittleEndianInt(buffer);
                        int sysCmd = connection.tcpReader.pendingSysCmd;
                        // Pending commands other than 7 and 8 leave awaitingSysResponse set.
                        if (sysCmd == 7) // If it was to start system as a service.
                        {
                            BALogger.writeLog("[TCPReader] - readAll - RemoteSysCmdsResponse - SYS_STARTASSERVICEEX - Result: " + result);
                            if (result == 0) {
                                connection.viewer.chatFragment.addMsg(connection.viewer.getString(ViewerResourceIds.service_start_succeeded));
                            } else {
                                connection.recordEvent(SessionEvent.EVENT_500, "", 0, 0, new Date());
                                connection.viewer.chatFragment.addMsg(connection.viewer.getString(ViewerResourceIds.service_start_failed));
                            }
                            if (connection.viewer.privilegeFragment.isActive()) {
                                connection.viewer.privilegeFragment.handleResult(result);
                            }
                            awaitingSysResponse = false;
                            pendingSysCmd = -1;
                        }
                        if (sysCmd == 8) // If it was to check the user credentials.
                        {
                            BALogger.writeLog("[TCPReader] - readAll - RemoteSysCmdsResponse - SYS_CHECK_USER_CREDENTIALS - Result: " + result);
                            if (connection.viewer.systemCredentialsFragment.isActive()) {
                                connection.viewer.systemCredentialsFragment.handleResult(result);
                            }
                            awaitingSysResponse = false;
                            pendingSysCmd = -1;
                        }
                    }
                    // Command decoding...
                    if ((cmd == 96) || (cmd == 97) || (cmd == 98) || (cmd == 99) || (cmd == 100) ||
                            (cmd == 101) || (cmd == 102) || (cmd == 103) || (cmd == 105) || (cmd == 106)) {
                        // Payloads for these commands are decoded as Windows-1252; the status
                        // commands below use the platform default charset.
                        this.connection.xmlSender.routePacket(new String(packet.data, "Windows-1252"), cmd);
                    } else if (cmd == -2130706432) {
                        this.connection.onKeepAliveReceived();
                    } else if ((cmd == 144) || (cmd == 145) || (cmd == 146) || (cmd == 147) ||
                            (cmd == 148) || (cmd == 149) || (cmd == 150)) {
                        this.connection.statusProcessor.handle(new String(packet.data), cmd);
                    } else if ((cmd == 1) || (cmd == 80) || (cmd == 81) || (cmd == 82) || (cmd == 83) ||
                            (cmd == 84) || (cmd == 85) || (cmd == 9) || (cmd == 3) ||
                            (cmd == 305) || (cmd == 306) || (cmd == 368)) {
                        if (cmd == 1) {
                            // Report the running total of received payload sizes back to the peer.
                            bytesReceived += packet.size;
                            byte[] ack = new byte[8];
                            ByteBuffer ackBuffer = ByteBuffer.wrap(ack);
                            new BufferTools().putLong2(ackBuffer, bytesReceived);
                            writer.sendMessage(-2113929213, ack, true);
                        }
                        this.connection.remoteDesktopProcessor.handle(new SizedPayload(packet.data, cmd));
                    } else if (cmd == 336) {
                        this.connection.fileClipboardProcessor.enqueueData(packet.data);
                    } else if ((cmd == 113) || (cmd == 114) || (cmd == 112)) {
                        this.connection.remoteDesktopProcessor.handle(new SizedPayload(packet.data, cmd));
                    } else if ((cmd == 272) || (cmd == 273) || (cmd == 274) || (cmd == 275) || (cmd == 276)) {
                        this.connection.audioProcessor.routePacket(new String(packet.data, "Windows-1252"), cmd);
                    } else if ((cmd == 4) || (cmd == 5) || (cmd == 6) || (cmd == 16) || (cmd == 17) ||
                            (cmd == 18) || (cmd == 32) || (cmd == 33) || (cmd == 34) || (cmd == 7)) {
                        this.connection.fileTransferProcessor.enqueuePacket(new SizedPayload(packet.data, cmd));
                    } else if ((cmd == 89) || (cmd == 90) || (cmd == 91) || (cmd == 88)) {
                        this.connection.inputProcessor.handle(new SizedPayload(packet.data, cmd));
                    } else if ((cmd == 289) || (cmd == 290) || (cmd == 291) || (cmd == 288)) {
                        this.connection.connectionWatcher.handle(new SizedPayload(packet.data, cmd));
                    } else if ((cmd == 352) || (cmd == 353) || (cmd == 354)) {
                        this.connection.remoteCursorProcessor.handle(new SizedPayload(packet.data, cmd));
                    } else if ((cmd == 384) || (cmd == 385) || (cmd == 386) || (cmd == 387) ||
                            (cmd == 388) || (cmd == 389) || (cmd == 390) || (cmd == 391) ||
                            (cmd == 392) || (cmd == 393) || (cmd == 400) || (cmd == 401) ||
                            (cmd == 4102)) {
                        this.connection.remoteRegistryProcessor.handle(new SizedPayload(packet.data, cmd));
                    }
                }
            }
        }
        reading = false;
    }

    public void stop() {
        BALogger.writeLog("[TCPReader] - cleanUpAndDie");
        closed = true;
    }

    @Override
    public void run() {
        // Read the first byte.
        if (this.input != null) {
            try {
                while (!closed) {
                    this.input.mark(1);
                    if (this.input.read() < 0) {
                        this.closed = true;
                        this.connection.onSocketClosed();
                    } else {
                        this.input.reset();
                        readAll();
                    }
                }
            } catch (Exception e) {
                BALogger.writeLog("[TCPReader] - run - Exception: " + e.getLocalizedMessage());
                if (!connection.isFinished()) {
                    this.connection.onSocketClosed();
                }
            }
        }
    }
}
