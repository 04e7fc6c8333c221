package app.media;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

import org.webrtc.EglBase;
import org.webrtc.GlRectDrawer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoFrameDrawer;
import org.webrtc.VideoSink;

import app.util.LogWriter;
import app.util.Packet;

/**
 * Receives raw/uncompressed WebRTC Video Frames and encodes them using Android MediaCodec.
 * For this purpose we always need a width and height and provide these.
 */
public class VideoFrameEncoder implements VideoSink, Runnable {

    private final LinkedBlockingQueue<VideoFrame> frameQueue;
    private final EglBase.Context eglContext;

    private MediaCodec encoder;
    private MediaCodec.BufferInfo bufferInfo;
    private EglBase eglBase;

    /**
     * Read and written on the encoder thread; -1 means no encoder has been set up yet.
     */
    public volatile int width = -1;
    private volatile int height = -1;
    private boolean encoderStarted ;

    private long timestampOffsetUs;
    private volatile boolean stopped;

    private VideoFrameDrawer frameDrawer;
    private GlRectDrawer rectDrawer;

    private EncodedVideoListener packetListener;

    public interface EncodedVideoListener {
        /**
         * Called when an encoded frame packet is ready.
         *
         * @param frameData The Byte Array to output.
         */
        void onEncodedFrame(byte[] frameData, boolean isKeyFrame);
    }

    public VideoFrameEncoder(EglBase eglBase, Activity mainActivity) {
        this.eglContext = eglBase.getEglBaseContext();
        this.bufferInfo = new MediaCodec.BufferInfo();
        // Unbounded, so retained frames pile up if encoding is slower than capture.
        this.frameQueue =  new LinkedBlockingQueue();
    }

    /**
     * Copies the encoded bytes out of the buffer and wraps them in a packet.
     */
    private Packet toEncodedFrame(ByteBuffer buffer, int size, int width, int height, boolean isKeyframe) {
        byte[] frameData = new byte[size];
        // Reads from the buffer position, so publishBuffer must have set position and limit first.
        buffer.get(frameData, 0, size);
        final Packet packet;
        // key frames get packet type 3, delta frames type 4
        if (isKeyframe) {
            // Fields line up with the decoder: width and height travel where it reads messageId
            // and counter.
            packet = new Packet(3, width, height, 1, 0, size, frameData);
        }
        else {
            packet = new Packet(4, width, height, 1, 0, size, frameData);
        }

        return packet;
    }

