/*
 * Maps a SystemInfoUser to and from XML. An acc child is parsed into account by the adapter for
 * SystemInfoUserAcc; privs wraps priv items appended to priv, and grps wraps grp items appended to
 * grp. Item formats are defined by the adapters the config returns for those classes. Reading uses
 * the same tag-map dispatch and unread-XML policy as the service adapters; writing emits acc when
 * present and both wrappers always, in that order.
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

public class SystemInfoUser$$TypeAdapter implements TypeAdapter<SystemInfoUser> {
  private Map<String, ChildElementBinder<SystemInfoUser>> childElementBinders = new HashMap<>();

  public SystemInfoUser$$TypeAdapter() {
    // acc replaces the account object outright instead of filling the default one, so a repeated
    // acc keeps only the last parsed account.
    childElementBinders.put("acc", new ChildElementBinder<SystemInfoUser>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoUser value)
          throws IOException {
        value.account = config.getTypeAdapter(SystemInfoUserAcc.class).fromXml(reader, config);
      }
    });
    // The initializer assigns the nested binder's own map, holding only priv, so priv is matched
    // only inside privs.
    childElementBinders.put("privs", new NestedChildElementBinder<SystemInfoUser>(false) {
      {
        childElementBinders = new HashMap<>();
        childElementBinders.put("priv", new ChildElementBinder<SystemInfoUser>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoUser value)
              throws IOException {
            // A new list is made only if priv was set to null; otherwise items are appended to the
            // existing list.
            if (value.priv == null) {
              value.priv = (new ArrayList<SystemInfoUserPrivs>());
            }
            // Each priv element adds exactly one item.
            value.priv.add(config.getTypeAdapter(SystemInfoUserPrivs.class).fromXml(reader, config));
          }
        });
      }
    });
    // Same arrangement for grps, whose grp items are appended to grp.
    childElementBinders.put("grps", new NestedChildElementBinder<SystemInfoUser>(false) {
      {
        childElementBinders = new HashMap<>();
        childElementBinders.put("grp", new ChildElementBinder<SystemInfoUser>() {
          @Override
          public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoUser value)
                  throws IOException {
            if (value.grp == null) {
              value.grp = (new ArrayList<SystemInfoUserGroup>());
            }
            value.grp.add(config.getTypeAdapter(SystemInfoUserGroup.class).fromXml(reader, config));
          }
        });
      }
    });
  }

  @Override
  public SystemInfoUser fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // The new instance has a default account and two empty lists; input without acc keeps that
    // default account object.
    SystemInfoUser instance = new SystemInfoUser();
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. " + "Have you annotated such a field in your java class to map this xml attribute? " + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      } else {
        reader.skipAttributeValue();
      }
    }
    // Unknown tags and stray text either throw or are skipped, depending on exceptionOnUnreadXml,
    // as in the other adapters.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String elementTag = reader.nextElementName();
        ChildElementBinder<SystemInfoUser> binder = childElementBinders.get(elementTag);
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
  public void toXml(XmlWriter writer, TikXmlConfig config, SystemInfoUser value, String elementName)
          throws IOException {
    if (value == null) {
      return;
    }
    if (elementName == null) {
      writer.beginElement("systemInfoUser");
    } else {
      writer.beginElement(elementName);
    }
    // account is set by the constructor, so acc is omitted only after setName(null); reading that
    // output back then gives a default account.
    if (value.account != null) {
      config.getTypeAdapter(SystemInfoUserAcc.class).toXml(writer, config, value.account, "acc");
    }
    // privs is written even when the list is null or empty.
    writer.beginElement("privs");
    if (value.priv != null) {
      List<SystemInfoUserPrivs> listPriv = value.priv;
      // The size is read once into n, so the list must not change during the write. Each item is
      // written under priv, matching the reader.
      for (int i=0,n=listPriv.size(); i<n; i++) {
        SystemInfoUserPrivs item = listPriv.get(i);
        config.getTypeAdapter(SystemInfoUserPrivs.class).toXml(writer, config, item, "priv");
      }
    }
    writer.endElement();
    // grps always follows privs on write; the reader accepts any order.
    writer.beginElement("grps");
    if (value.grp != null) {
      List<SystemInfoUserGroup> listGrp = value.grp;
      for (int i=0,n=listGrp.size(); i<n; i++) {
        SystemInfoUserGroup item = listGrp.get(i);
        config.getTypeAdapter(SystemInfoUserGroup.class).toXml(writer, config, item, "grp");
      }
    }
    writer.endElement();
    // Closes the outer systemInfoUser or caller-named element.
    writer.endElement();
  }
}
