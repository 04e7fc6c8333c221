package sw.viewer.utils.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;

/**
 * Maps one {@code <resolution>} of a monitor: child elements width and height.
 */
public class ResolutionInfo$$TypeAdapter implements TypeAdapter<ResolutionInfo> {
  private final NestedChildElementBinder<ResolutionInfo> element = new NestedChildElementBinder<>(false) {{
    childElementBinders = new HashMap<>();
    childElementBinders.put("width", (reader, config, value) -> value.width = XmlText.read(reader));
    childElementBinders.put("height", (reader, config, value) ->
        value.height = XmlText.read(reader));
  }};

  @Override
  public ResolutionInfo fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    ResolutionInfo value = new ResolutionInfo();
    element.fromXml(reader, config, value);
    return value;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, ResolutionInfo value,
      String name) throws IOException {
    if (value != null) {
      writer.beginElement(name == null ? "resolution" : name);
      XmlText.write(writer, "width", value.width);
      XmlText.write(writer, "height", value.height);
      writer.endElement();
    }
  }
}
