package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for WebRTC's VideoTrack: shows its source's frames in each sink added to it. */
public class VideoTrack {
    private final VideoSource source;
    private final List<VideoSink> sinks = new CopyOnWriteArrayList<>();

    VideoTrack(VideoSource source) {
        this.source = source;
        source.tracks.add(this);
    }

    void deliver(VideoFrame frame) {
        for (VideoSink sink : sinks) {
            sink.onFrame(frame);
        }
    }

    public void addSink(VideoSink sink) {
        if (sink != null && !sinks.contains(sink)) {
            sinks.add(sink);
        }
    }

    public void removeSink(VideoSink sink) {
        sinks.remove(sink);
    }

    public void dispose() {
        sinks.clear();
        source.tracks.remove(this);
    }
}
