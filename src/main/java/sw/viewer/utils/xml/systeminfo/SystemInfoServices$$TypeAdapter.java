/*
 * Maps a SystemInfoServices to and from XML as two wrapper elements: servs holds serv items that
 * go into the srvcMac list, and srvcs holds srvc items that go into the srvc list. Each item is
 * parsed and written by the adapter the config returns for SystemInfoService, so the per-service
 * format is defined there. Reading appends items to the instance's existing lists and accepts the
 * wrappers in any order. Writing always emits both wrappers, even empty ones.
 */
package sw.viewer.utils.xml.systeminfo;

import com.tickaroo.tikxml.TypeAdapterNotFoundException;
import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemInfoServices$$TypeAdapter implements TypeAdapter<SystemInfoServices> {
  private Map<String, ChildElementBinder<SystemInfoServices>> childElementBinders = new HashMap<>();

  public SystemInfoServices$$TypeAdapter() {
    // Inside this anonymous subclass, childElementBinders resolves to the nested binder's own
    // inherited map, not the adapter's. The initializer gives it only the serv tag, so serv is
    // matched only inside servs.
    childElementBinders.put("servs", new NestedChildElementBinder<SystemInfoServices>(false) {
      {
        childElementBinders = new HashMap<>();
        childElementBinders.put("serv", new ChildElementBinder<SystemInfoServices>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoServices value)
              throws IOException {
            // The list is rebuilt only after setSrvcMac(null); normally it is the constructor's
            // empty list. Items from several servs wrappers all end up in that one list, in
            // document order.
            if (value.getSrvcMac() == null) {
              value.setSrvcMac(new ArrayList<SystemInfoService>());
            }
            // Each serv element becomes exactly one appended service, parsed by the service
            // adapter from its attributes and children.
            value.getSrvcMac().add(config.getTypeAdapter(SystemInfoService.class).fromXml(reader, config));
          }
        });
      }
    });
    // Same arrangement for srvcs, whose srvc items are appended to the srvc list.
    childElementBinders.put("srvcs", new NestedChildElementBinder<SystemInfoServices>(false) {
      {
        childElementBinders = new HashMap<>();
        childElementBinders.put("srvc", new ChildElementBinder<SystemInfoServices>() {
          @Override
          public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoServices value)
                  throws IOException {
            if (value.getSrvc() == null) {
              value.setSrvc(new ArrayList<SystemInfoService>());
            }
            value.getSrvc().add(config.getTypeAdapter(SystemInfoService.class).fromXml(reader, config));
          }
        });
      }
    });
  }

  @Override
  public SystemInfoServices fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // The new instance starts with two empty lists, so input with no servs or srvcs yields empty
    // lists, not null.
    SystemInfoServices instance = new SystemInfoServices();
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. " + "Have you annotated such a field in your java class to map this xml attribute? " + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      } else {
        reader.skipAttributeValue();
      }
    }
    // Same dispatch loop as for a single service: unknown tags and stray text either throw or are
    // skipped, depending on exceptionOnUnreadXml.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String elementTag = reader.nextElementName();
        ChildElementBinder<SystemInfoServices> binder = childElementBinders.get(elementTag);
        if (binder != null) {
          binder.fromXml(reader, config, instance);
          reader.endElement();
        } else if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <" + elementTag + "> at path '" + reader.getPath() + "' to java class. " + "Have you annotated such a field in your java class to map this xml attribute? " + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. " + "Have you annotated such a field in your java class to map the xml element's text content? "+ "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipTextContent();
        }
      } else {
        break;
      }
    }
    return instance;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, SystemInfoServices value, String elementName)
          throws IOException {
    if (value == null) {
      return;
    }
    if (elementName == null) {
      writer.beginElement("systemInfoServices");
    } else {
      writer.beginElement(elementName);
    }
    // servs is written even when srvcMac is null or empty, so an instance with no services still
    // produces two empty wrapper elements.
    writer.beginElement("servs");
    if (value.getSrvcMac() != null) {
      List<SystemInfoService> listSrvcMac = value.getSrvcMac();
      // The size is read once into n, so the list must not change while it is written. Each item
      // is written under serv, the tag the reader expects inside servs.
      for (int i=0,n=listSrvcMac.size(); i<n; i++) {
        SystemInfoService item = listSrvcMac.get(i);
        config.getTypeAdapter(SystemInfoService.class).toXml(writer, config, item, "serv");
      }
    }
    writer.endElement();
    // srvcs always follows servs on write; the reader accepts either order.
    writer.beginElement("srvcs");
    if (value.getSrvc() != null) {
      List<SystemInfoService> listSrvc = value.getSrvc();
      for (int i=0,n=listSrvc.size(); i<n; i++) {
        SystemInfoService item = listSrvc.get(i);
        config.getTypeAdapter(SystemInfoService.class).toXml(writer, config, item, "srvc");
      }
    }
    writer.endElement();
    // Closes the outer systemInfoServices or caller-named element.
    writer.endElement();
  }
}
