package stubs.soap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the monitoring server: its SOAP 1.1 services, /dms/services/ServerUI,
 * /dms2/services2/ServerUI2 and the viewer's /dms2/services2/ServerII2, on localhost over HTTPS (the self-signed certificate in
 * stubs/data/monitoring/localhost.p12) and plain HTTP. Each operation the app sends is answered
 * from the records in stubs/data/monitoring/*.xml: sessions are checked, lists are filtered by
 * customer, searched, sorted and paged as asked, and notes and acknowledgements (with the issues'
 * counts of acknowledged notifications) stay changed for the run. A record element is written out
 * as it stands, its attribute t giving the xsi:type
 * ("int", "dateTime", ..., "X[]" for an array, "nil"); other attributes are data the server keeps
 * to itself: at="-2h" (or "+3d", "-90m") gives a time that far from the server's start.
 */
public final class MonitoringServer {
    public static final File DATA = new File("stubs/data/monitoring");
    static final String[] PATHS = {"/dms/services/ServerUI", "/dms2/services2/ServerUI2", "/dms2/services2/ServerII2"};
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
    static final List<String> XSD = Arrays.asList("string", "int", "long", "boolean", "dateTime");
    // answered without a signed-in session
    static final List<String> OPEN = Arrays.asList("SysConfig.Get", "System.GetTimeZone", "Session.Hello", "User.Login", "userRequestPasswordReset",
            "remoteControlMSPAStartEndTimeSubmit");

    static final class Fault extends Exception {
        Fault(String message) {
            super(message);
        }
    }

    static final class Session {
        Element user;
        boolean verified;
    }

    private final Document doc;
    private final Map<String, List<Element>> records = new HashMap<>();
    private final Map<Integer, Session> sessions = new HashMap<>();
    private final Instant started = Instant.now();
    private int nextId = 5000 + (int) (Math.random() * 1000);
    private HttpsServer https;
    private HttpServer http;

    /** Each request received, in order: the operation and its parameters ("User.Login SessionID=5001 ..."). */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** While set, requests get no reply (503, no body), as through a network that is down. */
    public volatile boolean offline;
    /** Addresses asked for a password reset, in order. */
    public final List<String> passwordResets = new ArrayList<>();
    /** Remote-control task ids handed out. */
    public final List<String> remoteControlTasks = new ArrayList<>();
    /** Notifications acknowledged, in order: "antDetailId note='...' copied=true|false" (copied to the device's notes). */
    public final List<String> acknowledgements = new ArrayList<>();
    /** The start and end times of remote-control tasks the viewer reported ("id start|end time"). */
    public final List<String> remoteControlTimes = new CopyOnWriteArrayList<>();

