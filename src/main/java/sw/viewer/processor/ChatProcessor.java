package sw.viewer.processor;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import sw.viewer.ViewerResourceIds;
import sw.viewer.connection.structs.TcpSession;
import sw.viewer.connection.threads.SessionEvent;
import sw.viewer.connection.threads.TCPWriter;
import sw.viewer.fragments.info.ChatFragment;
import sw.viewer.utils.BALogger;
import sw.viewer.utils.XmlBuilder;

/**
 * Processes incoming and outgoing chat messages for a remote control session.
 */
public class ChatProcessor {

    private String peerIconUrl;
    private final TcpSession connection;
    private final TCPWriter sender;

    public ChatProcessor(TcpSession connection, TCPWriter sender) {
        this.connection = connection;
        this.sender = sender;
    }

    /**
     * Handles system status messages (admin, UAC, privilege elevation, etc.)
     */
    private void handleStatusMessage(String chatData) {
        // Each tag is checked on its own, so one status message can set several flags at once. A
        // tag whose value is neither TRUE nor FALSE leaves that flag unchanged.
        if (chatData.contains("USER_HAS_ADMIN_PRIVILEGES")) {
            String value = XmlBuilder.extractTagContent(chatData, "USER_HAS_ADMIN_PRIVILEGES");
            if (value.equals("FALSE")) {
                connection.suspended = false;
            } else if (value.equals("TRUE")) {
                connection.suspended = true;
            }
        }

        if (chatData.contains("UAC_ENABLED")) {
            String value = XmlBuilder.extractTagContent(chatData, "UAC_ENABLED");
            if (value.equals("FALSE")) {
                connection.paused = false;
            } else if (value.equals("TRUE")) {
                connection.paused = true;
            }
        }

        if (chatData.contains("APPLET_CLOSED_BY_CLIENT")) {
            String value = XmlBuilder.extractTagContent(chatData, "APPLET_CLOSED_BY_CLIENT");
            if (value.equals("TRUE")) {
                connection.onAppletClosed();
            }
        }

        // Any value other than "TRUE", including an empty one, offers the add-to-my-PCs option
        // instead of the info line.
        if (chatData.contains("BASE_REMOTE_SUPPORT_INSTALLED")) {
            String value = XmlBuilder.extractTagContent(chatData, "BASE_REMOTE_SUPPORT_INSTALLED");
            if (value.equals("TRUE")) {
                connection.viewer.chatFragment.addChatInfo("", connection.viewer.getString(ViewerResourceIds.baseRemoteSupportInstalled));
            } else {
                connection.viewer.showAddToMyPcsOption();
            }
        }

        // Both outcomes are recorded as session events, and only a granted elevation notifies the
        // connection.
        if (chatData.contains("PRIVILEGE_ELEVATION_GRANTED")) {
            String value = XmlBuilder.extractTagContent(chatData, "PRIVILEGE_ELEVATION_GRANTED");
            if (value.equals("TRUE")) {
                connection.recordEvent(SessionEvent.EVENT_501, "", 0, 0, new Date());
                connection.onPrivilegeElevation();
            } else {
                connection.recordEvent(SessionEvent.EVENT_502, "", 0, 0, new Date());
            }
        }

        if (chatData.contains("PRIVILEGE_ELEVATION_LOGIN_FAILURE")) {
            String value = XmlBuilder.extractTagContent(chatData, "PRIVILEGE_ELEVATION_LOGIN_FAILURE");
            if (value.equals("TRUE")) {
                connection.viewer.showNoticeSnackbar();
            }
        }

        if (chatData.contains("PRIVILEGE_ELEVATION_LOGIN_SUCCESS")) {
            String value = XmlBuilder.extractTagContent(chatData, "PRIVILEGE_ELEVATION_LOGIN_SUCCESS");
            if (value.equals("TRUE")) {
                connection.viewer.restorePrivilegeElevationIfShown();
            }
        }

        if (chatData.contains("REMOTE_LOGGED_USER_ACCOUNT_USERNAME")) {
            String value = XmlBuilder.extractTagContent(chatData, "REMOTE_LOGGED_USER_ACCOUNT_USERNAME");
            // When the extracted value is null, lastUrl is set to an empty string so it never
            // stays null after this tag arrives.
            if (value != null) {
                connection.viewer.lastUrl = value;
            } else {
                connection.viewer.lastUrl = "";
            }
        }

        if (chatData.contains("SAVED_USER_CREDENTIALS")) {
            String value = XmlBuilder.extractTagContent(chatData, "SAVED_USER_CREDENTIALS");
            if (value.equals("TRUE")) {
                connection.closing = true;
            }
        }

        if (chatData.contains("QUICK_DASHBOARD_INFORMATION")) {
            String value = XmlBuilder.extractTagContent(chatData, "QUICK_DASHBOARD_INFORMATION");
            connection.viewer.quickDashboardFragment.loadDashboard(value);
        }

        if (chatData.contains("INSTALL_BASE_SERVICE_DOWNLOAD_SUCCESS")) {
            String value = XmlBuilder.extractTagContent(chatData, "INSTALL_BASE_SERVICE_DOWNLOAD_SUCCESS");
            String errorMsg;
            // This comparison ignores case, unlike the other status flags here, which need an
            // exact "TRUE" or "FALSE".
            if (value.toLowerCase().equals("true")) {
                connection.viewer.hideAddToMyPcsOption();
                connection.viewer.showErrorSnackbar();
                connection.recordEvent(SessionEvent.EVENT_601, chatData, 0, 0, new Date());
            } else {
                // The error code is read from a separate tag in the same message. If that tag is
                // absent, the generic failure text is shown and recorded.
                value = XmlBuilder.extractTagContent(chatData, "INSTALL_BASE_SERVICE_ERROR_CODE");
                errorMsg = connection.viewer.getString(ViewerResourceIds.installBaseServiceFailed);
                if (value != null) {
                    // The code arrives as text and is compared as a double, so "-2147483647"
                    // parses to -2.147483647E9 and matches the first branch below.
                    double errorCode = Double.parseDouble(value);
                    // Every negative code outside the chain below is changed to the last listed
                    // value before the comparisons. Codes within the listed range are left as is,
                    // so their per-code branches still match.
                    if (errorCode < 0 && (errorCode < 0 - 2.147483647E9 || errorCode > 0 - 2.147483639E9)) {
                        errorCode = 0 - 1.879048193E9;
                    }

                    if (errorCode == 0 - 2.147483647E9) {
                        errorMsg = connection.viewer.getString(ViewerResourceIds.installError80000001);
                    } else if (errorCode == 0 - 2.147483646E9) {
                        errorMsg = connection.viewer.getString(ViewerResourceIds.installError80000002);
                    } else if (errorCode == 0 - 2.147483645E9) {
                        errorMsg = connection.viewer.getString(ViewerResourceIds.installError80000003);
                    } else if (errorCode == 0 - 2.147483644E9) {
                        errorMsg = connection.viewer.getString(ViewerResourceIds.installError80000004);
                    } else if (errorCode == 0 - 2.147483643E9) {
                        errorMsg = connection.viewer.getString(ViewerResourceIds.installError80000005);
                    } else if (errorCode == 0 - 2.147483642E9) {
                        errorMsg = connection.viewer.getString(ViewerResourceIds.installError80000006);
                    } else if (errorCode == 0 - 2.147483641E9) {
                        errorMsg = connection.viewer.getString(ViewerResourceIds.installError80000007);
                    } else if (errorCode == 0 - 2.14748364E9) {
                        errorMsg = connection.viewer.getString(ViewerResourceIds.installError80000008);
                    } else if (errorCode == 0 - 2.147483639E9) {
                        errorMsg = connection.viewer.getString(ViewerResourceIds.installError80000009);
                    } else if (errorCode == 0 - 1.879048193E9) {
                        errorMsg = connection.viewer.getString(ViewerResourceIds.installError8FFFFFFF);
                    } else {
                        // Non-negative codes reach this branch and keep their original text, so
                        // the message shows the code exactly as the peer sent it.
                        errorMsg = connection.viewer.getString(ViewerResourceIds.installErrorWithCode).replace("#ERRORCODE#", value);
                    }
                } else {
                    BALogger.writeLog("[ChatProcessor] - chatMessageReceived - INSTALL_BASE_SERVICE_ERROR_CODE - Error is null");
                }

                connection.viewer.showSnackbar(errorMsg);
                connection.recordEvent(SessionEvent.EVENT_602, errorMsg, 0, 0, new Date());
            }
        }
    }

