package sw.viewer.connection.threads;

import java.util.Date;

/**
 * Represents a single event recorded during a remote session.
 * Contains event type codes (EVENT_XXX), delivery status flags (STATUS_XXX),
 * and payload fields for text, integer, double, and date values.
 */
public class SessionEvent {
    /**
     * Command type codes sent as cmdtype; EVENT_1024 is the recorder's heartbeat and EVENT_500 is
     * recorded for a failed service start.
     */
    public static int EVENT_0 = 0;
    public static int EVENT_1 = 1;
    public static int EVENT_2 = 2;
    public static int EVENT_3 = 3;
    public static int EVENT_10 = 10;
    public static int EVENT_11 = 11;
    public static int EVENT_102 = 102;
    public static int EVENT_103 = 103;
    public static int EVENT_104 = 104;
    public static int EVENT_200 = 200;
    public static int EVENT_202 = 202;
    public static int EVENT_203 = 203;
    public static int EVENT_204 = 204;
    public static int EVENT_205 = 205;
    public static int EVENT_206 = 206;
    public static int EVENT_207 = 207;
    public static int EVENT_208 = 208;
    public static int EVENT_209 = 209;
    public static int EVENT_210 = 210;
    public static int EVENT_213 = 213;
    public static int EVENT_214 = 214;
    public static int EVENT_300 = 300;
    public static int EVENT_301 = 301;
    public static int EVENT_302 = 302;
    public static int EVENT_303 = 303;
    public static int EVENT_304 = 304;
    public static int EVENT_305 = 305;
    public static int EVENT_306 = 306;
    public static int EVENT_500 = 500;
    public static int EVENT_501 = 501;
    public static int EVENT_502 = 502;
    public static int EVENT_512 = 512;
    public static int EVENT_600 = 600;
    public static int EVENT_601 = 601;
    public static int EVENT_602 = 602;
    public static int EVENT_800 = 800;
    public static int EVENT_802 = 802;
    public static int EVENT_804 = 804;
    public static int EVENT_805 = 805;
    public static int EVENT_4701 = 4701;
    public static int EVENT_4703 = 4703;
    public static int EVENT_1024 = 1024;
    public static int EVENT_1280 = 1280;
    public static int EVENT_1281 = 1281;
    public static int EVENT_1536 = 1536;
    public static int EVENT_1537 = 1537;
    public static int EVENT_1538 = 1538;
    public static int EVENT_2048 = 2048;
    public static int EVENT_2049 = 2049;
    public static int EVENT_12289 = 12289;
    public static int EVENT_12290 = 12290;
    public static int EVENT_12291 = 12291;
    public static int EVENT_12292 = 12292;
    /**
     * Named codes for the events the screens record: the remote file-system changes next to the
     * file transfer's EVENT_200, the system-information tabs in the 300s, the autologon restarts
     * (also the session types of the system-credentials screen) and a paused session next to the
     * suspended one (EVENT_1281).
     */
    public static int FOLDER_CREATED = EVENT_202;
    public static int FOLDER_RENAMED = EVENT_203;
    public static int FOLDER_DELETED = EVENT_204;
    public static int FOLDER_MOVED = EVENT_205;
    public static int FILE_RENAMED = EVENT_206;
    public static int FILE_DELETED = EVENT_207;
    public static int FILE_MOVED = EVENT_208;
    public static int SYSTEM_INFO_OPENED = EVENT_300;
    public static int SYSTEM_INFO_TAB_OPENED = EVENT_301;
    public static int RESTART_AUTOLOGON = EVENT_2048;
    public static int RESTART_SAFE_MODE_AUTOLOGON = EVENT_2049;
    public static int SESSION_PAUSED = EVENT_1280;
    /**
     * STATUS_SENT is 0, so events are created as pending (1) and only markSent moves them to sent.
     */
    public static int STATUS_PENDING = 1;
    public static int STATUS_SENT = 0;

    public int cmdType = 0;
    public Date date;
    public String txtValue;
    public int intValue;
    public double dblValue;
    public Date dateValue;
    public int status;

    public SessionEvent() {
        // Both timestamps default to the construction time; the recorder overwrites only
        // dateValue.
        this.cmdType = EVENT_0;
        this.date = new Date();
        this.txtValue = "";
        this.intValue = 0;
        this.dblValue = 0;
        this.dateValue = new Date();
        this.status = STATUS_PENDING;
    }
}
