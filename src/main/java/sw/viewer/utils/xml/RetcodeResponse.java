package sw.viewer.utils.xml;

/**
 * Model for a response holding a return code, an optional custom error and a silent-logout flag,
 * all read from child elements.
 */
public class RetcodeResponse {
    public String retcode = "";

    /**
     * Empty when the response has no <customerror> child.
     */
    public CustomError customError = new CustomError();

    /**
     * Null when absent, so toXml then omits <silent_logout>.
     */
    public String silentLogout;
}
