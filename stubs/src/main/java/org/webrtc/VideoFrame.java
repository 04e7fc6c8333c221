package org.webrtc;

/** Stand-in for WebRTC's VideoFrame: a reference-counted frame of a given size and rotation. */
public class VideoFrame {
    private final int width;
    private final int height;
    private final int rotation;
    private int references = 1;

    public VideoFrame(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public int getRotatedWidth() {
        return rotation % 180 == 0 ? width : height;
    }

    public int getRotatedHeight() {
        return rotation % 180 == 0 ? height : width;
    }

    public synchronized void retain() {
        references++;
    }

    public synchronized void release() {
        references--;
    }
}