    /**
     * Handles a chat message from another technician.
     */
    private void handleTechMessage(String chatData) {
        connection.recordEvent(SessionEvent.EVENT_104, chatData, 0, 0, new Date());
        String tagContent = XmlBuilder.extractTagContent(chatData, "name");
        String text = XmlBuilder.extractTagContent(chatData, "msg");
        String techName = "(other tech)";
        // An empty name tag falls back to the "(other tech)" label. The message text is shown even
        // if it is empty.
        if (!tagContent.isEmpty()) {
            techName = tagContent;
        }
        connection.viewer.chatFragment.addPeerMsgOfTech(techName, text);
    }

    /**
     * Handles a peer chat message; system messages are recorded but not displayed.
     */
    private void handleSystemMessage(String chatData) {
        // Messages containing the system prefix are still recorded as events but are never added
        // to the chat view.
        boolean isUserMessage = !chatData.contains("PCK_CHAT_SYS_");
        connection.recordEvent(SessionEvent.EVENT_103, chatData, 0, 0, new Date());
        if (isUserMessage) {
            connection.viewer.chatFragment.addPeerMsg(chatData);
        }
    }

    /**
     * Logs the peer icon URL received from the remote side.
     */
    private void logPeerIconUrl(String url) {
        Log.e("CHAT", "chatPeerIconUrl - " + url);
    }

