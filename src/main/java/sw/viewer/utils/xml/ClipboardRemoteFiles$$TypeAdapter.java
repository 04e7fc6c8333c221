package sw.viewer.utils.xml;

import b.b.a.c_2;
import b.b.a.j;
import b.b.a.l;
import b.b.a.n.b_2;
import b.b.a.n.d_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClipboardRemoteFiles$$TypeAdapter implements d_2<ClipboardRemoteFiles> {
  private Map<String, b_2<ClipboardRemoteFiles>> childElementBinders = new HashMap<String, b_2<ClipboardRemoteFiles>>();

  public ClipboardRemoteFiles$$TypeAdapter() {
    childElementBinders.put("file", new b_2<ClipboardRemoteFiles>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope,
          ClipboardRemoteFiles instance) throws IOException {
        // Creates the list on demand in case a caller set files to null on this instance.
        if (instance.files == null) {
          instance.files = new ArrayList<>();
        }
        // Parsing of each file is handed to the ClipboardRemoteFile adapter looked up from the
        // scope.
        instance.files.add((ClipboardRemoteFile) scope.b(ClipboardRemoteFile.class).fromXml(reader, scope));
      }
    });
  }

  @Override public ClipboardRemoteFiles fromXml(j reader,
      b.b.a.b_2 parentXmlScope) throws IOException {
    // The no-argument constructor starts an empty list and stamps a new notification ID. Because
    // notificationID, skipAll and replaceAll have no binders, they are never read from XML.
    ClipboardRemoteFiles instance = new ClipboardRemoteFiles();
    // parse the xml element's attributes
    while (reader.n()) {
      String attrName = reader.t();

      if (parentXmlScope.a() && !attrName.startsWith("xmlns")) {
        throw new IOException(
            "Could not map the xml attribute with the name '" + attrName + "' at path " + reader.m() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }

      reader.G();
    }

    // parse the xml element's body (ie. text content and children xml elements)
    while (true) {
      if (reader.o()) {
        reader.i();
        String tagName = reader.v();
        b_2<ClipboardRemoteFiles> childElementBinder = childElementBinders.get(tagName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, parentXmlScope, instance);
          reader.k();
        } else if (parentXmlScope.a()) {
          throw new IOException(
              "Could not map the xml element with the tag name <" + tagName + "> at path '" + reader.m() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.I();
        }
      } else if (reader.p()) {
        if (!parentXmlScope.a()) {
          reader.J();
        } else {
          throw new IOException(
              "Could not map the xml element's text content at path '" + reader.m() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
      } else {
        // must be ENDING tag
        break;
      }
    }
    return instance;
  }

  @Override public void toXml(l writer, b.b.a.b_2 parentXmlScope,
      ClipboardRemoteFiles instance, String elementName) throws IOException {
    if (instance != null) {
      if (elementName == null) {
        elementName = "clipboardRemoteFiles";
      }
      writer.j(elementName);

      List<ClipboardRemoteFile> files = instance.files;
      if (files != null) {
        // The size is taken once, so the list must not change while it is being written.
        int filesSize = files.size();
        for (int i = 0; i < filesSize; i++) {
          ClipboardRemoteFile element = files.get(i);
          parentXmlScope.b(ClipboardRemoteFile.class).toXml(writer, parentXmlScope, element, "file");
        }
      }

      writer.k();
    }
  }
}
