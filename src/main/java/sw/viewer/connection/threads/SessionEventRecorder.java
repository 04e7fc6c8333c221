package sw.viewer.connection.threads;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Semaphore;

import sw.viewer.Viewer;
import sw.viewer.session.Credentials;
import sw.viewer.utils.BALogger;

/**
 * Records session events, batches them, and dispatches them
 * at fixed intervals on a background thread.
 */
public class SessionEventRecorder implements Runnable {

    /**
     * The heartbeat interval is flushEvery times flushIntervalMs: 4 × 15 s = 60 s with no events.
     */
    public static int flushEvery = 4;               // idle ticks before heartbeat
    public static int flushIntervalMs = 15_000;      // dispatch check interval

    Thread thread;
    private int idleTicks = 0;
    public boolean stopped = false;
    /**
     * A fair semaphore with 10 permits; each method takes one, and the synchronized methods
     * already serialize callers.
     */
    private Semaphore lock = new Semaphore(10, true);
    public List<SessionEvent> events = new ArrayList<>();

    public String username;
    public String passwordHash;
    public String requestId;
    private long lastFlushTime;
    private final Viewer viewer;

    public SessionEventRecorder(Viewer viewer) {
        Credentials creds = viewer.session;
        this.username     = creds.username;
        this.passwordHash = creds.passwordHash;
        this.requestId    = creds.requestId;
        this.lastFlushTime = System.currentTimeMillis();
        this.viewer = viewer;
    }

    public synchronized void recordEvent(int type, String txt, int intVal, double dblVal, Date date) {
        try {
            lock.acquire();
            // Once stopped, new events are dropped.
            if (!stopped) {
                SessionEvent event = new SessionEvent();
                event.cmdType = type;
                event.txtValue = txt;
                event.intValue = intVal;
                event.dblValue = dblVal;
                event.dateValue = date;
                if (events != null) {
                    events.add(event);
                }
            }
        } catch (InterruptedException ignored) {
        } finally {
            lock.release();
        }
    }

    public void stop() {
        BALogger.writeLog("[SessionEventRecorder] - cleanUpAndDie");
        shutdown();
    }

    public synchronized void removeSentEvents() {
        try {
            lock.acquire();
            if (events.size() > 0) {
                // Walks backwards so that removing an entry does not shift the indexes still to be
                // visited.
                for (int i = events.size() - 1; i >= 0; i--) {
                    SessionEvent event = events.get(i);
                    if (event != null && event.status == SessionEvent.STATUS_SENT) {
                        events.remove(i);
                    }
                }
            }
        } catch (InterruptedException ignored) {
        } finally {
            lock.release();
        }
    }

    public synchronized void dispatchEvents() {
        long now = System.currentTimeMillis();
        long elapsed = now - lastFlushTime;
        lastFlushTime = now;

        // The elapsed time is measured from the previous dispatch even if that dispatch never
        // started a thread.
        SessionEventDispatcher dispatcher = new SessionEventDispatcher(this, elapsed / 1000L, viewer);
        // Only one dispatcher runs at a time; while one is alive this call does nothing, but
        // lastFlushTime has already moved.
        if (thread == null) {
            thread = new Thread(dispatcher);
            thread.start();
        } else if (!thread.isAlive()) {
            thread = new Thread(dispatcher);
            thread.start();
        }
    }

    public synchronized void markSent(int index, int status) {
        try {
            lock.acquire();
            if (events.size() >= index) {
                SessionEvent event = events.get(index);
                event.status = status;
                events.set(index, event);
            }
        } catch (InterruptedException ignored) {
        } finally {
            lock.release();
        }
    }

    public void shutdown() {
        // Sets stopped before the final dispatch so no new events are recorded during it; the
        // dispatcher gets up to 5 s to finish.
        stopped = true;
        dispatchEvents();

        if (thread != null && thread.isAlive()) {
            try {
                thread.join(5000);
            } catch (InterruptedException ignored) {
            }
            if (thread.isAlive()) {
                thread.interrupt(); // Signal to interrupt waiting operation
            }
        }
    }

    @Override
    public void run() {
        while (!stopped) {
            ++idleTicks;
            // The heartbeat is recorded only when the list is empty on a tick that is a multiple
            // of flushEvery.
            if (events.isEmpty() && idleTicks % flushEvery == 0) {
                idleTicks = 0;
                recordEvent(SessionEvent.EVENT_1024, "", 0, 0.0, new Date()); // heartbeat
            }
            if (!events.isEmpty()) {
                dispatchEvents();
            }
            try {
                Thread.sleep(flushIntervalMs);
            } catch (InterruptedException ignored) {
            }
        }
    }
}