    /**
     * Parses an XML chat message, extracts type and text, and displays it in the chat UI.
     */
    private void handleTextMessage(String chatData) {
        String type = XmlBuilder.extractTagContent(chatData, "type");
        String text = XmlBuilder.extractTagContent(chatData, "text");
        connection.viewer.chatFragment.addChatInfo(type, text);
    }

    /**
     * Handles an incoming info message from chat.
     */
    private void handleInfoMessage(String chatData) {
        connection.recordEvent(SessionEvent.EVENT_512, chatData, 0, 0, new Date());
        connection.viewer.chatFragment.addMsg(chatData);
    }

    /**
     * Handles extraction and clean up of HTML-style tags in the message.
     *
     * @param chatData the raw message string
     * @return the cleaned message string
     */
    private String stripFormatting(String chatData) {
        // Only a message that both starts with <b> and ends with </a> is changed. The bold prefix
        // up to and including </b> is cut, along with everything from the last <a> on. For
        // example, "<b>Bob</b>hi<a>x</a>" becomes "hi".
        if (chatData.startsWith("<b>") && chatData.endsWith("</a>")) {
            int index = chatData.indexOf("</b>");
            // The check is index > 0, not >= 0, so a leading "</b>" with no bold text in front is
            // left in place.
            if (index > 0) {
                chatData = chatData.substring(index + 4);
            }

            index = chatData.lastIndexOf("<a>");
            if (index >= 0) {
                chatData = chatData.substring(0, index);
            }
        }

        return chatData;
    }

    /**
     * Routes an incoming chat packet based on type, extracts necessary data,
     * and invokes the appropriate handler for UI update or state change.
     * @param data the raw message content to route (as a string)
     * @param type the type of chat packet received (controls which handler will process the data)
     */
    public void routePacket(String data, int type) {
        // Formatting is stripped before dispatch, so every handler below, including the name and
        // typing packets, sees the cleaned text.
        String chatData = stripFormatting(data);
        if (type == 96) {
            handleSystemMessage(chatData);
            return;
        }

        if (type == 105) {
            handleTechMessage(chatData);
            return;
        }

        if (type == 100) {
            logPeerIconUrl(chatData);
            return;
        }

        if (type == 101) {
            handleInfoMessage(chatData);
            return;
        }

        if (type == 106) {
            connection.recordEvent(SessionEvent.EVENT_512, chatData, 0, 0, new Date());
            return;
        }

        if (type == 102) {
            handleStatusMessage(chatData);
            return;
        }

        if (type == 103) {
            handleTextMessage(chatData);
            return;
        }

        if (type == 97) {
            // The chat fragment may not exist yet, so typing and name packets are dropped while it
            // is null. Other packet types use the fragment without this check.
            ChatFragment chatFragment = connection.viewer.chatFragment;
            if (chatFragment != null) {
                chatFragment.showTypingIndicator();
            }
            return;
        }

        if (type == 98) {
            ChatFragment chatFragment = connection.viewer.chatFragment;
            if (chatFragment != null) {
                chatFragment.hideTypingIndicator();
            }
            return;
        }

        if (type == 99) {
            ChatFragment chatFragment = connection.viewer.chatFragment;
            if (chatFragment != null) {
                // The name is taken from a <name> tag only when the payload ends with one.
                // Otherwise the whole payload is shown as the info text.
                if (chatData.endsWith("</name>")) {
                    chatData = XmlBuilder.extractTagContent(chatData, "name");
                }
                chatFragment.setInfo(chatData);
            }
        }
    }

