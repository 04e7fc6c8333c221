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
 * Maps the dashboard's {@code <mboard>}: child elements m (manufacturer) and mdl (model).
 */
public class SystemInfoMothernoard$$TypeAdapter implements TypeAdapter<SystemInfoMothernoard> {
  private final NestedChildElementBinder<SystemInfoMothernoard> element = new NestedChildElementBinder<>(false) {{
    childElementBinders = new HashMap<>();
    childElementBinders.put("m", (reader, config, value) ->
        value.setManufacturer(XmlText.read(reader)));
    childElementBinders.put("mdl", (reader, config, value) -> value.setModel(XmlText.read(reader)));
  }};

  @Override
  public SystemInfoMothernoard fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    SystemInfoMothernoard value = new SystemInfoMothernoard();
    element.fromXml(reader, config, value);
    return value;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, SystemInfoMothernoard value,
      String name) throws IOException {
    if (value != null) {
      writer.beginElement(name == null ? "mboard" : name);
      XmlText.write(writer, "m", value.getManufacturer());
      XmlText.write(writer, "mdl", value.getModel());
      writer.endElement();
    }
  }
}
