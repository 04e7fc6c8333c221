/*
 * Maps a SystemInfoDashboard to and from XML with the TikXml reader and writer. The constructor
 * builds a table that links each child tag name to a binder. A binder reads that child through the
 * adapter that the TikXmlConfig holds for its type and stores it on the object. List fields sit
 * under wrapper tags such as drvs, and their nested binders append one item for each inner drv
 * tag. fromXml walks the attributes and then the children, looking each tag up in the table, and
 * toXml writes the same tag names back so its output can be read again.
 */
package sw.viewer.utils.xml.systeminfo;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.TypeAdapterNotFoundException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("all")
public class SystemInfoDashboard$$TypeAdapter implements TypeAdapter<SystemInfoDashboard> {
  /**
   * Keyed by the exact child tag names directly under this element. The HashMap lookup is
   * case-sensitive, so a tag spelled any other way counts as unknown in fromXml.
   */
  private Map<String, ChildElementBinder<SystemInfoDashboard>> childElementBinders = new HashMap<>();

  public SystemInfoDashboard$$TypeAdapter() {
    // Each single-object binder replaces the whole field, so a repeated tag keeps only the last
    // one: two <mboard> children leave only the second SystemInfoMothernoard.
    childElementBinders.put("mboard", new ChildElementBinder<SystemInfoDashboard>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoDashboard value) throws IOException {
        // The child adapter is fetched from scope on each call, so whatever adapter the config
        // holds for that type at parse time is the one used.
        value.setMotherboard(scope.getTypeAdapter(SystemInfoMothernoard.class).fromXml(reader, scope));
      }
    });
    childElementBinders.put("memory", new ChildElementBinder<SystemInfoDashboard>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoDashboard value) throws IOException {
        value.setMem(scope.getTypeAdapter(SystemInfoDashMem.class).fromXml(reader, scope));
      }
    });
    childElementBinders.put("os", new ChildElementBinder<SystemInfoDashboard>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoDashboard value) throws IOException {
        value.setOs(scope.getTypeAdapter(SystemInfoOS.class).fromXml(reader, scope));
      }
    });
    // Wrapper tags get a nested binder whose own map lists the item tags expected inside. For
    // example, <drvs><drv/><drv/></drvs> is read as two SystemInfoDashDrive entries, and the
    // wrapper itself maps to no field.
    childElementBinders.put("drvs", new NestedChildElementBinder<SystemInfoDashboard>(false) {{
      childElementBinders = new HashMap<>();
      childElementBinders.put("drv", new ChildElementBinder<SystemInfoDashboard>() {
        @Override public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoDashboard value) throws
            IOException {
          // The null check matters only if the list was set to null, since a fresh
          // SystemInfoDashboard already holds an empty list. Items are appended, so a second
          // <drvs> block adds to the first instead of replacing it.
          if (value.getDrv() == null) {
            value.setDrv(new ArrayList<>());
          }
          value.getDrv().add(scope.getTypeAdapter(SystemInfoDashDrive.class).fromXml(reader, scope));
        }
      });
    }});
    childElementBinders.put("bios", new ChildElementBinder<SystemInfoDashboard>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoDashboard value) throws IOException {
        value.setBios(scope.getTypeAdapter(SystemInfoBios.class).fromXml(reader, scope));
      }
    });
    childElementBinders.put("cpus", new NestedChildElementBinder<SystemInfoDashboard>(false) {{
      childElementBinders = new HashMap<>();
      childElementBinders.put("cpu", new ChildElementBinder<SystemInfoDashboard>() {
        @Override public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoDashboard value) throws
            IOException {
          // Same append rule as for drives: every <cpu> adds one SystemInfoCpuDash, and the list
          // is created only when it is null.
          if (value.getCpu() == null) {
            value.setCpu(new ArrayList<>());
          }
          value.getCpu().add(scope.getTypeAdapter(SystemInfoCpuDash.class).fromXml(reader, scope));
        }
      });
    }});
    childElementBinders.put("vcs", new NestedChildElementBinder<SystemInfoDashboard>(false) {{
      childElementBinders = new HashMap<>();
      childElementBinders.put("vc", new ChildElementBinder<SystemInfoDashboard>() {
        @Override public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoDashboard value) throws
            IOException {
          if (value.getVc() == null) {
            value.setVc(new ArrayList<>());
          }
          value.getVc().add(scope.getTypeAdapter(SystemInfoGraphicsCard.class).fromXml(reader, scope));
        }
      });
    }});
    childElementBinders.put("netadapters", new NestedChildElementBinder<SystemInfoDashboard>(false) {{
      childElementBinders = new HashMap<>();
      childElementBinders.put("netad", new ChildElementBinder<SystemInfoDashboard>() {
        @Override public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoDashboard value) throws
            IOException {
          if (value.getNetad() == null) {
            value.setNetad(new ArrayList<>());
          }
          value.getNetad().add(scope.getTypeAdapter(SystemInfoNetworkAdapter.class).fromXml(reader, scope));
        }
      });
    }});
    childElementBinders.put("cs", new ChildElementBinder<SystemInfoDashboard>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoDashboard value) throws IOException {
        value.setCs(scope.getTypeAdapter(SystemInfoCS.class).fromXml(reader, scope));
      }
    });
    childElementBinders.put("winupdt", new ChildElementBinder<SystemInfoDashboard>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoDashboard value) throws IOException {
        value.setUpdates(scope.getTypeAdapter(SystemInfoWinUpdates.class).fromXml(reader, scope));
      }
    });
    // antispys and avs both read their items with the SystemInfoDashVirus adapter, so only the
    // wrapper and item tag names decide which list an entry lands in.
    childElementBinders.put("antispys", new NestedChildElementBinder<SystemInfoDashboard>(false) {{
      childElementBinders = new HashMap<>();
      childElementBinders.put("antispy", new ChildElementBinder<SystemInfoDashboard>() {
        @Override public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoDashboard value) throws
            IOException {
          if (value.getAntispy() == null) {
            value.setAntispy(new ArrayList<>());
          }
          value.getAntispy().add(scope.getTypeAdapter(SystemInfoDashVirus.class).fromXml(reader, scope));
        }
      });
    }});
    childElementBinders.put("browser", new ChildElementBinder<SystemInfoDashboard>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoDashboard value) throws IOException {
        value.setBrowser(scope.getTypeAdapter(SystemInfoDashBrowser.class).fromXml(reader, scope));
      }
    });
    childElementBinders.put("avs", new NestedChildElementBinder<SystemInfoDashboard>(false) {{
      childElementBinders = new HashMap<>();
      childElementBinders.put("av", new ChildElementBinder<SystemInfoDashboard>() {
        @Override public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoDashboard value) throws
            IOException {
          if (value.getAv() == null) {
            value.setAv(new ArrayList<>());
          }
          value.getAv().add(scope.getTypeAdapter(SystemInfoDashVirus.class).fromXml(reader, scope));
        }
      });
    }});
  }

  /**
   * Starts from a new SystemInfoDashboard, whose constructor already fills every field with an
   * empty object or list, then overwrites or appends only what the XML contains. A missing <os>
   * child therefore leaves an empty SystemInfoOS, not null. The caller has already entered this
   * element and calls endElement after this returns, as the loop below does for each child.
   */
  @Override
  @SuppressWarnings("CyclomaticComplexity")
  public SystemInfoDashboard fromXml(XmlReader reader, TikXmlConfig scope) throws IOException {
    SystemInfoDashboard value = new SystemInfoDashboard();
    // No attribute is mapped. With exceptionOnUnreadXml on, any attribute fails unless its name
    // starts with xmlns, which lets namespace declarations pass; otherwise every attribute value
    // is skipped.
    while (reader.hasAttribute()) {
      String name = reader.nextAttributeName();
      if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '"+name+"' at path " + reader
            .getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      } else {
        reader.skipAttributeValue();
      }
    }
    // Runs until the reader reports neither a child element nor text, which marks the end of this
    // element's content. The order of children does not matter because each one is found by name.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String tagName = reader.nextElementName();
        ChildElementBinder<SystemInfoDashboard> binder = childElementBinders.get(tagName);
        if (binder != null) {
          // The binder consumes the child's content and this loop closes the child, so binders
          // must not call endElement themselves.
          binder.fromXml(reader, scope, value);
          reader.endElement();
        } else if (scope.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <"+tagName+"> at path '" + reader
              .getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipRemainingElement(); // Skip over this unrecognized tag and all of its content and children.
        }
      } else if (reader.hasTextContent()) {
        // Text between child tags is not mapped either and follows the same exceptionOnUnreadXml
        // switch as unknown tags.
        if (scope.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader
              .getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipTextContent();
        }
      } else {
        break;
      }
    }
    return value;
  }

  /**
   * Writes nothing when value is null. Otherwise nameOverride lets a parent choose the tag, which
   * defaults to systemInfoDashboard. Single objects are written only when non-null, but the six
   * wrapper tags are always written, so a null or empty list still yields an empty <cpus> element
   * that reads back as no items.
   */
  @Override
  @SuppressWarnings("CyclomaticComplexity")
  public void toXml(XmlWriter writer, TikXmlConfig scope, SystemInfoDashboard value, String nameOverride) throws
      IOException {
    if (value != null) {
      if (nameOverride == null) {
        writer.beginElement("systemInfoDashboard");
      } else {
        writer.beginElement(nameOverride);
      }
      // Output order is mboard, memory and os, then the six wrappers, then bios, cs, winupdt and
      // browser. fromXml accepts any order, so this order only shapes the text.
      if (value.getMotherboard() != null) {
        scope.getTypeAdapter(SystemInfoMothernoard.class)
            .toXml(writer, scope, value.getMotherboard(), "mboard");
      }
      if (value.getMem() != null) {
        scope.getTypeAdapter(SystemInfoDashMem.class).toXml(writer, scope, value.getMem(), "memory");
      }
      if (value.getOs() != null) {
        scope.getTypeAdapter(SystemInfoOS.class).toXml(writer, scope, value.getOs(), "os");
      }
      // Each item is written under the inner tag that the constructor's nested binder expects,
      // such as drv inside drvs, which keeps toXml output readable by fromXml.
      writer.beginElement("drvs");
      if (value.getDrv() != null) {
        java.util.List<sw.viewer.utils.xml.systeminfo.SystemInfoDashDrive> list = value.getDrv();
        int size = list.size();
        for (int i = 0; i < size; i++) {
          sw.viewer.utils.xml.systeminfo.SystemInfoDashDrive item = list.get(i);
          scope.getTypeAdapter(SystemInfoDashDrive.class).toXml(writer, scope, item, "drv");
        }
      }
      writer.endElement();
      writer.beginElement("cpus");
      if (value.getCpu() != null) {
        java.util.List<sw.viewer.utils.xml.systeminfo.SystemInfoCpuDash> list = value.getCpu();
        int size = list.size();
        for (int i = 0; i < size; i++) {
          sw.viewer.utils.xml.systeminfo.SystemInfoCpuDash item = list.get(i);
          scope.getTypeAdapter(SystemInfoCpuDash.class).toXml(writer, scope, item, "cpu");
        }
      }
      writer.endElement();
      writer.beginElement("vcs");
      if (value.getVc() != null) {
        java.util.List<sw.viewer.utils.xml.systeminfo.SystemInfoGraphicsCard> list = value.getVc();
        int size = list.size();
        for (int i = 0; i < size; i++) {
          sw.viewer.utils.xml.systeminfo.SystemInfoGraphicsCard item = list.get(i);
          scope.getTypeAdapter(SystemInfoGraphicsCard.class).toXml(writer, scope, item, "vc");
        }
      }
      writer.endElement();
      writer.beginElement("netadapters");
      if (value.getNetad() != null) {
        java.util.List<sw.viewer.utils.xml.systeminfo.SystemInfoNetworkAdapter> list = value.getNetad();
        int size = list.size();
        for (int i = 0; i < size; i++) {
          sw.viewer.utils.xml.systeminfo.SystemInfoNetworkAdapter item = list.get(i);
          scope.getTypeAdapter(SystemInfoNetworkAdapter.class).toXml(writer, scope, item, "netad");
        }
      }
      writer.endElement();
      writer.beginElement("antispys");
      if (value.getAntispy() != null) {
        java.util.List<sw.viewer.utils.xml.systeminfo.SystemInfoDashVirus> list = value.getAntispy();
        int size = list.size();
        for (int i = 0; i < size; i++) {
          sw.viewer.utils.xml.systeminfo.SystemInfoDashVirus item = list.get(i);
          scope.getTypeAdapter(SystemInfoDashVirus.class).toXml(writer, scope, item, "antispy");
        }
      }
      writer.endElement();
      writer.beginElement("avs");
      if (value.getAv() != null) {
        java.util.List<sw.viewer.utils.xml.systeminfo.SystemInfoDashVirus> list = value.getAv();
        int size = list.size();
        for (int i = 0; i < size; i++) {
          sw.viewer.utils.xml.systeminfo.SystemInfoDashVirus item = list.get(i);
          scope.getTypeAdapter(SystemInfoDashVirus.class).toXml(writer, scope, item, "av");
        }
      }
      writer.endElement();
      if (value.getBios() != null) {
        scope.getTypeAdapter(SystemInfoBios.class).toXml(writer, scope, value.getBios(), "bios");
      }
      if (value.getCs() != null) {
        scope.getTypeAdapter(SystemInfoCS.class).toXml(writer, scope, value.getCs(), "cs");
      }
      if (value.getUpdates() != null) {
        scope.getTypeAdapter(SystemInfoWinUpdates.class)
            .toXml(writer, scope, value.getUpdates(), "winupdt");
      }
      if (value.getBrowser() != null) {
        scope.getTypeAdapter(SystemInfoDashBrowser.class).toXml(writer, scope, value.getBrowser(), "browser");
      }
      // Closes the element opened at the top after all its children, matching the single
      // beginElement for this object.
      writer.endElement();
    }
  }
}
