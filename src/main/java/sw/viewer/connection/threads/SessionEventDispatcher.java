package sw.viewer.connection.threads;

import android.annotation.SuppressLint;

import com.loopj.android.http.RequestParams;

import java.text.Format;
import java.text.SimpleDateFormat;

import sw.viewer.Viewer;
import sw.viewer.connection.structs.SessionEventsPoster;
import sw.viewer.utils.BALogger;

/**
 * Posts one batch of recorded events and removes the ones marked sent only when the post succeeds.
 */
public class SessionEventDispatcher implements Runnable {

    private SessionEventRecorder recorder;
    private Format dateFormat;
    private final long sessionTime;
    private final Viewer viewer;

    @SuppressLint("SimpleDateFormat")
    public SessionEventDispatcher(SessionEventRecorder recorder, long sessionTime, Viewer viewer) {
        this.recorder = recorder;
        // Single-digit hour, minute and second fields, so 09:05:03 formats as "9:5:3".
        dateFormat = new SimpleDateFormat("yyyy-MM-dd H:m:s");
        this.sessionTime = sessionTime;
        this.viewer = viewer;
    }

    @Override
    public void run() {
        if (recorder.events == null) {
            BALogger.writeLog("[DispatchSessionEvents] run - Sessions event list is null");
            return;
        }

        RequestParams params = new RequestParams();
        if (recorder.events.size() > 0) {
            // Keys are numbered by count rather than i, so null entries leave no gaps: cmdtype0,
            // cmdtype1 and so on.
            int count = 0;
            for (int i = 0; i < recorder.events.size(); ++i) {
                SessionEvent event = recorder.events.get(i);
                if (event != null) {
                    params.put("cmdtype" + count, event.cmdType);
                    params.put("txtvalue" + count, event.txtValue);
                    params.put("intvalue" + count, event.intValue);
                    params.put("dblvalue" + count, event.dblValue);
                    params.put("date" + count, dateFormat.format(event.date));
                    params.put("dt_value" + count, dateFormat.format(event.dateValue));
                    ++count;
                    // Events are marked sent before the post; if it fails they stay in the list
                    // with sent status and are removed by the next successful post.
                    recorder.markSent(i, SessionEvent.STATUS_SENT);
                }
            }

            // cmdtype0 exists only when at least one non-null event was added.
            if (params.has("cmdtype0")) {
                params.put("ncmds", count);
                params.put("username", recorder.username);
                params.put("md5passwd", recorder.passwordHash);
                params.put("idrequest", recorder.requestId);
                params.put("action", "save_session_cmds");
                // Seconds elapsed since the previous dispatch, computed by the recorder.
                params.put("tinsession", sessionTime);
                params.put("loginkey", viewer.loginKey);

                SessionEventsPoster postEvent = new SessionEventsPoster(params, viewer);
                if (postEvent.sendSessionInfo()) {
                    BALogger.writeLog("[DispatchSessionEvents] run - Call success");
                    recorder.removeSentEvents();
                } else {
                    BALogger.writeLog("[DispatchSessionEvents] run - Call failed");
                }
            } else {
                BALogger.writeLog("[DispatchSessionEvents] run - No parameters");
            }
        }
    }
}
