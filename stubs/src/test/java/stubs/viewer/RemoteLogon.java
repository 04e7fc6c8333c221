package stubs.viewer;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The stand-in gateway's logon screen (the viewer's RDProcessor, 305 and 306): with logon 1 the
 * remote computer sits at its logon screen, and once the session is ready its credential provider
 * says it is up (305). Credentials the viewer enters there (305: {@code <user>} and {@code <pass>},
 * or a vault secret {@code <secret>} holding {@code <username>} and {@code <passwd>}, Base64 with
 * "=" written as "-") log the OS user of remote.properties on (auth.user as user, DOMAIN\\user or
 * user@domain, auth.password), and the provider goes (306); other credentials leave it up.
 */
final class RemoteLogon {

    static void register(Gateway gateway) {
        gateway.handle(305, (c, p) -> {
            String text = p.text();
            boolean secret = text.contains("<secret>");
            if (secret) {
                text = decode(Gateway.tag(text, "secret"));
            }
            String user = decode(Gateway.tag(text, secret ? "username" : "user"));
            String password = decode(Gateway.tag(text, secret ? "passwd" : "pass"));
            String name = gateway.settings.getProperty("auth.user"), domain = gateway.settings.getProperty("auth.domain");
            if (password.equals(gateway.settings.getProperty("auth.password")) && (user.equalsIgnoreCase(name)
                    || user.equalsIgnoreCase(domain + "\\" + name) || user.equalsIgnoreCase(name + "@" + domain))) {
                c.send(306, "");
            }
        });
    }

    /** Once the session is ready: the logon screen's credential provider, when logon is 1. */
    static void show(Gateway.Connection c, Gateway gateway) throws Exception {
        if (gateway.settings.getProperty("logon", "0").equals("1")) {
            c.send(305, "<credential_provider/>");
        }
    }

    private static String decode(String text) {
        return new String(Base64.getDecoder().decode(text.replace('-', '=')), StandardCharsets.UTF_8);
    }
}
