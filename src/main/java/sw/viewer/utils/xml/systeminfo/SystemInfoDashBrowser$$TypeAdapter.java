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
 * Maps the dashboard's {@code <browser>}: child elements n (name), p (path) and v (version).
 */
public class SystemInfoDashBrowser$$TypeAdapter implements TypeAdapter<SystemInfoDashBrowser> {
  private final NestedChildElementBinder<SystemInfoDashBrowser> element = new NestedChildElementBinder<>(false) {{
    childElementBinders = new HashMap<>();
    childElementBinders.put("n", (reader, config, value) -> value.setName(XmlText.read(reader)));
    childElementBinders.put("p", (reader, config, value) -> value.setPath(XmlText.read(reader)));
    childElementBinders.put("v", (reader, config, value) -> value.setVersion(XmlText.read(reader)));
  }};

  @Override
  public SystemInfoDashBrowser fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    SystemInfoDashBrowser value = new SystemInfoDashBrowser();
    element.fromXml(reader, config, value);
    return value;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, SystemInfoDashBrowser value,
      String name) throws IOException {
    if (value != null) {
      writer.beginElement(name == null ? "browser" : name);
      XmlText.write(writer, "n", value.getName());
      XmlText.write(writer, "p", value.getPath());
      XmlText.write(writer, "v", value.getVersion());
      writer.endElement();
    }
  }
}
