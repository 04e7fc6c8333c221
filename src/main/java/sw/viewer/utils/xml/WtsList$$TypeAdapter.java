package sw.viewer.utils.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;

/**
 * Maps the terminal-session list: {@code <sessions>} with one {@code <session>} each, read and
 * written by the WtsSession adapter.
 */
public class WtsList$$TypeAdapter implements TypeAdapter<WtsList> {
  private final NestedChildElementBinder<WtsList> element = new NestedChildElementBinder<>(false) {{
    childElementBinders = new HashMap<>();
    childElementBinders.put("sessions", new NestedChildElementBinder<>(false) {{
      childElementBinders = new HashMap<>();
      childElementBinders.put("session", (reader, config, value) ->
          value.sessions.add(config.getTypeAdapter(WtsSession.class).fromXml(reader, config)));
    }});
  }};

  @Override
  public WtsList fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    WtsList value = new WtsList();
    element.fromXml(reader, config, value);
    return value;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, WtsList value,
      String name) throws IOException {
    if (value != null) {
      writer.beginElement(name == null ? "wtslist" : name);
      writer.beginElement("sessions");
      for (WtsSession session : value.sessions) {
        config.getTypeAdapter(WtsSession.class).toXml(writer, config, session, "session");
      }
      writer.endElement();
      writer.endElement();
    }
  }
}
