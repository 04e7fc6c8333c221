package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for WebRTC's MediaStream: a named group of video tracks. */
public class MediaStream {
    public final List<VideoTrack> videoTracks = new ArrayList<>();
    private final String id;

    MediaStream(String id) {
        this.id = id;
    }

    public boolean addTrack(VideoTrack track) {
        return videoTracks.add(track);
    }
}
