package org.webrtc;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for WebRTC's Camera2Capturer: opens the platform's camera (CameraManager) on the
 * SurfaceTextureHelper's thread and, while it is open, hands the observer a frame of the asked
 * size on that thread at the asked rate, in real time. The frames carry no picture: the JVM's
 * cameras deliver none.
 */
class Camera2Capturer implements CameraVideoCapturer {

    private final CameraManager cameraManager;
    private final Camera2Enumerator enumerator;
    private String cameraName;
    private Handler handler;
    private CapturerObserver observer;
    private CameraDevice camera;
    private ScheduledExecutorService clock;
    private volatile int width;
    private volatile int height;
    private volatile int framerate;
    private boolean capturing;

    Camera2Capturer(CameraManager cameraManager, Camera2Enumerator enumerator, String cameraName) {
        this.cameraManager = cameraManager;
        this.enumerator = enumerator;
        this.cameraName = cameraName;
    }

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (camera == null) {
                return;
            }
            VideoFrame frame = new VideoFrame(width, height, 0);
            observer.onFrameCaptured(frame);
            frame.release();
        }
    };

    private void open() {
        try {
            cameraManager.openCamera(cameraName, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice device) {
                    if (!capturing) {
                        device.close();
                        return;
                    }
                    camera = device;
                    clock = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable clockRun) {
                            Thread thread = new Thread(clockRun, "Camera clock " + cameraName);
                            thread.setDaemon(true);
                            return thread;
                        }
                    });
                    clock.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            handler.post(deliver);
                        }
                    }, 0, 1000000 / framerate, TimeUnit.MICROSECONDS);
                }

                @Override
                public void onDisconnected(CameraDevice device) {
                    close();
                }

                @Override
                public void onError(CameraDevice device, int error) {
                    close();
                }
            }, handler);
        } catch (CameraAccessException | SecurityException | IllegalArgumentException e) {
            capturing = false;
        }
    }

    private void close() {
        if (clock != null) {
            clock.shutdown();
            clock = null;
        }
        handler.removeCallbacks(deliver);
        if (camera != null) {
            camera.close();
            camera = null;
        }
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
                           CapturerObserver capturerObserver) {
        handler = surfaceTextureHelper.getHandler();
        observer = capturerObserver;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        changeCaptureFormat(width, height, framerate);
        handler.post(new Runnable() {
            @Override
            public void run() {
                capturing = true;
                open();
            }
        });
    }

    @Override
    public void stopCapture() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                capturing = false;
                close();
            }
        });
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
        this.width = width;
        this.height = height;
        this.framerate = framerate;
    }

    @Override
    public void dispose() {
        stopCapture();
    }

    @Override
    public void switchCamera(final CameraSwitchHandler switchEventsHandler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (String name : enumerator.getDeviceNames()) {
                    if (!name.equals(cameraName)) {
                        cameraName = name;
                        close();
                        if (capturing) {
                            open();
                        }
                        return;
                    }
                }
            }
        });
    }
}