    /**
     * Sends "done typing" notification to the connected peer.
     */
    public void sendTypingStop() {
        // The typing packets carry a single space as payload and no other content.
        sender.sendMessage(98, " ".getBytes(), true);
    }

    /**
     * Sends a "typing" notification to the connected peer.
     */
    public void sendTypingStart() {
        sender.sendMessage(97, " ".getBytes(), true);
    }

    /**
     * Sends a chat message encoded as Windows-1252; peers at version 45000 or later
     * receive it wrapped with the sender's user and name.
     * @param message the chat message to send
     */
    public void sendChatMessage(String message) {
        // log event
        connection.recordEvent(SessionEvent.EVENT_102, message, 0, 0, new Date());

        try {
            // Peers at version 45000 or later get packet type 105 with an XML wrapper carrying id,
            // user and name. Older peers get the bare text as type 96.
            if (connection.viewer.session.version >= 45000) {
                // The message and names are concatenated without escaping, so a "<" or "</msg>"
                // typed by the user ends up inside the XML as is.
                String s = "<id>20121012163829656FPWarV34dLEEzbTw7BZDLakl</id>" +
                        "<user>" + connection.viewer.session.user + "</user>" +
                        "<name>" + connection.viewer.session.name + "</name>" +
                        "<msg>" + message + "</msg>";

                // Windows-1252 replaces characters it cannot map instead of failing. The catch
                // only applies if the charset itself is unavailable.
                byte[] data = s.getBytes("Windows-1252");

                sender.sendMessage(105, data, true);
            } else {
                byte[] data = message.getBytes("Windows-1252");

                // send message over the network
                sender.sendMessage(96, data, true);
            }
        } catch (UnsupportedEncodingException e) {
            BALogger.writeLog("[ChatProcessor] - sendMessage - Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Sends a chat text payload over the transport stream to the connected peer.
     * @param data the text to transmit, encoded as ISO-8859-1
     */
    public void sendChatText(String data) {
        connection.recordEvent(SessionEvent.EVENT_102, data, 0, 0, new Date());
        byte[] byteData = data.getBytes(StandardCharsets.ISO_8859_1);
        sender.sendMessage(102, byteData, true);
    }

    /**
     * Sends an alert notification packet over the transport stream to the connected peer.
     * @param data the alert text, encoded as ISO-8859-1
     */
    public void sendChatAlert(String data) {
        connection.recordEvent(SessionEvent.EVENT_102, data, 0, 0, new Date());
        byte[] byteData = data.getBytes(StandardCharsets.ISO_8859_1);
        sender.sendMessage(104, byteData, true);
    }

    /**
     * Sends the stored peer icon URL to the connected peer over the transport stream.
     */
    public void sendPeerIconUrl() {
        // The URL must be set through setPeerIconUrl first; it is null until that call.
        sender.sendMessage(100, peerIconUrl.getBytes(), true);
    }

    /**
     * Sends the current connection name/metadata to the peer using the transport stream.
     * The provided string data is encoded into ISO_8859_1 bytes and sent.
     * @param data the username or identifier string to send.
     */
    public void sendChatName(String data) {
        // Unlike the other sends, the name is not recorded as a session event.
        byte[] byteData = data.getBytes(StandardCharsets.ISO_8859_1);
        sender.sendMessage(99, byteData, true);
    }

    /**
     * Tells the peer that the technician's session has started, as a control message (102).
     */
    public void sendSessionStart() {
        sendChatText("<SESSION_STARTED>true</SESSION_STARTED>");
    }

    public void setPeerIconUrl(String peerIconUrl) {
        this.peerIconUrl = peerIconUrl;
    }
}
