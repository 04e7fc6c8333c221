package stubs.viewer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in gateway's system information (the viewer's SystemInfoProcessor): 144 asks with
 * {@code <cmd>code</cmd><action>tab or service action</action>} and arguments. A tab (dash,
 * proclist, applist, servlist, driverlist, userpriv, network) is answered as 144 to 150 in that
 * order with stubs/data/viewer/sysinfo/TAB.xml; start_service, stop_service, restart_service and
 * set_service_start_type change the service named in service_name (a disabled one does not start)
 * and are answered with the service list as it is then. (The quick dashboard comes with the
 * status flags of remote.properties.)
 */
final class RemoteSystemInfo {

    private static final String[] TABS = {"dash", "proclist", "applist", "servlist", "driverlist", "userpriv", "network"};
    private static final Pattern SERVICE = Pattern.compile("<srvc>(.*?)</srvc>", Pattern.DOTALL);

    private final File folder;
    /** The services: sn, n, s (status), m (start mode), t (type). */
    private final List<String[]> services = new ArrayList<>();

    private RemoteSystemInfo(Gateway gateway) throws IOException {
        folder = new File(gateway.data, "sysinfo");
        Matcher service = SERVICE.matcher(read("servlist"));
        while (service.find()) {
            String xml = service.group(1);
            services.add(new String[]{Gateway.tag(xml, "sn"), Gateway.tag(xml, "n"), Gateway.tag(xml, "s"), Gateway.tag(xml, "m"), Gateway.tag(xml, "t")});
        }
    }

    static void register(Gateway gateway) throws IOException {
        RemoteSystemInfo info = new RemoteSystemInfo(gateway);
        gateway.handle(144, (c, p) -> info.answer(c, p.text()));
    }

    private synchronized void answer(Gateway.Connection c, String request) throws IOException {
        String action = Gateway.tag(request, "action");
        String name = Gateway.tag(request, "service_name");
        for (String[] service : services) {
            if (!service[0].equals(name)) {
                continue;
            }
            if (action.equals("start_service") || action.equals("restart_service")) {
                service[2] = service[3].equals("Disabled") ? "Stopped" : "Running";
            } else if (action.equals("stop_service")) {
                service[2] = "Stopped";
            } else if (action.equals("set_service_start_type")) {
                String mode = Gateway.tag(request, "start_mode");
                service[3] = mode.substring(0, 1).toUpperCase() + mode.substring(1);
            }
            action = "servlist";
        }
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i].equals(action)) {
                c.send(144 + i, action.equals("servlist") ? serviceList() : read(action));
            }
        }
    }

    private String serviceList() {
        StringBuilder xml = new StringBuilder("<sysinfo><srvcs>");
        for (String[] service : services) {
            xml.append("<srvc><sn>").append(service[0]).append("</sn><n>").append(service[1]).append("</n><s>").append(service[2])
                    .append("</s><m>").append(service[3]).append("</m><t>").append(service[4]).append("</t></srvc>");
        }
        return xml.append("</srvcs></sysinfo>").toString();
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(folder, name + ".xml").toPath()), StandardCharsets.UTF_8).trim();
    }
}
