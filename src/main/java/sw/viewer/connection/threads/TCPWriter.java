package sw.viewer.connection.threads;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import sw.viewer.connection.structs.PacketEncoder;
import sw.viewer.connection.structs.TcpSession;
import sw.viewer.utils.BALogger;

/**
 * A single thread writes queued messages in order, each framed by a 4-byte big-endian length.
 */
public class TCPWriter implements Runnable {

    private BufferedOutputStream output;
    private final PacketEncoder encoder;
    private final TcpSession connection;
    public BlockingQueue<OutgoingMessage> queue;
    private boolean stopped;

    private class OutgoingMessage {
        private final int cmd;
        private final byte[] payload;

        /**
         * The fl flag is accepted but not stored.
         */
        public OutgoingMessage(int cmd, byte[] payload, boolean fl) {
            this.cmd = cmd;
            this.payload = payload;
        }
    }

    public TCPWriter(PacketEncoder encoder, TcpSession connection) {
        this.encoder = encoder;
        this.connection = connection;
        this.queue = new LinkedBlockingQueue<OutgoingMessage>();
        stopped = false;
    }

    private void writeMessage(OutgoingMessage msgIn) {
        if (this.output != null) {
            try {
                byte[] stream = encoder.encode(msgIn.payload, msgIn.cmd);
                // The big-endian length covers only the encoded bytes; 300 bytes gives 00 00 01
                // 2C.
                byte[] z = ByteBuffer.allocate(4).putInt(stream.length).array();
                this.output.write(z);
                this.output.write(stream);
                this.output.flush();
            } catch (IOException e) {
                BALogger.writeLog("[TCPWriter] writeMessage - Exception: " + e.getLocalizedMessage());
                // A write failure closes the session, but this loop keeps taking messages.
                this.connection.onSocketClosed();
            }
        }
    }

    public void stop() {
        BALogger.writeLog("[TCPWriter] cleanUpAndDie");
        stopped = true;
    }

    public void sendMessage(int cmd, byte[] data, boolean fl) {
        try {
            queue.put(new OutgoingMessage(cmd, data, fl));
        } catch (InterruptedException e) {
            BALogger.writeLog("[TCPWriter] sendMessage - Exception: " + e.getLocalizedMessage());
        }
    }

    public void setOutput(BufferedOutputStream output) {
        this.output = output;
    }

    @Override
    public void run() {
        // setOutput must be called before run(); if output is still null run returns at once and
        // nothing is ever sent.
        if (this.output != null) {
            try {
                while (!stopped) {
                    if (!this.queue.isEmpty()) {
                        writeMessage(this.queue.take());
                    } else {
                        Thread.sleep(10);
                    }
                }
            } catch (InterruptedException e) {
                BALogger.writeLog("[TCPWriter] run - Exception: " + e.getLocalizedMessage());
            }
        }
    }
}
