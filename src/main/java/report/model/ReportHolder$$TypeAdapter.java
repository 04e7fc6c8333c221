package report.model;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import sw.viewer.utils.xml.CustomError;
import sw.viewer.utils.xml.Department;
import sw.viewer.utils.xml.Tech;
import sw.viewer.utils.xml.XmlText;

/**
 * Maps the departments and techs reply: retcode into title, defaulttech ("true" offers the
 * default tech) into subtitle, departments/department and techs/tech into the lists, and
 * customerror into error, each child through its own adapter.
 */
public class ReportHolder$$TypeAdapter implements TypeAdapter<ReportHolder> {
  private final NestedChildElementBinder<ReportHolder> element = new NestedChildElementBinder<>(false) {{
    childElementBinders = new HashMap<>();
    childElementBinders.put("retcode", (reader, config, value) ->
        value.title = XmlText.read(reader));
    childElementBinders.put("defaulttech", (reader, config, value) ->
        value.subtitle = XmlText.read(reader));
    childElementBinders.put("departments", new NestedChildElementBinder<>(false) {{
      childElementBinders = new HashMap<>();
      childElementBinders.put("department", (reader, config, value) ->
          value.departments.add(config.getTypeAdapter(Department.class).fromXml(reader, config)));
    }});
    childElementBinders.put("techs", new NestedChildElementBinder<>(false) {{
      childElementBinders = new HashMap<>();
      childElementBinders.put("tech", (reader, config, value) ->
          value.techs.add(config.getTypeAdapter(Tech.class).fromXml(reader, config)));
    }});
    childElementBinders.put("customerror", (reader, config, value) ->
        value.error = config.getTypeAdapter(CustomError.class).fromXml(reader, config));
  }};

  @Override
  public ReportHolder fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    ReportHolder value = new ReportHolder();
    element.fromXml(reader, config, value);
    return value;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, ReportHolder value,
      String name) throws IOException {
    if (value != null) {
      writer.beginElement(name == null ? "reportHolder" : name);
      XmlText.write(writer, "retcode", value.title);
      XmlText.write(writer, "defaulttech", value.subtitle);
      writeAll(writer, config, "departments", "department", Department.class, value.departments);
      writeAll(writer, config, "techs", "tech", Tech.class, value.techs);
      if (value.error != null) {
        config.getTypeAdapter(CustomError.class).toXml(writer, config, value.error, "customerror");
      }
      writer.endElement();
    }
  }

  private static <T> void writeAll(XmlWriter writer, TikXmlConfig config, String listTag, String tag,
      Class<T> type, List<T> items) throws IOException {
    writer.beginElement(listTag);
    for (T item : items) {
      config.getTypeAdapter(type).toXml(writer, config, item, tag);
    }
    writer.endElement();
  }
}
