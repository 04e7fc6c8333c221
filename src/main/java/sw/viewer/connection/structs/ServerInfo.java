package sw.viewer.connection.structs;

/**
 * The gateway's answer to SINFO: each field is the text of its tag, "1" for yes.
 */
public class ServerInfo {
    public String available;
    public String p2p;
    public String p2pPort;
    public String tcp;
    public String http;
}
