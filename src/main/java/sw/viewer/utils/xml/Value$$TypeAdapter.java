package sw.viewer.utils.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;

/**
 * Maps one registry value {@code <v>} of a Regedit reply: child elements n, t and d.
 */
public class Value$$TypeAdapter implements TypeAdapter<Value> {
  private final NestedChildElementBinder<Value> element = new NestedChildElementBinder<>(false) {{
    childElementBinders = new HashMap<>();
    childElementBinders.put("n", (reader, config, value) -> value.n = XmlText.read(reader));
    childElementBinders.put("t", (reader, config, value) -> value.t = XmlText.read(reader));
    childElementBinders.put("d", (reader, config, value) -> value.d = XmlText.read(reader));
  }};

  @Override
  public Value fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    Value value = new Value();
    element.fromXml(reader, config, value);
    return value;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, Value value,
      String name) throws IOException {
    if (value != null) {
      writer.beginElement(name == null ? "v" : name);
      XmlText.write(writer, "n", value.n);
      XmlText.write(writer, "t", value.t);
      XmlText.write(writer, "d", value.d);
      writer.endElement();
    }
  }
}
