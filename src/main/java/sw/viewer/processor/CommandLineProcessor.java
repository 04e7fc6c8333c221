/*
 * Drives a remote command shell over the session's TCP writer. openShell creates a "MID"-prefixed
 * id and sends type 272; later commands and Ctrl-Break (274) and close (275) reuse that stored id.
 * routePacket turns the host's replies into output in the viewer's command-line fragment. Outgoing
 * command text is entity-escaped by escapeXml, and incoming shell data is decoded by unescapeXml
 * before display. openShell must run before the other sends, since the id field is set only there.
 */
package sw.viewer.processor;

import java.util.Date;

import sw.viewer.ViewerResourceIds;
import sw.viewer.connection.structs.TcpSession;
import sw.viewer.connection.threads.SessionEvent;
import sw.viewer.connection.threads.TCPWriter;
import sw.viewer.utils.BALogger;
import sw.viewer.utils.XmlBuilder;
import sw.viewer.utils.serial.BufferTools;

/**
 * Processes packets received from the remote host for a remote shell (command-line) session.
 */
public class CommandLineProcessor {
    // ======== INIT DATA ========

    private String magicId;

    private final TcpSession connection;
    private final TCPWriter sender;
    private BufferTools idGenerator;

    // ======== STATE FLAGS ========
    public boolean shellReady;
    public boolean powershellEnabled;

    public CommandLineProcessor(TcpSession connection, TCPWriter sender) {
        this.connection = connection;
        this.sender = sender;

        idGenerator = new BufferTools();
    }

    /**
     * The ampersand is replaced first so the entities added after it are not escaped again. The
     * backslash, not the double quote, is what maps to "&quot;".
     */
    private String escapeXml(String text) {
        // For example "a<b & c" becomes "a&lt;b &amp; c": "&" is rewritten before "&lt;" is
        // produced, so the new entity's own ampersand stays intact.
        text = text.replace("&", "&amp;");
        text = text.replace("\\", "&quot;");
        text = text.replace("'", "&#x27;");
        text = text.replace(">", "&gt;");
        text = text.replace("<", "&lt;");
        return text;
    }

    /**
     * "&amp;" is decoded first, so text like "&amp;lt;" becomes "<" rather than the literal
     * "&lt;". Several numeric entities all decode to an apostrophe.
     */
    private String unescapeXml(String text) {
        // Because "&amp;" is decoded first, "&amp;gt;" ends up as ">" after two steps; entities
        // not listed here pass through unchanged.
        text = text.replace("&amp;", "&");
        text = text.replace("&quot;", "\\");
        text = text.replace("&#x27;", "'");
        text = text.replace("&#x39;", "'");
        text = text.replace("&#x92;", "'");
        text = text.replace("&#x96;", "'");
        text = text.replace("&gt;", ">");
        text = text.replace("&lt;", "<");
        return text;
    }

