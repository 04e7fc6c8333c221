package org.webrtc;

import android.content.Context;

/**
 * Stand-in for WebRTC's PeerConnectionFactory: makes the video sources, tracks and streams that
 * the video chat wires together; no peer connection is made, so its settings are not kept.
 */
public class PeerConnectionFactory {

    public static class InitializationOptions {

        public static Builder builder(Context applicationContext) {
            return new Builder();
        }

        public static class Builder {

            public Builder setEnableInternalTracer(boolean enableInternalTracer) {
                return this;
            }

            public Builder setFieldTrials(String fieldTrials) {
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions();
            }
        }
    }

    public static class Options {
        public boolean disableEncryption;
        public boolean disableNetworkMonitor;
    }

    public static class Builder {

        public Builder setVideoEncoderFactory(VideoEncoderFactory encoderFactory) {
            return this;
        }

        public Builder setOptions(Options options) {
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            return new PeerConnectionFactory();
        }
    }

    public static void initialize(InitializationOptions options) {
    }

    public static Builder builder() {
        return new Builder();
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        return new VideoSource();
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack(source);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream();
    }

    public void dispose() {
    }
}
