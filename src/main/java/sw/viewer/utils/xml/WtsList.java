package sw.viewer.utils.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * The terminal-session list reply: {@code <sessions>} holding one {@code <session>} per session.
 */
public class WtsList {
    public List<WtsSession> sessions = new ArrayList<>();
}
