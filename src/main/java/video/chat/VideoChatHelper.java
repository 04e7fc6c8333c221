package video.chat;

import android.app.Activity;

import app.media.AudioFrameDecoder;
import app.media.AudioFrameEncoder;
import app.media.VideoFrameDecoder;
import app.media.VideoFrameEncoder;
import app.util.LogWriter;

import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCodecStatus;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.EglBase;

public class VideoChatHelper {

    private Activity activity;
    private SurfaceViewRenderer localRenderer;
    private SurfaceViewRenderer remoteRenderer;
    private SurfaceTextureHelper surfaceHelper;
    private PeerConnectionFactory factory;
    private CameraVideoCapturer cameraCapturer;
    private boolean released;
    private EglBase eglBase;
    private VideoTrack localVideoTrack;
    private VideoTrack remoteVideoTrack;
    private boolean localStreamActive;
    private boolean useFrontCamera;
    public VideoSource remoteVideoSource;
    public int captureWidth;
    public int captureHeight;
    private VideoFrameDecoder videoReceiver;
    private VideoFrameEncoder videoSender;
    private AudioFrameDecoder audioReceiver;
    private AudioFrameEncoder audioSender;
    private int currentWidth;
    private int currentHeight;
    public boolean running;
    private int resolutionMode = -1;
    public static String localStreamId;
    public static String remoteStreamId;
    private VideoFrameDecoder.DecodeStatusListener codecStatusListener;
    public boolean stopping;

    public VideoChatHelper(
            Activity activity,
            SurfaceViewRenderer localRenderer,
            SurfaceViewRenderer remoteRenderer,
            boolean useFrontCamera
    ) {
        this.activity = activity;
        this.localRenderer = localRenderer;
        this.remoteRenderer = remoteRenderer;
        this.useFrontCamera = useFrontCamera;

        eglBase = EglBase.create();
        stopping = false;
    }


    private void stopLocalStream() {
        LogWriter.writeLog("[VideoChatHelper] stopLocalStream");
        try {
            localVideoTrack.removeSink(localRenderer);
            localVideoTrack.removeSink(videoSender);

            localVideoTrack.dispose();

            cameraCapturer.stopCapture();
            cameraCapturer.dispose();
            localStreamActive = false;
        } catch (Exception e) {
            LogWriter.writeLog("[VideoChatHelper] stopLocalStream - Exception: " + e.getLocalizedMessage());
        }
    }

    private void stopLocalVideoIfActive() {
        LogWriter.writeLog("[VideoChatHelper] stopLocalVideoStreamIfNeed");
        if (localStreamActive) {
            stopLocalStream();
        }
    }

    private void stopRemoteStream() {
        LogWriter.writeLog("[VideoChatHelper] stopRemoteStream");

        remoteVideoTrack.removeSink(remoteRenderer);
        remoteVideoTrack.dispose();

        remoteVideoSource.dispose();
    }

    private CameraVideoCapturer createCameraCapturer() {
        LogWriter.writeLog("[VideoChatHelper] createCameraCapturer");
        if (activity == null) return null;

        Camera2Enumerator enumerator = new Camera2Enumerator(activity.getApplicationContext());
        CameraVideoCapturer videoCapturer = null;

        for (String deviceName: enumerator.getDeviceNames()) {
            if (useFrontCamera) {
                if (enumerator.isFrontFacing(deviceName))
                    videoCapturer = enumerator.createCapturer(deviceName, null);
            } else {
                if (enumerator.isBackFacing(deviceName))
                    videoCapturer = enumerator.createCapturer(deviceName, null);
            }
        }

        return videoCapturer;
    }

