package sw.viewer.processor;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import sw.viewer.connection.structs.TcpSession;
import sw.viewer.connection.threads.TCPWriter;
import sw.viewer.utils.BALogger;
import sw.viewer.utils.serial.XmlProcessor;
import sw.viewer.utils.xml.systeminfo.SystemInfoNetworkAdapters;
import sw.viewer.utils.xml.systeminfo.SystemInfoServices;

/**
 * Requests the remote computer's system information, one tab at a time, and hands each reply to
 * the system information screen.
 * <p>
 * Every request is sent as command 144 carrying {@code <cmd>code</cmd><action>name</action>} and
 * the action's arguments. A tab's code is the one the screen records with the tab's event (dash 0,
 * proclist 1, servlist 2, applist 3, driverlist 8, network 9, userpriv 10) and its action is the
 * tab key; the service actions use the codes between (CMD_*). Replies come back as commands 144 to
 * 150, one per tab in the order of REPLY_TABS; a service action is answered with a new service
 * list.
 */
public class SystemInfoProcessor {

    public static final int CMD_START_SERVICE = 4;
    public static final int CMD_STOP_SERVICE = 5;
    public static final int CMD_RESTART_SERVICE = 6;
    public static final int CMD_SET_SERVICE_START_TYPE = 7;

    private static final int PCKT_SYSINFO = 144;
    private static final String[] REPLY_TABS = {"dash", "proclist", "applist", "servlist", "driverlist", "userpriv", "network"};
    private static final int[] TAB_CODES = {0, 1, 3, 2, 8, 10, 9};

    /**
     * A tab's request state: 0 nothing asked (the screen then clears the tab and asks), 1 asked,
     * 2 answered.
     */
    public static class PendingRequest {
        public int status;
    }

    public Map<String, PendingRequest> requests;
    public boolean primaryProtocolLocked;
    public boolean secondaryProtocolLocked;

    private final TcpSession connection;
    private final TCPWriter sender;
    private String pageTitle;

    public SystemInfoProcessor(TcpSession connection, TCPWriter sender) {
        this.connection = connection;
        this.sender = sender;
        pageTitle = "";
        requests = new HashMap<>();
        for (String tab : REPLY_TABS) {
            requests.put(tab, new PendingRequest());
        }
    }

    private void send(int code, String action, String args) {
        String xml = "<cmd>" + code + "</cmd><action>" + action + "</action>" + args;
        sender.sendMessage(PCKT_SYSINFO, xml.getBytes(StandardCharsets.ISO_8859_1), true);
    }

    public void sendRequest(String tab) {
        for (int i = 0; i < REPLY_TABS.length; i++) {
            if (REPLY_TABS[i].equals(tab)) {
                BALogger.writeLog("[SystemInfoProcessor] - sendRequest - " + tab);
                requests.get(tab).status = 1;
                send(TAB_CODES[i], tab, "");
                return;
            }
        }
        BALogger.writeLog("[SystemInfoProcessor] - sendRequest - Unknown tab: " + tab);
    }

    public void sendRequestWithArgs(String action, String args, int cmd) {
        BALogger.writeLog("[SystemInfoProcessor] - sendRequestWithArgs - " + action);
        send(cmd, action, args);
    }

    /**
     * The subtitle shown with the system information tab: the page last chosen.
     */
    public String getStatusText() {
        return pageTitle;
    }

    public void setPageTitle(String title) {
        pageTitle = title;
    }

    public void handle(final String xml, int cmd) {
        final int index = cmd - PCKT_SYSINFO;
        if (index < 0 || index >= REPLY_TABS.length) {
            return;
        }
        BALogger.writeLog("[SystemInfoProcessor] - handle - " + REPLY_TABS[index]);
        requests.get(REPLY_TABS[index]).status = 2;

        // The screens build their rows on the UI thread.
        connection.viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (index) {
                    case 0:
                        connection.viewer.systemInfoFragment.setDashboard(XmlProcessor.parseSystemInfoDashboard(xml).getDash());
                        break;
                    case 1:
                        connection.viewer.systemInfoFragment.setProcesses(XmlProcessor.parseSystemInfoProcesses(xml).getProcesses());
                        break;
                    case 2:
                        connection.viewer.systemInfoFragment.setApplications(XmlProcessor.parseSystemInfoApplications(xml).getApplicationlist());
                        break;
                    case 3:
                        // Windows lists services as srvcs/srvc, a Mac as servs/serv.
                        SystemInfoServices services = XmlProcessor.parseSystemInfoServices(xml);
                        connection.viewer.systemInfoFragment.setServices(services.getSrvc().isEmpty() ? services.getSrvcMac() : services.getSrvc());
                        break;
                    case 4:
                        connection.viewer.systemInfoFragment.setDrivers(XmlProcessor.parseSystemInfoDrivers(xml).getDrivers());
                        break;
                    case 5:
                        connection.viewer.systemInfoFragment.setUser(XmlProcessor.parseSystemInfoUsers(xml).getUser());
                        break;
                    case 6:
                        SystemInfoNetworkAdapters adapters = XmlProcessor.parseSystemInfoNetworkAdapters(xml);
                        connection.viewer.systemInfoFragment.setNetworkAdapters(adapters.getAdapter().isEmpty() ? adapters.getAdapterMac() : adapters.getAdapter());
                        break;
                }
            }
        });
    }
}
