package app.media;

import android.app.Activity;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.webrtc.EglBase;
import org.webrtc.EncodedImage;
import org.webrtc.HardwareVideoDecoderFactory;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoCodecInfo;
import org.webrtc.VideoCodecStatus;
import org.webrtc.VideoDecoder;
import org.webrtc.VideoFrame;

import app.util.LogWriter;
import app.util.Packet;

public class VideoFrameDecoder implements Runnable, VideoDecoder.Callback {

    private final LinkedBlockingQueue<Object> inputQueue;

    private final EglBase eglBase;
    private final Activity activity;

    public boolean stopped;
    private boolean decoderInitialized;
    private VideoDecoder decoder;

    private DecodeStatusListener statusListener;
    private DecodedFrameListener frameListener;

    public int decodedWidth;
    public int decodedHeight;

    public interface DecodedFrameListener {

        /**
         * Notifies the implementor that a new Video Frame has been decoded.
         *
         * @param videoFrame The decoded frame.
         */
        void onFrame(VideoFrame videoFrame);
    }

    public interface DecodeStatusListener {

        /**
         * Notifies the implementor of the result of decoding a frame.
         *
         * @param decodeResult The status code of the video decoding.
         */
        void onStatus(VideoCodecStatus decodeResult);
    }

    public VideoFrameDecoder(final EglBase eglBase, final Activity currentActivity) {
        this.eglBase = eglBase;
        this.activity = currentActivity;
        this.inputQueue = new LinkedBlockingQueue<>();
        this.initDecoder();
    }

    /**
     * Expects encoded frames from the stream.
     * Decodes them
     */
    private void decodeFrame(final byte[] messageBytes) {
        // Packet fields are reused: messageId carries width, counter carries height and status the
        // quantizer.
        final Packet packet = Packet.parse(messageBytes);
        if (packet == null) return;

        long timestampNS = System.nanoTime();
        // todo where is the qp coming from?
        final int qp = packet.status;

            // inject our frame as an EncodedImage (type 3 = key frame)
        EncodedImage encodedImage = EncodedImage.builder()
                    .setBuffer(ByteBuffer.wrap(packet.payload), new Runnable() { @Override public void run() {Log.e("RUNABLE", "RUNNABLE");}})
                    .setEncodedWidth(packet.messageId)
                    .setEncodedHeight(packet.counter)
                    .setCaptureTimeNs(timestampNS)
                    .setFrameType(toFrameType(packet.type))
                    .setRotation(0)
                    .setQp(qp)
                    .setCompleteFrame(packet.type == 3  )
                    .createEncodedImage();

            // check if we need to reinitialize the decoder because the video resolution changed
            if (encodedImage.encodedWidth != decodedWidth || encodedImage.encodedHeight != decodedHeight) {
                decodedWidth = encodedImage.encodedWidth;
                decodedHeight = encodedImage.encodedHeight;

                // Any change in width or height triggers a release and new initDecode before
                // decoding.
                VideoDecoder.Settings settings = new VideoDecoder.Settings(1, decodedWidth, decodedHeight);
                if (decoderInitialized) {
                    LogWriter.writeLog("[VideoFrameDecoder] decode - Release & re-init decoder:" + decodedWidth + "x" + decodedHeight);
                    decoder.release();
                    decoder.initDecode(settings, this);
                }
                else {
                    LogWriter.writeLog("[VideoFrameDecoder] decode - Init decoder:" + decodedWidth + "x" + decodedHeight);
                    decoder.initDecode(settings, this);
                    decoderInitialized = true;
                }
            }

            // The decoder is fed one frame at a time, so each image is marked complete to the
            // caller.
            VideoDecoder.DecodeInfo decodeInfo = new VideoDecoder.DecodeInfo(true, 0);

            // decode the frame
            VideoCodecStatus decodeResult = decoder.decode(encodedImage, decodeInfo);

            // report the decode status
            if (statusListener != null) {
                statusListener.onStatus(decodeResult);
            }
    }

    /**
     * Determines the current Frame Type of the VideoFrame (3 = key frame, 4 = delta frame).
     */
    private EncodedImage.FrameType toFrameType(final int frameType) {
        // Unknown types fall back to key frame, so the decoder still attempts them.
        switch (frameType) {
            case 3 : return EncodedImage.FrameType.VideoFrameKey;
            case 4 : return EncodedImage.FrameType.VideoFrameDelta;
            default :
                LogWriter.writeLog("[VideoFrameDecoder] determineFrameType - Invalid state");
                return EncodedImage.FrameType.VideoFrameKey;
        }
    }

    private void initDecoder() {
        LogWriter.writeLog("[VideoFrameDecoder] initDecoder");
        try {
            // we currently use VP8
            final VideoCodecInfo videoCodecInfo = new VideoCodecInfo("VP8", new HashMap<String, String>());
            // The decoder shares the EGL context, so decoded frames are textures usable by the
            // same renderer.
            final HardwareVideoDecoderFactory factory = new HardwareVideoDecoderFactory(eglBase.getEglBaseContext());

            // initialize the hardware decoder which works with the same Codec/Format as the videoCodecInfo
            decoder = factory.createDecoder(videoCodecInfo);
            // No hardware VP8 decoder available: stop so run exits without decoding.
            if (decoder == null) {
                stopped = true;
                return;
            }

            // initialize the peer connection factory and its internal tracing
            PeerConnectionFactory.InitializationOptions initializationOptions = PeerConnectionFactory.InitializationOptions.builder(activity)
                    .setEnableInternalTracer(true)
                    .setFieldTrials("WebRTC-H264HighProfile/Enabled/") // use high H264 profile
                    .createInitializationOptions();
            // Must run before WebRTC components that depend on native initialization are used.
            PeerConnectionFactory.initialize(initializationOptions);
        }
        catch (Exception e) {
            LogWriter.writeLog("[VideoFrameDecoder] initDecoder - Failed to create VideoDecoder:" + e.getLocalizedMessage());
            stopped = true;
        }
    }

    /**
     * Queues an encoded frame message to be decoded.
     */
    public void submitFrame(byte[] bytes) {
        try {
            // Unbounded queue; frames accumulate if decoding falls behind.
            inputQueue.put(bytes);
        }
        catch (Exception e) {
            LogWriter.writeLog("[VideoFrameDecoder] process - Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Listen for new decoded video frames.
     */
    public void setFrameListener(DecodedFrameListener frameListener) {
        this.frameListener = frameListener;
    }

    /**
     * Set the listener that receives the status of each decode call.
     */
    public void setStatusListener(DecodeStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Stop the main loop and clean up any open resources.
     */
    public void stop() {
        LogWriter.writeLog("[VideoFrameDecoder] stop");
        stopped = true;
    }

    @Override
    public void onDecodedFrame(VideoFrame videoFrame, Integer integer, Integer integer1) {
        // Called on the decoder's thread; the frame listener must be set before the first decode.
        frameListener.onFrame(videoFrame);
    }

    public void run() {
        LogWriter.writeLog("[VideoFrameDecoder] run");
        try {
            while (!stopped) {
                if (!inputQueue.isEmpty()) {
                    // Single consumer, so the non-empty check means take does not block.
                    decodeFrame((byte[]) inputQueue.take());
                }
                else {
                    Thread.sleep(1);
                }
            }

            // Release happens on the loop thread once stopped is seen.
            decoder.release();
        }
        catch (Exception e) {
            LogWriter.writeLog("[VideoFrameDecoder] run - Exception: " + e.getLocalizedMessage());
        }
    }
}
