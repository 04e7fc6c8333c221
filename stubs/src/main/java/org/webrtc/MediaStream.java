package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for WebRTC's MediaStream: a group of video tracks. */
public class MediaStream {
    public final List<VideoTrack> videoTracks = new ArrayList<>();

    public boolean addTrack(VideoTrack track) {
        return videoTracks.add(track);
    }
}
