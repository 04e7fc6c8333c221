package sw.viewer.utils.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;

/**
 * Maps a permission element such as {@code <keyboard value="1"/>}: its value attribute.
 */
public class AttributeField$$TypeAdapter implements TypeAdapter<AttributeField> {
  private final NestedChildElementBinder<AttributeField> element = new NestedChildElementBinder<>(false) {{
    attributeBinders = new HashMap<>();
    attributeBinders.put("value", (reader, config, value) ->
        value.value = reader.nextAttributeValue());
  }};

  @Override
  public AttributeField fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    AttributeField value = new AttributeField();
    element.fromXml(reader, config, value);
    return value;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, AttributeField value,
      String name) throws IOException {
    if (value != null) {
      writer.beginElement(name == null ? "attributeField" : name);
      if (value.value != null) {
        writer.attribute("value", value.value);
      }
      writer.endElement();
    }
  }
}