    MonitoringServer(File dir) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        doc = factory.newDocumentBuilder().newDocument();
        File[] files = dir.listFiles((d, name) -> name.endsWith(".xml"));
        Arrays.sort(files);
        for (File file : files) {
            for (Element record : elements(factory.newDocumentBuilder().parse(file).getDocumentElement())) {
                Element own = (Element) doc.importNode(record, true);
                records.computeIfAbsent(own.getTagName(), k -> new ArrayList<>()).add(own);
                resolveDates(own);
            }
        }
        for (String kind : Arrays.asList("Device", "Incident", "JobStatus")) {
            for (Element record : all(kind)) {
                Element tree = set(record, "CustomerTree", null, "string[]");
                for (String id = field(record, "CustomerID"); one("Customer", "CustomerID", id) != null; ) {
                    Element customer = one("Customer", "CustomerID", id);
                    Element item = doc.createElement("item");
                    item.setTextContent(field(customer, "CustomerName"));
                    tree.insertBefore(item, tree.getFirstChild());
                    id = field(customer, "ParentID");
                }
            }
        }
    }

    /**
     * Starts both listeners on free ports of the loopback address. Under Robolectric, start it in
     * the test (not in a @BeforeClass), so that its TLS runs on the sandbox's provider, as the
     * app's does.
     */
    public static MonitoringServer start() throws Exception {
        return start(0, 0);
    }

    public static MonitoringServer start(int httpsPort, int httpPort) throws Exception {
        MonitoringServer server = new MonitoringServer(DATA);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(DATA, "localhost.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("PKIX");
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server.https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
        server.https.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        for (String path : PATHS) {
            server.https.createContext(path, server::handle);
            server.http.createContext(path, server::handle);
        }
        server.https.start();
        server.http.start();
        return server;
    }

    /** The server address as a user types it: host and port, HTTPS being the app's default. */
    public String address() {
        return "localhost:" + https.getAddress().getPort();
    }

    public String httpAddress() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    /** Changes a setting SysConfig.Get answers with, such as the version or the licence that the sign-in checks. */
    public synchronized void config(String key, String value) {
        all("Config").stream().filter(c -> field(c, "pKey").equals(key)).forEach(c -> set(c, "pValue", value, null));
    }

    public void stop() {
        https.stop(0);
        http.stop(0);
    }

    /** Runs the server alone: java -cp target/test-classes stubs.soap.MonitoringServer [httpsPort [httpPort]] */
    public static void main(String[] args) throws Exception {
        MonitoringServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("monitoring server: " + server.address() + " and " + server.httpAddress());
    }

    private void handle(HttpExchange exchange) {
        if (offline) { // a gateway's answer when the network behind it is down: no reply
            try {
                exchange.sendResponseHeaders(503, -1);
            } catch (IOException ignored) {
            }
            exchange.close();
            return;
        }
        String reply;
        int status = 200;
        try (InputStream in = exchange.getRequestBody()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = elements(factory.newDocumentBuilder().parse(in).getDocumentElement()).stream()
                    .filter(e -> "Body".equals(e.getLocalName())).findFirst().get();
            Element operation = elements(body).get(0);
            Map<String, Element> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Element param : elements(operation)) {
                params.put(param.getLocalName(), param);
            }
            synchronized (this) {
                requests.add(operation.getLocalName() + params.entrySet().stream().map(e -> " " + e.getKey() + "=" + e.getValue().getTextContent().trim()).collect(Collectors.joining()));
                reply = "<ns:" + operation.getLocalName() + "Response xmlns:ns=\"" + operation.getNamespaceURI() + "\">"
                        + answer(operation.getLocalName(), params) + "</ns:" + operation.getLocalName() + "Response>";
            }
        } catch (Exception e) {
            status = 500;
            reply = "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>"
                    + escape(e instanceof Fault ? e.getMessage() : e.toString()) + "</faultstring></soapenv:Fault>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soapenv:Envelope"
                + " xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soapenv:Body>"
                + reply + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
        try (OutputStream out = exchange.getResponseBody()) {
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            out.write(bytes);
        } catch (Exception e) {
            exchange.close();
        }
    }

    private String answer(String operation, Map<String, Element> p) throws Fault {
        Session session = OPEN.contains(operation) ? null : session(p, operation);
        switch (operation) {
            case "SysConfig.Get":
                return array("Config", "T_ConfigValue", filter(all("Config"), c -> field(c, "pKey").contains(text(p, "KeysLike"))));
            case "System.GetTimeZone":
                return scalar("TimeZone", "string", all("TimeZone").get(0).getTextContent().trim());
            case "Session.Hello": {
                int id = nextId++;
                sessions.put(id, new Session());
                return scalar("SessionID", "int", id);
            }
            case "User.Login": {
                Session hello = sessions.get(number(p, "SessionID"));
                if (hello == null) {
                    throw new Fault("Invalid session ID");
                }
                for (Element user : all("User")) {
                    if (field(user, "Username").equalsIgnoreCase(text(p, "Email")) && user.getAttribute("password").equals(text(p, "Password"))) {
                        hello.user = user;
                        hello.verified = !"TwoStepVerification".equalsIgnoreCase(field(user, "TwoFactorType"));
                        return write(user);
                    }
                }
                throw new Fault("Login failed: the email address or the password is not correct");
            }
            case "userTwoStepVerificationUpdateSession":
                if (!field(session.user, "UserID").equals(text(p, "UserID"))) {
                    throw new Fault("The user does not own this session");
                }
                session.verified = true;
                return scalar("Result", "string", "ok");
            case "userRequestPasswordReset":
                passwordResets.add(text(p, "email"));
                return scalar("Result", "string", "ok");
            case "CustomerList": {
                int root = number(p, "CustomerID") == 0 ? Integer.parseInt(field(session.user, "CustomerID")) : number(p, "CustomerID");
                // depth first, each customer followed by those below it, as the app builds its tree
                List<Element> customers = new ArrayList<>();
                addDepthFirst(one("Customer", "CustomerID", String.valueOf(root)), customers);
                return array("Customers", "T_Customer", customers) + scalar("TotalCount", "int", customers.size());
            }
            case "Filter.ListUsed":
                return array("Filters", "T_FilterListEntry", all("Filter"));
            case "RemoteExecutionItem.List": {
                // a script is offered to the customer it belongs to and to those below it
                Set<String> above = ancestors(text(p, "CustomerID"));
                return page("Items", "T_RemoteExecItem", filter(all("Script"), s -> above.contains(field(s, "CustomerID"))), p);
            }
            case "Customer.ListScanTargets":
            case "ActiveIncident.ListPage":
            case "JobStatus.List": {
                String kind = operation.startsWith("Customer") ? "Device" : operation.startsWith("Active") ? "Incident" : "JobStatus";
                Set<String> under = subtree(text(p, "CustomerID"));
                List<Element> list = filter(all(kind), r -> under.contains(field(r, "CustomerID")));
                Element saved = one("Filter", "FilterID", text(p, "FilterID"));
                if (saved != null && !saved.getAttribute("deviceClass").isEmpty()) {
                    list = filter(list, r -> saved.getAttribute("deviceClass").equals(field(one("Device", "DeviceID", field(r, "DeviceID")), "DeviceClass")));
                }
                for (Element tuple : elements(p.get("FilteredBy"))) {
                    // "Second" is a comma list of the status ids to keep
                    if (field(tuple, "First").endsWith("Status_Filter")) {
                        List<String> statuses = Arrays.asList(field(tuple, "Second").split(","));
                        list = filter(list, r -> statuses.contains(status(r)));
                    } else if (field(tuple, "First").equals("PartOfNotification")) {
                        // the issues some notification was sent for, or those none was sent for
                        boolean part = "true".equals(field(tuple, "Second"));
                        list = filter(list, r -> notifications(field(r, "TaskID")).isEmpty() != part);
                    }
                }
                String search = text(p, "SearchBy").toLowerCase();
                list = filter(list, r -> (field(r, "LongName") + "\n" + field(r, "ServiceName") + "\n" + field(r, "DeviceName") + "\n" + field(r, "JobName")).toLowerCase().contains(search));
                return page(kind + "s", kind.equals("Device") ? "T_ScanTarget" : kind.equals("Incident") ? "T_ActiveIncidentPageElement" : "T_JobStatus",
                        sort(list, text(p, "OrderBy"), "true".equals(text(p, "ReverseOrder"))), p);
            }
            case "Device.Get":
                return array("Devices", "T_Device", filter(all("Device"), d -> values(p.get("DeviceIDList")).contains(field(d, "DeviceID"))));
            case "Device.GetAssetInfo": {
                String id = values(p.get("DeviceIDList")).get(0);
                required(one("Device", "DeviceID", id), "Unknown device " + id);
                // a device not scanned for assets yet has none
                return one("AssetInfo", "deviceId", id) != null ? write(one("AssetInfo", "deviceId", id))
                        : "<AssetInfo>" + array("AssetInfo", "T_Triplet", List.of()) + array("LastLoggedInUser", "LoggedInUser", List.of()) + "</AssetInfo>";
            }
            case "MobileDevice.LocationGet": {
                List<String> locations = new ArrayList<>();
                for (String id : values(p.get("DeviceIDs"))) {
                    Element device = required(one("Device", "DeviceID", id), "Unknown device " + id);
                    Instant from = Instant.parse(text(p, "StartDate"));
                    Instant to = Instant.parse(text(p, "EndDate"));
                    List<Element> fixes = filter(all("Location"), l -> l.getAttribute("deviceId").equals(id) && !at(l).isBefore(from) && !at(l).isAfter(to));
                    fixes.sort(Comparator.comparing(this::at).reversed());
                    List<Element> page = paged(fixes, p);
                    StringBuilder data = new StringBuilder();
                    for (Element fix : page) {
                        data.append("<Location>").append(writeChildren(fix))
                                .append(scalar("Lastfix", "string", SHOWN.format(at(fix))))
                                .append(scalar("Time", "int", at(fix).getEpochSecond())).append("</Location>");
                    }
                    locations.add("<DeviceLocation>" + scalar("DeviceID", "int", id) + scalar("DeviceName", "string", field(device, "LongName"))
                            + "<LocationData xsi:type=\"soapenc:Array\" soapenc:arrayType=\"ns:T_Location[" + page.size() + "]\">" + data + "</LocationData></DeviceLocation>");
                }
                return "<Locations xsi:type=\"soapenc:Array\" soapenc:arrayType=\"ns:T_DeviceLocation[" + locations.size() + "]\">"
                        + String.join("", locations) + "</Locations>";
            }
            case "Device.ListAssociations": {
                String id = text(p, "DeviceID");
                return scalar("DeviceID", "int", id)
                        + array("Tasks", "T_RemoteExecTask", filter(all("ScheduledTask"), t -> values(child(t, "DeviceID")).contains(id)));
            }
            case "ActiveIncident.ListNotifications": {
                List<String> tasks = values(p.get("TaskIDs"));
                return array("Notifications", "T_ActiveNotification",
                        filter(all("Notification"), n -> values(child(n, "AffectedTaskIDs")).stream().anyMatch(tasks::contains)));
            }
            case "ActiveIncident.AcknowledgeNotifications": {
                List<Element> acknowledged = filter(all("Notification"), n -> values(p.get("AntDetailIDs")).contains(field(n, "AntDetailID")));
                if (acknowledged.isEmpty()) {
                    throw new Fault("No such notification");
                }
                for (Element notification : acknowledged) {
                    acknowledgements.add(field(notification, "AntDetailID") + " note='" + text(p, "Note") + "' copied=" + text(p, "AddToDeviceNotes"));
                    set(notification, "IsAcknowledged", "true", "boolean");
                    set(notification, "AcknowledgementBy", field(session.user, "Username"), null);
                    set(notification, "AcknowledgementTime", ISO.format(Instant.now()), "dateTime");
                    set(notification, "AcknowledgementNotes", text(p, "Note"), null);
                    for (String task : values(child(notification, "AffectedTaskIDs"))) {
                        long count = notifications(task).stream().filter(n -> "true".equals(field(n, "IsAcknowledged"))).count();
                        filter(all("Incident"), i -> field(i, "TaskID").equals(task)).forEach(i -> set(i, "NumberOfAcknoledgedNotification", String.valueOf(count), null));
                    }
                    if ("true".equals(text(p, "AddToDeviceNotes"))) {
                        for (String name : values(child(notification, "AffectedDevices"))) {
                            addNote(field(one("Device", "LongName", name), "DeviceID"), session.user, text(p, "Note"));
                        }
                    }
                }
                return scalar("Result", "string", "Ok");
            }
            case "ActivityResult.List":
                return array("Results", "T_ActivityResultUI", filter(all("ActivityResult"), r -> r.getAttribute("activityId").equals(text(p, "ActivityID"))));
            case "Device.ListNotes":
                return page("Notes", "T_DeviceNote", sort(filter(all("Note"), n -> field(n, "DeviceID").equals(text(p, "DeviceID"))), "InsertionTime", true), p);
            case "Device.AddNote":
                for (String id : values(p.get("DeviceIDs"))) {
                    addNote(field(required(one("Device", "DeviceID", id), "Unknown device " + id), "DeviceID"), session.user, field(p.get("DeviceNote"), "Note"));
                }
                return scalar("Result", "string", "ok");
            case "Device.ModifyNote":
                set(required(one("Note", "DeviceNoteID", field(p.get("DeviceNote"), "DeviceNoteID")), "No such note"), "Note", field(p.get("DeviceNote"), "Note"), null);
                return scalar("Result", "string", "ok");
            case "Device.DeleteNote":
                all("Note").removeIf(n -> field(n, "DeviceID").equals(text(p, "DeviceID")) && values(p.get("DeviceNoteIDs")).contains(field(n, "DeviceNoteID")));
                return scalar("Result", "string", "ok");
            case "Task.List":
                return page("Tasks", "T_Task", sort(filter(all("Task"), t -> field(t, "DeviceID").equals(text(p, "DeviceID"))), text(p, "OrderBy"), "true".equals(text(p, "ReverseOrder"))), p);
            case "Task.GetScanDetailDescriptions":
                return array("Descriptions", "T_ScanDetailList", filter(all("ScanDetailList"), d -> d.getAttribute("taskId").equals(text(p, "TaskID"))));
            case "Task.GetLatestCooked":
                return array("Details", "T_ScanDetail", filter(all("ScanDetail"), d -> d.getAttribute("taskId").equals(text(p, "TaskID"))));
            case "Device.GetRemoteControlType": {
                List<Element> infos = new ArrayList<>();
                for (String id : values(p.get("DeviceIDs"))) {
                    infos.add(remoteControlInfo(id));
                }
                return array("Devices", "T_DeviceRemoteControlInfo", infos);
            }
            case "deviceGetRemoteControlType":
                if (elements(p.get("deviceIDs")).isEmpty()) {
                    throw new Fault("deviceIDs is a list of device ids");
                }
                return write(remoteControlInfo(values(p.get("deviceIDs")).get(0)));
            case "RemoteControlTask.Add": {
                required(one("Device", "DeviceID", field(p.get("RemoteControlTask"), "DeviceID")), "Unknown device");
                Map<String, Object> values = new TreeMap<>();
                for (Element setting : elements(all("RemoteControl").get(0))) {
                    values.put(setting.getTagName(), setting.getTextContent().trim());
                }
                values.put("RemoteControlTaskID", nextId);
                remoteControlTasks.add(String.valueOf(nextId++));
                values.put("rc_session_uuid", UUID.randomUUID());
                values.put("userName", field(session.user, "Username"));
                StringBuilder pairs = new StringBuilder();
                for (Map.Entry<String, Object> value : values.entrySet()) {
                    pairs.append("<KeyValue>").append(scalar("Key", "string", value.getKey())).append(scalar("Value", "string", value.getValue())).append("</KeyValue>");
                }
                return "<Parameters xsi:type=\"soapenc:Array\" soapenc:arrayType=\"ns:T_KeyValue[" + values.size() + "]\">" + pairs + "</Parameters>";
            }
            case "remoteControlMSPAStartEndTimeSubmit":
                // sent by the viewer when a remote-control session starts and ends
                if (!remoteControlTasks.contains(text(p, "remoteControlTaskId"))) {
                    throw new Fault("Unknown remote control task");
                }
                remoteControlTimes.add(text(p, "remoteControlTaskId") + ("true".equals(text(p, "isStart")) ? " start " : " end ") + text(p, "startOrEndTime"));
                System.out.println("   (monitoring server: remote-control task " + remoteControlTimes.get(remoteControlTimes.size() - 1) + ")");
                return scalar("return", "boolean", true);
            default:
                throw new Fault("Unknown operation " + operation);
        }
    }

    private Session session(Map<String, Element> p, String operation) throws Fault {
        Session session = sessions.get(number(p, "SessionID"));
        if (session == null || session.user == null || !(session.verified || operation.equals("userTwoStepVerificationUpdateSession"))) {
            throw new Fault("Invalid session ID");
        }
        return session;
    }

    /** A device's remote-control state; a device with no record can't be remote controlled. */
    private Element remoteControlInfo(String deviceId) throws Fault {
        Element info = one("RemoteControlInfo", "deviceID", deviceId);
        if (info == null) {
            required(one("Device", "DeviceID", deviceId), "Unknown device " + deviceId);
            info = doc.createElement("RemoteControlInfo");
            set(info, "deviceID", deviceId, "int");
            set(info, "remoteControlTaskID", "0", "int");
            set(info, "problemDescriptions", "Remote control is not set up for this device", null);
            for (String flag : List.of("isAgentConnected", "isRemoteControllable", "isDeviceRemoteControlConnected", "mspaAlive")) {
                set(info, flag, "false", "boolean");
            }
            set(info, "remoteControlConnections", null, "T_RemoteControlConnection[]");
            set(info, "remoteConnectionTypeList", null, "T_ValueLabelPair[]");
        }
        return info;
    }

    /** The notifications sent for a task. */
    private List<Element> notifications(String taskId) {
        return filter(all("Notification"), n -> values(child(n, "AffectedTaskIDs")).contains(taskId));
    }

    private void addNote(String deviceId, Element user, String text) {
        int id = 1 + all("Note").stream().mapToInt(n -> Integer.parseInt(field(n, "DeviceNoteID"))).max().orElse(0);
        Element note = doc.createElement("Note");
        set(note, "DeviceNoteID", String.valueOf(id), null);
        set(note, "DeviceID", deviceId, null);
        set(note, "InsertionTime", ISO.format(Instant.now()), "dateTime");
        set(note, "UserID", field(user, "UserID"), null);
        set(note, "Email", field(user, "Username"), null);
        set(note, "Note", text, null);
        records.computeIfAbsent("Note", k -> new ArrayList<>()).add(note);
    }

    // --- records

    private List<Element> all(String kind) {
        return records.getOrDefault(kind, new ArrayList<>());
    }

    private Element one(String kind, String key, String value) {
        for (Element record : all(kind)) {
            if (value.equals(record.hasAttribute(key) ? record.getAttribute(key) : field(record, key))) {
                return record;
            }
        }
        return null;
    }

    private static Element required(Element record, String fault) throws Fault {
        if (record == null) {
            throw new Fault(fault);
        }
        return record;
    }

    private static List<Element> filter(List<Element> list, Predicate<Element> keep) {
        return list.stream().filter(keep).collect(Collectors.toList());
    }

    private Set<String> subtree(String customerId) {
        Set<String> ids = new LinkedHashSet<>(List.of(customerId));
        for (int size = 0; size != ids.size(); ) {
            size = ids.size();
            all("Customer").stream().filter(c -> ids.contains(field(c, "ParentID"))).forEach(c -> ids.add(field(c, "CustomerID")));
        }
        return ids;
    }

    private void addDepthFirst(Element customer, List<Element> list) {
        if (customer != null) {
            list.add(customer);
            filter(all("Customer"), c -> field(c, "ParentID").equals(field(customer, "CustomerID"))).forEach(c -> addDepthFirst(c, list));
        }
    }

    private Set<String> ancestors(String customerId) {
        Set<String> ids = new LinkedHashSet<>();
        for (String id = customerId; one("Customer", "CustomerID", id) != null && ids.add(id); ) {
            id = field(one("Customer", "CustomerID", id), "ParentID");
        }
        return ids;
    }

    /**
     * The status id (1 no data, 2 stale, 3 normal, 4 warning, 5 failed, 6 misconfigured, 7
     * disconnected) of a device, from its ping Status and rollup State, or of an issue; else the
     * record's Status.
     */
    private static String status(Element record) {
        Element status = child(record, "Status");
        if (status == null || elements(status).isEmpty()) {
            return field(record, child(record, "NotifState") != null ? "NotifState" : "Status");
        }
        String ping = field(status, "Status");
        String rollup = field(status, "State");
        return ping.equals("12") ? (List.of("3", "4", "5").contains(rollup) ? rollup : "1") : ping.equals("2") ? "2"
                : List.of("10", "11").contains(ping) ? "7" : List.of("6", "8", "9").contains(ping) ? "6" : "1";
    }

    /** Sorted by the first field whose name starts with orderBy (any case), numbers as numbers. */
    private static List<Element> sort(List<Element> list, String orderBy, boolean reverse) {
        Comparator<Element> order = Comparator.comparing((Element r) -> {
            String key = orderBy.equalsIgnoreCase("status") ? status(r) : "";
            for (Element field : elements(r)) {
                if (key.isEmpty() && !orderBy.isEmpty() && field.getTagName().toLowerCase().startsWith(orderBy.toLowerCase())) {
                    key = field.getTextContent().trim();
                }
            }
            return key.matches("-?\\d{1,9}") ? String.format("%010d", Integer.parseInt(key) + 1_000_000_000) : key.toLowerCase();
        });
        list.sort(reverse ? order.reversed() : order);
        return list;
    }

    private static List<Element> paged(List<Element> list, Map<String, Element> p) {
        int offset = Math.min(Math.max(0, number(p, "Offset")), list.size());
        int limit = number(p, "Limit") <= 0 ? list.size() : number(p, "Limit");
        return list.subList(offset, Math.min(list.size(), offset + limit));
    }

    private Instant at(Element record) {
        return started.plus(duration(record.getAttribute("at")));
    }

    private static Duration duration(String relative) {
        long amount = Long.parseLong(relative.substring(0, relative.length() - 1));
        char unit = relative.charAt(relative.length() - 1);
        return unit == 'd' ? Duration.ofDays(amount) : unit == 'h' ? Duration.ofHours(amount) : Duration.ofMinutes(amount);
    }

    /** A field with an attribute at gets that time as its text: a dateTime, else as shown to people. */
    private void resolveDates(Element element) {
        if (element.hasAttribute("at") && elements(element).isEmpty()) {
            element.setTextContent((element.getAttribute("t").equals("dateTime") ? ISO : SHOWN).format(at(element)));
        }
        elements(element).forEach(this::resolveDates);
    }

    /** Sets (or adds) record's child name to value; returns the child. */
    private Element set(Element record, String name, String value, String type) {
        Element field = child(record, name);
        if (field == null) {
            field = (Element) record.appendChild(doc.createElement(name));
        }
        if (value != null) {
            field.setTextContent(value);
        }
        if (type != null) {
            field.setAttribute("t", type);
        }
        return field;
    }

    private static List<Element> elements(Node parent) {
        List<Element> list = new ArrayList<>();
        for (Node node = parent == null ? null : parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                list.add((Element) node);
            }
        }
        return list;
    }

    private static Element child(Element parent, String name) {
        for (Element element : elements(parent)) {
            if (name.equals(element.getLocalName() != null ? element.getLocalName() : element.getTagName())) {
                return element;
            }
        }
        return null;
    }

    private static String field(Element record, String name) {
        Element field = record == null ? null : child(record, name);
        return field == null ? "" : field.getTextContent().trim();
    }

    // --- request parameters

    private static String text(Map<String, Element> p, String name) {
        return p.containsKey(name) ? p.get(name).getTextContent().trim() : "";
    }

    private static int number(Map<String, Element> p, String name) {
        return text(p, name).isEmpty() ? 0 : Integer.parseInt(text(p, name));
    }

    /** The texts of an array's items, or a bare value as a list of one. */
    private static List<String> values(Element value) {
        if (value == null) {
            return new ArrayList<>();
        }
        if (elements(value).isEmpty()) {
            return value.getTextContent().trim().isEmpty() ? new ArrayList<>() : List.of(value.getTextContent().trim());
        }
        return elements(value).stream().map(e -> e.getTextContent().trim()).collect(Collectors.toList());
    }

    // --- the reply

    private static String scalar(String name, String type, Object value) {
        return "<" + name + " xsi:type=\"xsd:" + type + "\">" + escape(String.valueOf(value)) + "</" + name + ">";
    }

    private static String array(String name, String type, List<Element> items) {
        StringBuilder xml = new StringBuilder("<" + name + " xsi:type=\"soapenc:Array\" soapenc:arrayType=\"ns:" + type + "[" + items.size() + "]\">");
        for (Element item : items) {
            xml.append(write(item));
        }
        return xml.append("</").append(name).append(">").toString();
    }

    /** The page of the list that Offset and Limit ask for, and the list's full length. */
    private static String page(String name, String type, List<Element> list, Map<String, Element> p) {
        return array(name, type, paged(list, p)) + scalar("TotalCount", "int", list.size());
    }

    private static String write(Element element) {
        String name = element.getTagName();
        String type = element.getAttribute("t");
        StringBuilder xml = new StringBuilder("<").append(name);
        if (type.equals("nil")) {
            return xml.append(" xsi:nil=\"true\"/>").toString();
        } else if (type.endsWith("[]")) {
            String item = type.substring(0, type.length() - 2);
            xml.append(" xsi:type=\"soapenc:Array\" soapenc:arrayType=\"").append(XSD.contains(item) ? "xsd:" : "ns:")
                    .append(item).append('[').append(elements(element).size()).append("]\"");
        } else if (!type.isEmpty()) {
            xml.append(" xsi:type=\"xsd:").append(type).append('"');
        }
        xml.append('>').append(elements(element).isEmpty() ? escape(element.getTextContent().trim()) : writeChildren(element));
        return xml.append("</").append(name).append('>').toString();
    }

    private static String writeChildren(Element element) {
        return elements(element).stream().map(MonitoringServer::write).collect(Collectors.joining());
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
