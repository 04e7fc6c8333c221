package org.webrtc;

import android.content.Context;

/**
 * Stand-in for WebRTC's PeerConnectionFactory: makes the video sources, tracks and streams that
 * the video chat wires together; no peer connection is made, so its options are only kept.
 */
public class PeerConnectionFactory {
    private final VideoEncoderFactory encoderFactory;
    private final Options options;

    private PeerConnectionFactory(VideoEncoderFactory encoderFactory, Options options) {
        this.encoderFactory = encoderFactory;
        this.options = options;
    }

    public static class InitializationOptions {
        final Context applicationContext;
        final boolean enableInternalTracer;
        final String fieldTrials;

        private InitializationOptions(Context applicationContext, boolean enableInternalTracer, String fieldTrials) {
            this.applicationContext = applicationContext;
            this.enableInternalTracer = enableInternalTracer;
            this.fieldTrials = fieldTrials;
        }

        public static Builder builder(Context applicationContext) {
            return new Builder(applicationContext);
        }

        public static class Builder {
            private final Context applicationContext;
            private boolean enableInternalTracer;
            private String fieldTrials = "";

            Builder(Context applicationContext) {
                this.applicationContext = applicationContext;
            }

            public Builder setEnableInternalTracer(boolean enableInternalTracer) {
                this.enableInternalTracer = enableInternalTracer;
                return this;
            }

            public Builder setFieldTrials(String fieldTrials) {
                this.fieldTrials = fieldTrials;
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions(applicationContext, enableInternalTracer, fieldTrials);
            }
        }
    }

    public static class Options {
        public boolean disableEncryption;
        public boolean disableNetworkMonitor;
    }

    public static class Builder {
        private VideoEncoderFactory encoderFactory;
        private Options options;

        public Builder setVideoEncoderFactory(VideoEncoderFactory encoderFactory) {
            this.encoderFactory = encoderFactory;
            return this;
        }

        public Builder setOptions(Options options) {
            this.options = options;
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            return new PeerConnectionFactory(encoderFactory, options);
        }
    }

    private static volatile InitializationOptions initialized;

    public static void initialize(InitializationOptions options) {
        initialized = options;
    }

    public static Builder builder() {
        return new Builder();
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        return new VideoSource();
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack(id, source);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream(label);
    }

    public void dispose() {
    }
}