    private PeerConnectionFactory createPeerConnectionFactory2() {
        LogWriter.writeLog("[VideoChatHelper] createPeerConnectionFactory");
        PeerConnectionFactory.InitializationOptions initOptions =
                PeerConnectionFactory.InitializationOptions.
                builder(activity)
                .createInitializationOptions();
        PeerConnectionFactory.initialize(initOptions);

        return PeerConnectionFactory.builder()
                .setVideoEncoderFactory(new DefaultVideoEncoderFactory(eglBase.getEglBaseContext(), true, true))
                .setOptions(createPeerConnectionOptions())
                .createPeerConnectionFactory();
    }

    private PeerConnectionFactory.Options createPeerConnectionOptions() {
        LogWriter.writeLog("[VideoChatHelper] createPeerConnectionOptions");
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        options.disableEncryption = true;
        options.disableNetworkMonitor = true;

        return options;
    }

    private int getCaptureHeight() {
        return resolutionMode == 1 ? 1280 : 960;
    }

    private int getCaptureWidth() {
        return resolutionMode == 1 ? 960 : 1280;
    }

    private void disposeWebRtcEntities() {
        LogWriter.writeLog("[VideoChatHelper] disposeWebRtcEntities");

        localRenderer.release();
        remoteRenderer.release();

        factory.dispose();

        if (surfaceHelper != null) {
            surfaceHelper.dispose();
            surfaceHelper = null;
        }
        eglBase.release();
    }

    private void initWebRtc() {
        LogWriter.writeLog("[VideoChatHelper] initWebRtc");
        localRenderer.init(eglBase.getEglBaseContext(), null);
        localRenderer.setMirror(false);
        localRenderer.setZOrderOnTop(true);

        remoteRenderer.init(eglBase.getEglBaseContext(), null);

        surfaceHelper = SurfaceTextureHelper.create(Thread.currentThread().getName(), eglBase.getEglBaseContext());

        factory = createPeerConnectionFactory2();
    }

    private void startLocalStream() {
        LogWriter.writeLog("[VideoChatHelper] startLocalStream");
        VideoSource videoSource = factory.createVideoSource(false);

        cameraCapturer = createCameraCapturer();
        if (cameraCapturer == null) return;

        cameraCapturer.initialize(surfaceHelper, localRenderer.getContext(), videoSource.getCapturerObserver());

        captureWidth = getCaptureWidth();
        captureHeight = getCaptureHeight();
        cameraCapturer.startCapture(captureWidth, captureHeight, 30);

        localVideoTrack = factory.createVideoTrack("camera-track-id", videoSource);
        localVideoTrack.addSink(localRenderer);
        localVideoTrack.addSink(videoSender);

        MediaStream Mediastream = factory.createLocalMediaStream("camera-stream-id");
        Mediastream.addTrack(localVideoTrack);

        localStreamActive = true;
    }

    private void startLocalVideoIfNeeded() {
        LogWriter.writeLog("[VideoChatHelper] startLocalVideoStreamIfCan");
        if (!localStreamActive)
            startLocalStream();
    }

    private void startRemoteStream() {
        LogWriter.writeLog("[VideoChatHelper] startRemoteStream");
        remoteVideoSource = factory.createVideoSource(false);

        remoteVideoTrack = factory.createVideoTrack("camera-track-id", remoteVideoSource);
        remoteVideoTrack.addSink(remoteRenderer);

        MediaStream remoteMediastream = factory.createLocalMediaStream("camera-stream-id");
        remoteMediastream.addTrack(remoteVideoTrack);
    }

    public void stop() {
        LogWriter.writeLog("[VideoChatHelper] stop");
        if (!running) return;

        stopLocalVideoIfActive();
        stopRemoteStream();

        stopThreads();
        running = false;

        release();
    }

    public void stopThreads() {
        LogWriter.writeLog("[VideoChatHelper] stopThreads");
        stopping = true;
        if (videoReceiver != null) videoReceiver.stop();
        if (videoSender != null) videoSender.stop();

        if (audioReceiver != null) audioReceiver.stop();
        if (audioSender != null) audioSender.stop();
    }

