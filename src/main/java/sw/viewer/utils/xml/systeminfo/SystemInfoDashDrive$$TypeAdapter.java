package sw.viewer.utils.xml.systeminfo;

import b.b.a.f;
import b.b.a.j;
import b.b.a.l;
import b.b.a.m.a.e_2;
import b.b.a.n.b_2;
import b.b.a.n.d_2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * TikXml type adapter that maps SystemInfoDashDrive to and from XML.
 */
public class SystemInfoDashDrive$$TypeAdapter implements d_2<SystemInfoDashDrive> {
/**
 * Maps each child tag name to the binder that reads its text into one field. Tag "d" fills name,
 * "t" type, "fs" fs, "ft" filesystem and "ts" ts, so "fs" and "ft" are not interchangeable.
 */
private Map<String, b_2<SystemInfoDashDrive>> childElementBinders = new HashMap<>();


private e_2 typeConverter = new e_2();
public SystemInfoDashDrive$$TypeAdapter() {

  childElementBinders.put("d", new b_2<SystemInfoDashDrive>() {
    @Override public void fromXml(j reader, b.b.a.b_2 scope,
        SystemInfoDashDrive instance) {
      try {
        while (reader.n()) {
          String attributeValue = reader.t();
          // Attributes on a child element are only ever skipped; with scope.a() true, any
          // attribute not starting with "xmlns" fails the read instead.
          if (scope.a() && !attributeValue.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute \'" + attributeValue + "\' at "
                + "path " + reader.m());
          }
          reader.G();
        }
        String value = null;
        try {
          // The element's text passes through the converter before the setter sees it; converter
          // errors other than f are wrapped in IOException.
          value = typeConverter.b(reader.y());
        } catch (f xmlException) {
          throw xmlException;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
        instance.setName(value);
      } catch (Throwable throwable) {
        // Rethrows the checked exception without declaring it, since fromXml here has no throws
        // clause.
        throw rethrowUnchecked(throwable);
      }
    }

    // The cast to T is unchecked and T is inferred as an unchecked type at the call site, so the
    // original exception object propagates unchanged.
    private <T extends Throwable> RuntimeException rethrowUnchecked(
        Throwable exception) throws T {
      throw (T) exception;
    }
  });


childElementBinders.put("t", new b_2<SystemInfoDashDrive>() {
    @Override public void fromXml(j reader, b.b.a.b_2 scope,
        SystemInfoDashDrive instance) {
      try {
        while (reader.n()) {
          String attributeValue = reader.t();
          if (scope.a() && !attributeValue.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute \'" + attributeValue + "\' at "
                + "path " + reader.m());
          }
          reader.G();
        }
        String value = null;
        try {
          value = typeConverter.b(reader.y());
        } catch (f xmlException) {
          throw xmlException;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
        instance.setType(value);
      } catch (Throwable throwable) {
        throw rethrowUnchecked(throwable);
      }
    }

    private <T extends Throwable> RuntimeException rethrowUnchecked(
        Throwable exception) throws T {
      throw (T) exception;
    }
  });


childElementBinders.put("fs", new b_2<SystemInfoDashDrive>() {
    @Override public void fromXml(j reader, b.b.a.b_2 scope,
        SystemInfoDashDrive instance) {
      try {
        while (reader.n()) {
          String attributeValue = reader.t();
          if (scope.a() && !attributeValue.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute \'" + attributeValue + "\' at "
                + "path " + reader.m());
          }
          reader.G();
        }
        String value = null;
        try {
          value = typeConverter.b(reader.y());
        } catch (f xmlException) {
          throw xmlException;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
        instance.setFs(value);
      } catch (Throwable throwable) {
        throw rethrowUnchecked(throwable);
      }
    }

    private <T extends Throwable> RuntimeException rethrowUnchecked(
        Throwable exception) throws T {
      throw (T) exception;
    }
  });


childElementBinders.put("ft", new b_2<SystemInfoDashDrive>() {
    @Override public void fromXml(j reader, b.b.a.b_2 scope,
        SystemInfoDashDrive instance) {
      try {
        while (reader.n()) {
          String attributeValue = reader.t();
          if (scope.a() && !attributeValue.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute \'" + attributeValue + "\' at "
                + "path " + reader.m());
          }
          reader.G();
        }
        String value = null;
        try {
          value = typeConverter.b(reader.y());
        } catch (f xmlException) {
          throw xmlException;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
        instance.setFilesystem(value);
      } catch (Throwable throwable) {
        throw rethrowUnchecked(throwable);
      }
    }

    private <T extends Throwable> RuntimeException rethrowUnchecked(
        Throwable exception) throws T {
      throw (T) exception;
    }
  });

childElementBinders.put("ts", new b_2<SystemInfoDashDrive>() {
    @Override public void fromXml(j reader, b.b.a.b_2 scope,
        SystemInfoDashDrive instance) {
      try {
        while (reader.n()) {
          String attributeValue = reader.t();
          if (scope.a() && !attributeValue.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute \'" + attributeValue + "\' at "
                + "path " + reader.m());
          }
          reader.G();
        }
        String value = null;
        try {
          value = typeConverter.b(reader.y());
        } catch (f xmlException) {
          throw xmlException;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
        instance.setTs(value);
      } catch (Throwable throwable) {
        throw rethrowUnchecked(throwable);
      }
    }

    private <T extends Throwable> RuntimeException rethrowUnchecked(
        Throwable exception) throws T {
      throw (T) exception;
    }
  });

}

/**
 * Reads one element into a new instance. Fields whose tags are absent keep the empty-string
 * defaults rather than becoming null.
 */
@Override public SystemInfoDashDrive fromXml(j reader, b.b.a.b_2 scope) throws IOException {
  SystemInfoDashDrive entity = new SystemInfoDashDrive();
  {
    while (reader.n()) {
      String attributeValue = reader.t();
      // Attributes on the outer element map to no field; they are skipped, or rejected when
      // scope.a() is true.
      if (scope.a() && !attributeValue.startsWith("xmlns")) {
          throw new IOException("Could not map the xml attribute with the name \'"+attributeValue+"\' at path "+ reader.m()+" to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.G();
    }
  }
  // Loops until the reader reports neither a child element nor text, which is the end of this
  // element's content.
  while (true) {
    if (reader.o()) {
      // The child must be entered before its name is read and handed to the binder; after the
      // binder, reader.k() leaves it so the loop resumes at the next sibling.
      reader.i();
      String currentTag = reader.v();
      b_2<SystemInfoDashDrive> childElementBinder = childElementBinders.get(currentTag);
      if (childElementBinder != null) {
            // A repeated tag calls the same binder again, so the last occurrence wins.
            childElementBinder.fromXml(reader, scope, entity);
          reader.k();
       } else {
        if (scope.a()) {throw new IOException("Could not map the xml element with the tag name <"+currentTag+"> at path \'"+ reader.m()+"\' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {        reader.I();
        }
      }
    } else if (reader.p()) {
      // Text sitting directly in the outer element maps to no field; it is skipped, or rejected
      // when scope.a() is true.
      if (scope.a()){throw new IOException("Could not map the xml element\'s text content at path \'"+ reader.m()+" to java class. Have you annotated such a field in your java class to map the xml element\'s text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      } else {         reader.J();
      }
    } else {
      break;
    }
  }
  return entity;
}

/**
 * A null value writes nothing at all, not even the outer tag. Without an elementTag the outer tag
 * is "systemInfoDashDrive".
 */
@Override public void toXml(l writer, b.b.a.b_2 scope, SystemInfoDashDrive value,String elementTag)  {
  try {
  if (value == null) {
    return;
  }
  if (elementTag != null) {writer.j(elementTag);} else {writer.j("systemInfoDashDrive");}
  // A null field omits its tag entirely, while an empty string still writes an empty element; on
  // reading back, an omitted tag yields "" from the defaults, not null.
  if (value.getName() != null) {
    // Tags are written in the order d, t, fs, ft, ts; the reader looks tags up by name, so order
    // does not matter for reading back.
    writer.j("d");
      if (value.getName() != null) {
      try {
        String string = value.getName();
        try {
          writer.r(typeConverter.a(string));
        } catch (f xmlException) {
          throw xmlException;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
      }
      finally {}
    }
    writer.k();
  }
  if (value.getType() != null) {
    writer.j("t");
      if (value.getType() != null) {
      try {
        String string = value.getType();
        try {
          writer.r(typeConverter.a(string));
        } catch (f xmlException) {
          throw xmlException;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
      }
      finally {}
    }
    writer.k();
  }
  if (value.getFs() != null) {
    writer.j("fs");
      if (value.getFs() != null) {
      try {
        String string = value.getFs();
        try {
          writer.r(typeConverter.a(string));
        } catch (f xmlException) {
          throw xmlException;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
      }
      finally {}
    }
    writer.k();
  }
  if (value.getFilesystem() != null) {
    writer.j("ft");
      if (value.getFilesystem() != null) {
      try {
        String string = value.getFilesystem();
        try {
          writer.r(typeConverter.a(string));
        } catch (f xmlException) {
          throw xmlException;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
      }
      finally {}
    }
    writer.k();
  }
  if (value.getTs() != null) {
    writer.j("ts");
      if (value.getTs() != null) {
      try {
        String string = value.getTs();
        try {
          writer.r(typeConverter.a(string));
        } catch (f xmlException) {
          throw xmlException;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
      }
      finally {}
    }
    writer.k();
  }
    // Closes the outer element opened at the start; every child's j() is paired with its own k()
    // above.
    writer.k();
  } catch (Throwable throwable) {
    throw rethrowUnchecked(throwable);
  }
}

/**
 * Shared by toXml so that IOException from the writer or converter escapes a method that declares
 * no checked exceptions.
 */
private static <T extends Throwable> RuntimeException rethrowUnchecked(
    Throwable exception) throws T {
  throw (T) exception;
}

}
