/*
 * Maps an element holding one <vc> wrapper, which in turn holds repeated <systemInfoGraphicsCard>
 * elements, onto the cardlist of SystemInfoVCs. On read, the outer "vc" binder is a nested binder
 * whose own map dispatches the children of <vc>. Each card is parsed by the SystemInfoGraphicsCard
 * adapter taken from the config and appended in document order. toXml always writes the <vc>
 * wrapper and then each card through that same adapter. Unknown attributes, elements and stray
 * text at the outer level are skipped, or cause an IOException in strict mode.
 */
package sw.viewer.utils.xml.systeminfo;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SystemInfoVCs$$TypeAdapter implements TypeAdapter<SystemInfoVCs> {
    /**
     * Outer map with the single key "vc". Card elements are not listed here but in the nested
     * binder's own map.
     */
    private Map<String, ChildElementBinder<SystemInfoVCs>> childElementBinders = new HashMap<String, ChildElementBinder<SystemInfoVCs>>();

    public SystemInfoVCs$$TypeAdapter() {
        // The instance initializer below builds the inner map for <vc>'s children. The false
        // argument is passed to the library's nested binder as it is.
        childElementBinders.put("vc", new NestedChildElementBinder<SystemInfoVCs>(false) {
            {
                // This local map shadows the nested binder's field of the same name until it is
                // assigned to this.childElementBinders.
                Map<String, ChildElementBinder<SystemInfoVCs>> childElementBinders = new HashMap<String, ChildElementBinder<SystemInfoVCs>>();
                // Called once for each <systemInfoGraphicsCard> inside <vc>, so three such
                // children append three cards in document order.
                childElementBinders.put("systemInfoGraphicsCard", new ChildElementBinder<SystemInfoVCs>() {
                    @Override
                    public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoVCs value)
                            throws IOException {
                        // Guards against a null list so the append below cannot fail.
                        if (value.cardlist == null) {
                            value.cardlist = new ArrayList<SystemInfoGraphicsCard>();
                        }
                        value.cardlist.add((SystemInfoGraphicsCard) scope.getTypeAdapter(SystemInfoGraphicsCard.class).fromXml(reader, scope));
                    }
                });
                // Installing the map on the nested binder is what makes card children under <vc>
                // reach the binder above.
                this.childElementBinders = childElementBinders;
            }
        });
    }

    @Override
    public SystemInfoVCs fromXml(XmlReader reader, TikXmlConfig scope) throws IOException {
        // The constructor creates an empty cardlist, so input without <vc> or without cards yields
        // an empty list, not null.
        SystemInfoVCs value = new SystemInfoVCs();
        while(reader.hasAttribute()) {
            String name = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '"
                    + name + "' at path "
                    + reader.getPath()
                    + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                );
            } else {
                reader.skipAttributeValue();
            }
        }

        while(true)
        {
          if( reader.hasElement())
          {
            // Enters the child first; the endElement() after the binder closes it, so nested binders must
            // leave the reader inside that child.
            reader.beginElement();
            String name = reader.nextElementName();
            ChildElementBinder<SystemInfoVCs> binder = childElementBinders.get(name);
            if (binder != null) {
              binder.fromXml(reader, scope, value);
              reader.endElement();
            } else if (scope.exceptionOnUnreadXml()) {
              throw new IOException("Could not map the xml"
                        + " element with the tag name <" + name + "> at path '" + reader.getPath()
                        + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
              // Consumes the remainder of the unknown child that beginElement() already entered.
              reader.skipRemainingElement();
            }
          }
          else if( reader.hasTextContent())
          {
            // Text placed directly inside this element has no mapped field.
            if (scope.exceptionOnUnreadXml()) {
              throw new IOException("Could not map the xml element's"
                    + " text content at path '" + reader.getPath()
                    + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
              reader.skipTextContent();
            }
          }
          else
          {
            break;
          }
        }

        return value;
    }

    @Override
    public void toXml(XmlWriter writer, TikXmlConfig scope, SystemInfoVCs value, String name) throws IOException {
      // A null value produces no output.
      if (value == null) {
        return;
      }
      // Uses the default tag when the caller passes no name.
      if (name == null) {
          writer.beginElement("systemInfoVCs");
      } else {
          writer.beginElement(name);
      }

      // <vc> is written even when cardlist is null or empty, giving
      // <systemInfoVCs><vc/></systemInfoVCs>, which reads back as an empty list.
      writer.beginElement("vc");
      if(value.cardlist != null)
      {
        // The size is read once before the loop, and cards are written in list order, which is the
        // order fromXml appends them on read.
        for(int i = 0, size = value.cardlist.size(); i < size; i++)
        {
          SystemInfoGraphicsCard v = value.cardlist.get(i);
          {
            // The card adapter writes each complete <systemInfoGraphicsCard> element, tag
            // included, inside the open <vc>.
            scope.getTypeAdapter(SystemInfoGraphicsCard.class).toXml(writer, scope, v, "systemInfoGraphicsCard");
          }
        }
      }
      // The first endElement() closes "vc" and the second closes the outer element; the two must stay in
      // this order.
      writer.endElement();
      writer.endElement();
    }
}
