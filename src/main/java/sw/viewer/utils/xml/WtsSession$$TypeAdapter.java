package sw.viewer.utils.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;

/**
 * Maps one {@code <session>} of the terminal-session list: id, state and the three paths.
 */
public class WtsSession$$TypeAdapter implements TypeAdapter<WtsSession> {
  private final NestedChildElementBinder<WtsSession> element = new NestedChildElementBinder<>(false) {{
    childElementBinders = new HashMap<>();
    childElementBinders.put("id", (reader, config, value) -> value.setId(XmlText.read(reader)));
    childElementBinders.put("state", (reader, config, value) ->
        value.setState(XmlText.read(reader)));
    childElementBinders.put("homepath", (reader, config, value) ->
        value.setHomePath(XmlText.read(reader)));
    childElementBinders.put("desktoppath", (reader, config, value) ->
        value.setDesktopPath(XmlText.read(reader)));
    childElementBinders.put("documentspath", (reader, config, value) ->
        value.setDocumentsPath(XmlText.read(reader)));
  }};

  @Override
  public WtsSession fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    WtsSession value = new WtsSession();
    element.fromXml(reader, config, value);
    return value;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, WtsSession value,
      String name) throws IOException {
    if (value != null) {
      writer.beginElement(name == null ? "session" : name);
      XmlText.write(writer, "id", value.getId());
      XmlText.write(writer, "state", value.getState());
      XmlText.write(writer, "homepath", value.getHomePath());
      XmlText.write(writer, "desktoppath", value.getDesktopPath());
      XmlText.write(writer, "documentspath", value.getDocumentsPath());
      writer.endElement();
    }
  }
}
