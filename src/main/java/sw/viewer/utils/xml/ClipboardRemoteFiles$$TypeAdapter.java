package sw.viewer.utils.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.TypeAdapterNotFoundException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClipboardRemoteFiles$$TypeAdapter implements TypeAdapter<ClipboardRemoteFiles> {
  private Map<String, ChildElementBinder<ClipboardRemoteFiles>> childElementBinders = new HashMap<String, ChildElementBinder<ClipboardRemoteFiles>>();

  public ClipboardRemoteFiles$$TypeAdapter() {
    childElementBinders.put("file", new ChildElementBinder<ClipboardRemoteFiles>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope,
          ClipboardRemoteFiles instance) throws IOException {
        if (instance.files == null) {
          instance.files = new ArrayList<>();
        }
        instance.files.add((ClipboardRemoteFile) scope.getTypeAdapter(ClipboardRemoteFile.class).fromXml(reader, scope));
      }
    });
  }

  @Override public ClipboardRemoteFiles fromXml(XmlReader reader,
      TikXmlConfig parentXmlScope) throws IOException {
    ClipboardRemoteFiles instance = new ClipboardRemoteFiles();
    // parse the xml element's attributes
    while (reader.hasAttribute()) {
      String attrName = reader.nextAttributeName();

      if (parentXmlScope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
        throw new IOException(
            "Could not map the xml attribute with the name '" + attrName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }

      reader.skipAttributeValue();
    }

    // parse the xml element's body (ie. text content and children xml elements)
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String tagName = reader.nextElementName();
        ChildElementBinder<ClipboardRemoteFiles> childElementBinder = childElementBinders.get(tagName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, parentXmlScope, instance);
          reader.endElement();
        } else if (parentXmlScope.exceptionOnUnreadXml()) {
          throw new IOException(
              "Could not map the xml element with the tag name <" + tagName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        if (!parentXmlScope.exceptionOnUnreadXml()) {
          reader.skipTextContent();
        } else {
          throw new IOException(
              "Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
      } else {
        // must be ENDING tag
        break;
      }
    }
    return instance;
  }

  @Override public void toXml(XmlWriter writer, TikXmlConfig parentXmlScope,
      ClipboardRemoteFiles instance, String elementName) throws IOException {
    // A null instance writes nothing. A non-null instance with a null or empty list writes only
    // the empty wrapping element.
    if (instance != null) {
      if (elementName == null) {
        elementName = "clipboardRemoteFiles";
      }
      writer.beginElement(elementName);

      List<ClipboardRemoteFile> files = instance.files;
      if (files != null) {
        int filesSize = files.size();
        for (int i = 0; i < filesSize; i++) {
          ClipboardRemoteFile element = files.get(i);
          // Named "file" to match the binder key, so the output reads back. A null list entry is
          // written as nothing by the child adapter and so disappears when the output is read
          // again.
          parentXmlScope.getTypeAdapter(ClipboardRemoteFile.class).toXml(writer, parentXmlScope, element, "file");
        }
      }

      writer.endElement();
    }
  }
}
