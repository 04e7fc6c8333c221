package stubs.viewer;

/**
 * The stand-in gateway's remote user in the chat (the viewer's ChatProcessor): the user's name
 * (99, chat.name) goes out when the viewer sends its icon (100) at the session's start; to each
 * message the technician sends (96, or 105 from agents of version 45000 on) the user types (97)
 * for chat.typing ms, stops (98) and answers with chat.reply (96), the message put for {msg}.
 */
final class RemoteChat {

    private RemoteChat() {
    }

    static void register(Gateway gateway) {
        Gateway.Handler answer = (c, p) -> {
            String message = (p.type == 105) ? Gateway.tag(p.text(), "msg") : p.text();
            Thread user = new Thread(() -> {
                try {
                    c.send(97, " ");
                    Thread.sleep(Long.parseLong(gateway.settings.getProperty("chat.typing")));
                    c.send(98, " ");
                    c.send(96, gateway.settings.getProperty("chat.reply").replace("{msg}", message));
                } catch (Exception e) {
                    gateway.errors.add("chat: " + e);
                }
            }, "Gateway stand-in chat");
            user.setDaemon(true);
            user.start();
        };
        gateway.handle(100, (c, p) -> c.send(99, gateway.settings.getProperty("chat.name")));
        gateway.handle(96, answer);
        gateway.handle(105, answer);
    }
}
