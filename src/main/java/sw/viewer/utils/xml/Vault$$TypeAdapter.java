package sw.viewer.utils.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;

/**
 * Maps one {@code <vault>}: child elements uid and name, and its secrets in {@code <secrets>}, each
 * read and written by the Secret adapter.
 */
public class Vault$$TypeAdapter implements TypeAdapter<Vault> {
  private final NestedChildElementBinder<Vault> element = new NestedChildElementBinder<>(false) {{
    childElementBinders = new HashMap<>();
    childElementBinders.put("uid", (reader, config, value) -> value.uid = XmlText.read(reader));
    childElementBinders.put("name", (reader, config, value) -> value.name = XmlText.read(reader));
    childElementBinders.put("secrets", new NestedChildElementBinder<>(false) {{
      childElementBinders = new HashMap<>();
      childElementBinders.put("secret", (reader, config, value) ->
          value.secrets.add(config.getTypeAdapter(Secret.class).fromXml(reader, config)));
    }});
  }};

  @Override
  public Vault fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    Vault value = new Vault();
    element.fromXml(reader, config, value);
    return value;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, Vault value,
      String name) throws IOException {
    if (value != null) {
      writer.beginElement(name == null ? "vault" : name);
      XmlText.write(writer, "uid", value.uid);
      XmlText.write(writer, "name", value.name);
      writer.beginElement("secrets");
      for (Secret secret : value.secrets) {
        config.getTypeAdapter(Secret.class).toXml(writer, config, secret, "secret");
      }
      writer.endElement();
      writer.endElement();
    }
  }
}
