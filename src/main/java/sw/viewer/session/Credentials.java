package sw.viewer.session;

import sw.viewer.utils.xml.GWServer;

/**
 * Who a remote-control session is for and how it reaches the remote computer: the technician's
 * sign-in and the web API's request, then what the API's gateway entry and the remote agent add.
 * The viewer keeps one as Viewer.session; the event recorder reads the same object.
 */
public class Credentials {

    /** The technician's user name (user is the same), and its MD5 password hash (passwordHash is the same). */
    public String username;
    public String user;
    public String md5Password;
    public String passwordHash;
    /** The technician's name shown in chat. */
    public String name;
    public String requestId;
    /** The session id the gateway's SINFO and COPEN take: the request's key. */
    public String sessionKey;
    /** The remote computer's id, which keys the passwords saved for it. */
    public String remoteId;
    public String serverUid;
    /** The gateway entry's serverpasswd, which the stage 1 and 2 authentication proves. */
    public String sessionPassword = "";
    /** The remote agent's version, as text and as a number (0 when it is not one). */
    public String agentVersion = "";
    public int version;

    public Credentials(String username, String md5Password, String loginKey, String requestKey, String requestId, String serverId, String language, String techName, String serverUid) {
        this.username = username;
        this.user = username;
        this.md5Password = md5Password;
        this.passwordHash = md5Password;
        this.sessionKey = requestKey;
        this.requestId = requestId;
        this.remoteId = serverId;
        this.name = techName;
        this.serverUid = serverUid;
    }

    public void setServer(GWServer server) {
        sessionPassword = server.getServerpasswd();
    }

    public void setServerUid(String serverUid) {
        this.serverUid = serverUid;
    }

    public void setServerVersion(String version) {
        agentVersion = version;
        try {
            this.version = Integer.parseInt(version.trim());
        } catch (NumberFormatException e) {
            this.version = 0;
        }
    }
}
