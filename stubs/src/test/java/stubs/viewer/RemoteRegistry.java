package stubs.viewer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The stand-in gateway's registry (the viewer's RegistryProcessor), a small tree read from
 * stubs/data/viewer/registry.txt and changed by the viewer for the gateway's life. Each request is
 * a regedit document (rootkey, keyname, valuename, keys/k/n, values/v/n,t,d) under the command
 * that names it, answered under the same command with retcode 0, or 2 when the key or value is not
 * there (183 when the new name is taken): 384 the key's subkeys, 385 its values, 386 create the
 * subkey named in keys, 387 delete the key, 388 rename it to the name in keys, 389 set the value
 * in values, 390 delete valuename, 391 rename valuename to the name in values.
 */
final class RemoteRegistry {

    /** Each key's path (ROOT\a\b) and its values by name: {type, data}. */
    private final Map<String, Map<String, String[]>> keys = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    private RemoteRegistry(Gateway gateway) throws IOException {
        for (String line : Files.readAllLines(new File(gateway.data, "registry.txt").toPath(), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\|", -1);
            String path = "";
            for (String part : parts[0].split("\\\\")) {
                path = path.isEmpty() ? part : path + "\\" + part;
                keys.computeIfAbsent(path, k -> new LinkedHashMap<>());
            }
            if (parts.length == 4) {
                keys.get(path).put(parts[1], new String[]{parts[2], parts[3]});
            }
        }
    }

    static void register(Gateway gateway) throws IOException {
        RemoteRegistry registry = new RemoteRegistry(gateway);
        for (int command = 384; command <= 391; command++) {
            gateway.handle(command, (c, p) -> c.send(p.type, registry.answer(p.type, p.text())));
        }
    }

    private synchronized String answer(int command, String request) {
        String root = text(request, "rootkey");
        String keyName = text(request, "keyname");
        String path = keyName.isEmpty() ? root : root + "\\" + keyName;
        String valueName = text(request, "valuename");
        String keyGiven = text(Gateway.tag(request, "keys"), "n");
        String values = Gateway.tag(request, "values");
        Map<String, String[]> key = keys.get(path);
        StringBuilder reply = new StringBuilder("<regedit><rootkey>" + RemoteFiles.escape(root) + "</rootkey><keyname>"
                + RemoteFiles.escape(keyName) + "</keyname>");
        String retcode = "0";
        if (key == null && command != 386) {
            retcode = "2";
        } else if (command == 384) {
            reply.append("<keys>");
            for (String child : keys.keySet()) {
                if (child.startsWith(path + "\\") && child.indexOf('\\', path.length() + 1) < 0) {
                    reply.append("<k><n>").append(RemoteFiles.escape(child.substring(path.length() + 1))).append("</n></k>");
                }
            }
            reply.append("</keys>");
        } else if (command == 385) {
            reply.append("<values>");
            for (Map.Entry<String, String[]> value : key.entrySet()) {
                reply.append("<v><n>").append(RemoteFiles.escape(value.getKey())).append("</n><t>").append(value.getValue()[0])
                        .append("</t><d>").append(RemoteFiles.escape(value.getValue()[1])).append("</d></v>");
            }
            reply.append("</values>");
        } else if (command == 386) {
            retcode = (key == null) ? "2" : (keys.putIfAbsent(path + "\\" + keyGiven, new LinkedHashMap<>()) == null) ? "0" : "183";
        } else if (command == 387 || command == 388) {
            String renamed = path.substring(0, path.lastIndexOf('\\') + 1) + keyGiven;
            if (command == 388 && keys.containsKey(renamed)) {
                retcode = "183";
            } else {
                for (String child : keys.keySet().toArray(new String[0])) {
                    if (child.equalsIgnoreCase(path) || child.toLowerCase().startsWith(path.toLowerCase() + "\\")) {
                        Map<String, String[]> moved = keys.remove(child);
                        if (command == 388) {
                            keys.put(renamed + child.substring(path.length()), moved);
                        }
                    }
                }
            }
        } else if (command == 389) {
            key.put(text(values, "n"), new String[]{text(values, "t"), text(values, "d")});
        } else if (!key.containsKey(valueName)) {
            retcode = "2";
        } else if (command == 390) {
            key.remove(valueName);
        } else if (key.containsKey(text(values, "n"))) {
            retcode = "183";
        } else {
            key.put(text(values, "n"), key.remove(valueName));
        }
        return reply.append("<retcode>").append(retcode).append("</retcode></regedit>").toString();
    }

    private static String text(String xml, String tag) {
        return Gateway.tag(xml, tag).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }
}
