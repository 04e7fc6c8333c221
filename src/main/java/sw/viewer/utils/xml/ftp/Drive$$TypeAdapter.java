package sw.viewer.utils.xml.ftp;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;

/**
 * Maps one {@code <drive>} of a drive listing: its name attribute, kept raw like File's.
 */
public class Drive$$TypeAdapter implements TypeAdapter<Drive> {
  private final NestedChildElementBinder<Drive> element = new NestedChildElementBinder<>(false) {{
    attributeBinders = new HashMap<>();
    attributeBinders.put("name", (reader, config, value) ->
        value.setName(reader.nextAttributeValue()));
  }};

  @Override
  public Drive fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    Drive value = new Drive();
    element.fromXml(reader, config, value);
    return value;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, Drive value,
      String name) throws IOException {
    if (value != null) {
      writer.beginElement(name == null ? "drive" : name);
      if (value.getName() != null) {
        writer.attribute("name", value.getName());
      }
      writer.endElement();
    }
  }
}
