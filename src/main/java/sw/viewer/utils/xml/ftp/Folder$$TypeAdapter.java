package sw.viewer.utils.xml.ftp;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;

/**
 * Maps one {@code <folder>} of a folder listing. Like File, its values are attributes, kept raw:
 * name, hdate, ldate and attr.
 */
public class Folder$$TypeAdapter implements TypeAdapter<Folder> {
  private final NestedChildElementBinder<Folder> element = new NestedChildElementBinder<>(false) {{
    attributeBinders = new HashMap<>();
    attributeBinders.put("name", (reader, config, value) ->
        value.setName(reader.nextAttributeValue()));
    attributeBinders.put("hdate", (reader, config, value) ->
        value.setHdate(reader.nextAttributeValue()));
    attributeBinders.put("ldate", (reader, config, value) ->
        value.setLdate(reader.nextAttributeValue()));
    attributeBinders.put("attr", (reader, config, value) ->
        value.setAttr(reader.nextAttributeValue()));
  }};

  @Override
  public Folder fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    Folder value = new Folder();
    element.fromXml(reader, config, value);
    return value;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, Folder value,
      String name) throws IOException {
    if (value != null) {
      writer.beginElement(name == null ? "folder" : name);
      if (value.getName() != null) {
        writer.attribute("name", value.getName());
      }
      if (value.getHdate() != null) {
        writer.attribute("hdate", value.getHdate());
      }
      if (value.getLdate() != null) {
        writer.attribute("ldate", value.getLdate());
      }
      if (value.getAttr() != null) {
        writer.attribute("attr", value.getAttr());
      }
      writer.endElement();
    }
  }
}
