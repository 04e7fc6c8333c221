package stubs.viewer;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in gateway's remote shell (the viewer's CommandLineProcessor): 272 opens a cmd or
 * powershell shell under a magic id and echoes id and type, 274 runs a command line (or a
 * ctrl-break) and answers with its output and the prompt, 275 closes, 276 says whether powershell
 * is installed (shell.powershell). A small shell on the disk of RemoteFiles: cd, dir, echo and
 * hostname; anything else is not recognized. Texts go escaped the viewer's way (a backslash as
 * &amp;quot;).
 */
final class RemoteShell {

    private final Gateway gateway;
    private final File disk;
    /** The current folder and type of each open shell, by magic id. */
    private final Map<String, File> folders = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();

    private RemoteShell(Gateway gateway) {
        this.gateway = gateway;
        this.disk = gateway.disk;
    }

    static void register(Gateway gateway) {
        RemoteShell shell = new RemoteShell(gateway);
        gateway.handle(272, shell::open);
        gateway.handle(274, shell::command);
        gateway.handle(275, (c, p) -> shell.folders.remove(Gateway.tag(p.text(), "magicid")));
        gateway.handle(276, (c, p) -> c.send(276, "<powershell_installed>" + gateway.settings.getProperty("shell.powershell") + "</powershell_installed>"));
    }

    private void open(Gateway.Connection c, Gateway.Packet p) throws Exception {
        String id = Gateway.tag(p.text(), "magicid");
        String type = Gateway.tag(p.text(), "shelltype");
        if (type.equals("powershell") && !gateway.settings.getProperty("shell.powershell").equals("true")) {
            c.send(273, "<magicid>" + id + "</magicid><error>2</error>");
            return;
        }
        folders.put(id, RemoteFiles.local(disk, gateway.settings.getProperty("shell.home")));
        types.put(id, type);
        c.send(272, "<magicid>" + id + "</magicid><shelltype>" + type + "</shelltype>");
        c.send(274, data(id, prompt(id)));
    }

    private void command(Gateway.Connection c, Gateway.Packet p) throws Exception {
        String id = Gateway.tag(p.text(), "magicid");
        if (!folders.containsKey(id)) {
            return;
        }
        if (p.text().contains("<ctrlbreak>true</ctrlbreak>")) {
            c.send(274, data(id, "^C\r\n" + prompt(id)));
            return;
        }
        // a batch from the phone comes as several lines, each run in turn
        StringBuilder output = new StringBuilder();
        for (String line : unescape(Gateway.tag(p.text(), "cmd")).trim().split("\r?\n")) {
            output.append(line.trim()).append("\r\n").append(run(id, line.trim())).append(prompt(id));
        }
        c.send(274, data(id, output.toString()));
    }

    private String run(String id, String line) {
        String[] words = line.split("\\s+", 2);
        String argument = (words.length > 1) ? words[1].trim() : "";
        File folder = folders.get(id);
        switch (words[0].toLowerCase()) {
            case "":
                return "";
            case "echo":
                return argument + "\r\n";
            case "hostname":
                return gateway.settings.getProperty("name") + "\r\n";
            case "cd":
            case "chdir":
                if (argument.isEmpty()) {
                    return RemoteFiles.remote(disk, folder) + "\r\n\r\n";
                }
                File target = argument.equals("..") ? folder.getParentFile()
                        : argument.contains(":") ? RemoteFiles.local(disk, argument)
                        : argument.startsWith("\\") ? RemoteFiles.local(disk, RemoteFiles.remote(disk, folder).substring(0, 2) + argument)
                        : RemoteFiles.local(disk, RemoteFiles.remote(disk, folder) + "\\" + argument);
                if (target == null || target.equals(disk)) {
                    return argument.equals("..") ? "" : "The system cannot find the path specified.\r\n\r\n";
                }
                folders.put(id, target);
                return "";
            case "dir":
            case "ls":
                StringBuilder list = new StringBuilder(" Directory of " + RemoteFiles.remote(disk, folder) + "\r\n\r\n");
                File[] entries = folder.listFiles();
                java.util.Arrays.sort(entries);
                for (File entry : entries) {
                    list.append(entry.isDirectory() ? String.format("%-14s", "<DIR>") : String.format("%14d", entry.length()))
                            .append(' ').append(entry.getName()).append("\r\n");
                }
                return list.append("\r\n").toString();
            default:
                return "'" + words[0] + "' is not recognized as an internal or external command,\r\noperable program or batch file.\r\n\r\n";
        }
    }

    private String prompt(String id) {
        String path = RemoteFiles.remote(disk, folders.get(id));
        return types.get(id).equals("powershell") ? "PS " + path + "> " : path + ">";
    }

    private static String data(String id, String text) {
        String escaped = text.replace("&", "&amp;").replace("\\", "&quot;").replace("'", "&#x27;").replace(">", "&gt;").replace("<", "&lt;");
        return "<magicid>" + id + "</magicid><data>" + escaped + "</data>";
    }

    private static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&#x27;", "'").replace("&quot;", "\\").replace("&amp;", "&");
    }
}
