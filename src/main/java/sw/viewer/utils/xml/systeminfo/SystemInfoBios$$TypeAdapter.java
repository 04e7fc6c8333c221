package sw.viewer.utils.xml.systeminfo;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;

import sw.viewer.utils.xml.XmlText;

/**
 * Maps the dashboard's {@code <bios>}: child elements n (name), v (version) and d (date).
 */
public class SystemInfoBios$$TypeAdapter implements TypeAdapter<SystemInfoBios> {
  private final NestedChildElementBinder<SystemInfoBios> element = new NestedChildElementBinder<>(false) {{
    childElementBinders = new HashMap<>();
    childElementBinders.put("n", (reader, config, value) -> value.setName(XmlText.read(reader)));
    childElementBinders.put("v", (reader, config, value) -> value.setVersion(XmlText.read(reader)));
    childElementBinders.put("d", (reader, config, value) -> value.setDate(XmlText.read(reader)));
  }};

  @Override
  public SystemInfoBios fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    SystemInfoBios value = new SystemInfoBios();
    element.fromXml(reader, config, value);
    return value;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, SystemInfoBios value,
      String name) throws IOException {
    if (value != null) {
      writer.beginElement(name == null ? "bios" : name);
      XmlText.write(writer, "n", value.getName());
      XmlText.write(writer, "v", value.getVersion());
      XmlText.write(writer, "d", value.getDate());
      writer.endElement();
    }
  }
}