    /**
     * Dispatches on the packet type: 272 is shell opened, 273 is open error, 274 is shell output
     * and 276 is the PowerShell query reply; any other type is ignored. In the first three
     * branches the local magicId shadows the field and is only checked for being non-empty. Each
     * empty tag is logged instead of reaching the UI.
     */
    public void routePacket(String data, int type) {
        if (type == 272) {
            String magicId = XmlBuilder.extractTagContent(data, "magicid");
            if (!magicId.isEmpty()) {
                String shellType = XmlBuilder.extractTagContent(data, "shelltype");
                BALogger.writeLog("[CommandLineProcessor] - RoutePacket - PCK_RMT_SYS_SHELL_OPEN - ShellType: " + shellType);
                if (!shellType.isEmpty()) {
                    // The output is cleared and the banner is framed by separator lines. A
                    // shelltype of exactly "powershell" selects PowerShell mode, and any other
                    // non-empty value selects normal mode.
                    connection.viewer.commandLineFragment.clearOutputText();
                    connection.viewer.commandLineFragment.appendOutput(connection.viewer.getString(ViewerResourceIds.shellBannerSeparator));
                    if (shellType.equals("powershell")) {
                        connection.viewer.commandLineFragment.setMode("powershell");
                        connection.viewer.commandLineFragment.appendOutput(connection.viewer.getString(ViewerResourceIds.powershellBanner));
                    } else {
                        connection.viewer.commandLineFragment.setMode("normal");
                        connection.viewer.commandLineFragment.appendOutput(connection.viewer.getString(ViewerResourceIds.cmdBanner));
                    }
                    connection.viewer.commandLineFragment.appendOutput(connection.viewer.getString(ViewerResourceIds.shellBannerSeparator));

                } else {
                    BALogger.writeLog("[CommandLineProcessor] - RoutePacket - PCK_RMT_SYS_SHELL_OPEN - ShellType is empty");
                }
            } else {
                BALogger.writeLog("[CommandLineProcessor] - RoutePacket - PCK_RMT_SYS_SHELL_OPEN - MagicID is empty");
            }
        } else if (type == 273) {
            String magicId = XmlBuilder.extractTagContent(data, "magicid");
            if (!magicId.isEmpty()) {
                String error = XmlBuilder.extractTagContent(data, "error");
                if (!error.isEmpty()) {
                    // The code is shown as received, between CRLF pairs, so it appears on its own
                    // line.
                    connection.viewer.commandLineFragment.appendOutput("\r\nERROR: Unable to open remote shell | ErrorCode - " + error + "\r\n");
                } else {
                    BALogger.writeLog("[CommandLineProcessor] - RoutePacket - PCK_RMT_SYS_SHELL_OPEN_ERROR - error is empty");
                }
            } else {
                BALogger.writeLog("[CommandLineProcessor] - RoutePacket - PCK_RMT_SYS_SHELL_OPEN_ERROR - MagicID is empty");
            }
        } else if (type == 274) {
            String magicId = XmlBuilder.extractTagContent(data, "magicid");
            if (!magicId.isEmpty()) {
                String shellData = XmlBuilder.extractTagContent(data, "data");
                if (!shellData.isEmpty()) {
                    connection.viewer.commandLineFragment.appendOutput(unescapeXml(shellData));
                } else {
                    BALogger.writeLog("[CommandLineProcessor] - RoutePacket - PCK_RMT_SYS_SHELL_DATA - data is empty");
                }
            } else {
                BALogger.writeLog("[CommandLineProcessor] - RoutePacket - PCK_RMT_SYS_SHELL_DATA - MagicID is empty");
            }
        } else if (type == 276) {
            // Acts only when the tag exists and its value is "true" in any letter case; other
            // values do nothing.
            if (XmlBuilder.hasTag(data, "powershell_installed")) {
                String shellData = XmlBuilder.extractTagContent(data, "powershell_installed");
                if (shellData.toLowerCase().equals("true")) {
                    connection.viewer.commandLineFragment.markRefreshPending();
                }
            } else {
                BALogger.writeLog("[CommandLineProcessor] - RoutePacket - PCK_RMT_SYS_SHELL_QUERY - data is empty");
            }
        }
    }

    public void sendShellClose() {
        // Uses the id from the last openShell; before any call the field is null and the tag holds
        // the text "null". Sends here encode with the platform default charset.
        String data = "<magicid>" + magicId + "</magicid>";
        sender.sendMessage(275, data.getBytes(), true);
    }

    public void sendCtrlBreak() {
        // Ctrl-Break travels as shell data (274) with a ctrlbreak flag in place of a cmd tag.
        String data = "<magicid>" + magicId + "</magicid><ctrlbreak>true</ctrlbreak>";
        sender.sendMessage(274, data.getBytes(), true);
    }

    public void openShell(String shellType) {
        connection.recordEvent(SessionEvent.EVENT_1536, "", 0, 0, new Date());
        // The new id replaces any previous one, so later sends address the newest shell.
        magicId = "MID" + idGenerator.timestamp();
        String data = "<magicid>" + magicId + "</magicid>" + "<shelltype>" + shellType + "</shelltype>";
        sender.sendMessage(272, data.getBytes(), true);
    }

    public void sendShellCommand(String cmd) {
        connection.recordEvent(SessionEvent.EVENT_1538, cmd, 0, 0, new Date());
        // The event records the command before escaping; the "\n" inside the cmd tag ends the line
        // so the remote shell runs it.
        cmd = escapeXml(cmd);
        String data = "<magicid>" + magicId + "</magicid><cmd>" + cmd + "\n</cmd>";
        sender.sendMessage(274, data.getBytes(), true);
    }

    public void sendRawShellCommand(String cmd) {
        connection.recordEvent(SessionEvent.EVENT_1537, cmd, 0, 0, new Date());
        // Unlike sendShellCommand, the text skips escapeXml and is logged as a different event, so
        // markup characters reach the host unchanged.
        String data = "<magicid>" + magicId + "</magicid><cmd>" + cmd + "\n</cmd>";
        sender.sendMessage(274, data.getBytes(), true);
    }

    public void queryPowershellInstalled() {
        String data = "<query>is_powershell_installed</query>";
        sender.sendMessage(276, data.getBytes(), true);
    }
}