    public boolean switchCamera() {
        LogWriter.writeLog("[VideoChatHelper] switchCamera");
        if (cameraCapturer == null) return useFrontCamera;
        useFrontCamera = !useFrontCamera;
        cameraCapturer.switchCamera(null);

        return useFrontCamera;
    }

    public boolean isAudioEnabled() {
        return !audioSender.muted;
    }

    public void onAudioReceived(byte[] frame) {

        if (audioReceiver != null)
            audioReceiver.submit(frame);
    }

    public void onVideoReceived(byte[] frame) {
        if (videoReceiver != null) videoReceiver.submitFrame(frame);
    }

    // Scales the capture size towards targetPixels while keeping the aspect ratio
    public void adjustResolution(long targetPixels) {
        LogWriter.writeLog("[VideoChatHelper] reinitWithPixels");
        int newWidth = (int) Math.sqrt((double) targetPixels / (captureHeight * captureWidth) * (captureWidth * captureWidth));
        int newHeight = (captureHeight * newWidth / captureWidth);

        if (Math.abs(currentWidth - newWidth) <= 30 ||
                Math.abs(currentHeight - newHeight) <= 30
        ) return;

        if (captureWidth < newWidth) newWidth = captureWidth;
        if (captureHeight < newHeight) newHeight = captureHeight;

        currentWidth = newWidth;
        currentHeight = newHeight;
        cameraCapturer.changeCaptureFormat(currentWidth, currentHeight, 30);
    }

    public void release() {
        LogWriter.writeLog("[VideoChatHelper] release");
        if (released) return;

        disposeWebRtcEntities();
        released = true;
    }

     public void setServerInfo(String[] streamInfo) {
        localStreamId = streamInfo[0];
        remoteStreamId = streamInfo[1];
    }

    public void setAudioEnabled(boolean enabled) {
        audioSender.muted = !enabled;
    }

    public void setAudioListener(AudioFrameEncoder.AudioPacketListener audioPacketListener) {
        audioSender.setListener(audioPacketListener);
    }

    public void setVideoListener(VideoFrameEncoder.EncodedVideoListener videoPacketListener) {
        videoSender.setPacketListener(videoPacketListener);
    }

    public void setCodecStatusListener(VideoFrameDecoder.DecodeStatusListener codecStatusListener) {
        this.codecStatusListener = codecStatusListener;
    }

    public void startThreads() {

        LogWriter.writeLog("[VideoChatHelper] startThreads");
        try {

        videoReceiver = new VideoFrameDecoder(eglBase, activity);
        videoReceiver.setFrameListener(new VideoFrameDecoder.DecodedFrameListener() {
            @Override
            public void onFrame(VideoFrame frame) {
                remoteVideoSource.getCapturerObserver().onFrameCaptured(frame);
            }
        });

        videoReceiver.setStatusListener(new VideoFrameDecoder.DecodeStatusListener() {
            @Override
            public void onStatus(VideoCodecStatus status) {
                if (codecStatusListener != null) codecStatusListener.onStatus(status);
            }
        });

        new Thread(videoReceiver, "VideoFrameDecoder").start();

        videoSender = new VideoFrameEncoder(eglBase, activity);
        new Thread(videoSender, "VideoFrameEncoder").start();

        audioReceiver = new AudioFrameDecoder();
        new Thread(audioReceiver, "AudioFrameDecoder").start();

        audioSender = new AudioFrameEncoder();
        new Thread(audioSender, "AudioFrameEncoder").start();
        } catch (Exception e) {
            LogWriter.writeLog("[VideoChatHelper] startThreads - Exception: " + e.getLocalizedMessage());
        }

    }

    public void startVideoChat() {
        LogWriter.writeLog("[VideoChatHelper] startVideoChat");
        startThreads();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (running) return;
                initWebRtc();
                startRemoteStream();
                startLocalVideoIfNeeded();
                running = true;
            }
        });
    }

}