    /**
     * Starts the encoder on the first call, afterwards pulls the encoded output and publishes it.
     */
    private void drainEncoder() {
        // The first call after an init only starts the codec, so that frame's output is drained on
        // later calls.
        if (!encoderStarted) {
            encoder.start();
            encoderStarted = true;
            return;
        }

        // Drains until no output remains, end of stream, or a failure.
        while (!stopped && packetListener != null) {
            try {
                // Waits up to 10 ms for output, bounding delay per frame.
                int encoderStatus = encoder.dequeueOutputBuffer(bufferInfo, 10000);
                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // no output available yet
                    break;
                }
                else if (encoderStatus < 0) {
                    // other status codes carry no data and are skipped
                }
                else {
                    // normal encoder output
                    ByteBuffer encodedData = encoder.getOutputBuffer(encoderStatus);

                    if (encodedData != null) {
                        boolean isKeyFrame = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
                        boolean isEndOfStream = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                        // Published before release, since the buffer may be reused once released.
                        publishBuffer(encodedData, isKeyFrame);

                        if (isEndOfStream) {
                            stopped = true;
                        }

                        // hand the buffer back to the encoder
                        encoder.releaseOutputBuffer(encoderStatus, false);

                        if (isEndOfStream) {
                            break;
                        }
                    }
                    else {
                        LogWriter.writeLog("[VideoFrameEncoder] drainEncoder - Failed to get access to the buffer by id: " + encoderStatus);
                        break;
                    }
                }
            }
            catch (Exception e) {
                LogWriter.writeLog("[VideoFrameEncoder] drainEncoder - Exception: " + e.getLocalizedMessage());
                // Stopping here also ends the drain loop, as the loop checks stopped.
                stopped = true;
            }
        }
    }

    /**
     * Encodes a Video Frame using MediaCodec with the correct width/height and draws it using GPU shaders onto an EGL surface.
     */
    private void encodeFrame(VideoFrame frame) {
        if (frameDrawer == null) {
            frameDrawer = new VideoFrameDrawer();
        }

        // lazy init or re-init encoder if the resolution changed
        if (width == -1 || width != frame.getRotatedWidth()) {
            width = frame.getRotatedWidth();
            height = frame.getRotatedHeight();

            if (encoder != null) {
                encoder.release();
                encoder = null;
            }
            if (eglBase != null) {
                eglBase.release();
                eglBase = null;
            }

            // encoderStarted variable determines if a reinit is necessary
            encoderStarted = false;
            initEncoder();
        }

        // Drawn into the encoder's input surface, which becomes a frame once buffers are swapped.
        frameDrawer.drawFrame(frame, rectDrawer, null, 0, 0, width, height);
        drainEncoder();
        eglBase.swapBuffers();
    }

    /**
     * Initializes the data handling and encoding mechanisms.
     */
    private void initEncoder() {
        LogWriter.writeLog("[VideoFrameEncoder] initEncoder");
        // The VP8 MIME type matches the decoder's VP8 codec.
        MediaFormat format = MediaFormat.createVideoFormat("video/x-vnd.on2.vp8", width, height);
        // Surface input means frames arrive through the EGL surface, not byte buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);

        // tweak these for better playtime vs. resolution
        format.setInteger(MediaFormat.KEY_BIT_RATE, 200000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);

        try {
            encoder = MediaCodec.createEncoderByType("video/x-vnd.on2.vp8");
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

            // tell OpenGL that it should be ready to render into the Encoder
            eglBase = EglBase.create(eglContext, EglBase.CONFIG_RECORDABLE);
            Surface encoderSurface = encoder.createInputSurface();
            eglBase.createSurface(encoderSurface);
            // Must be current on the encoder thread before any drawing.
            eglBase.makeCurrent();

            // Create our Drawer for WebRTC VideoFrames that will talk to our OpenGL context
            rectDrawer = new GlRectDrawer();
        }
        catch (Exception e) {
            LogWriter.writeLog("[VideoFrameEncoder] initEncoder - Exception: " + e.getLocalizedMessage());
            stopped = true;
        }
    }

    /**
     * Wraps the encoder output into a packet and passes it to the listener.
     */
    private void publishBuffer(ByteBuffer encodedData, boolean isKeyFrame) {
        // MediaCodec.BufferInfo size and offset determine how we should read the buffer
        ((Buffer) encodedData).position(bufferInfo.offset);
        ((Buffer) encodedData).limit(bufferInfo.offset + bufferInfo.size);

        // The first nonzero timestamp becomes the base so times start near zero.
        if (timestampOffsetUs == 0 && bufferInfo.presentationTimeUs != 0) {
            timestampOffsetUs = bufferInfo.presentationTimeUs;
        }

        // Adjusted time is not put in the packet, so it only affects bufferInfo.
        bufferInfo.presentationTimeUs -= timestampOffsetUs;
        Packet encodedVideoPacket = toEncodedFrame(encodedData, bufferInfo.size, this.width, this.height, isKeyFrame);

        // notify listener about the new packet
        packetListener.onEncodedFrame(encodedVideoPacket.toBytes(), isKeyFrame);
    }

    /**
     * Set the listener that accepts encoded data pieces in a callback.
     */
    public void setPacketListener(EncodedVideoListener packetListener) {
        this.packetListener = packetListener;
    }

    /**
     * Cleanup all resources; stops the thread and cleans up encoding context.
     */
    public void stop() {
        LogWriter.writeLog("[VideoFrameEncoder] stop");
        stopped = true;
    }

    /**
     * Receives the current VideoFrame and pushes it to our internal queue so it can be asynchronously processed by the EncoderThread.
     * The frame stays retained until the encoder thread has drawn it.
     */
    @Override
    public void onFrame(VideoFrame videoFrame) {
        try {
            // Retained here and released by run after drawing, so the frame survives until then.
            videoFrame.retain();
            frameQueue.put(videoFrame);
        }
        catch (Exception e) {
            LogWriter.writeLog("[VideoFrameEncoder] onFrame - Exception: " + e.getLocalizedMessage());
            stopped = true;
        }
    }

    /**
     * The main encoder loop takes queued <b>video frames</b>, takes care of encoding and then emits the
     * <b>encoded buffer parts</b> whenever the MediaCodec encoder is done with it.
     */
    @Override
    public void run() {
        LogWriter.writeLog("[VideoFrameEncoder] run");
        try {
            while (!stopped) {
                if (!frameQueue.isEmpty()) {
                    VideoFrame frame = frameQueue.take();
                    // Release follows encode so the frame buffer stays valid while drawn.
                    encodeFrame(frame);
                    frame.release();
                }
                else {
                    Thread.sleep(1);
                }
            }

            // Encoder teardown runs only after the loop ends on this thread.
            encoder.stop();
            encoder.release();
            eglBase.release();
        }
        catch (Exception e) {
            LogWriter.writeLog("[VideoFrameEncoder] run - Exception: " + e.getLocalizedMessage());
        }
    }
}
