package sw.viewer.utils.xml;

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
 * Maps a Key to and from XML; only the child element "n" is bound, anything else is rejected or
 * skipped depending on scope.a().
 */
public class Key$$TypeAdapter implements d_2<Key> {
  private Map<String, b_2<Key>> childElementBinders = new HashMap<String, b_2<Key>>();

  private e_2 typeConverter = new e_2();

  public Key$$TypeAdapter() {
    childElementBinders.put("n", new b_2<Key>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 scope, Key value) {
        try {
          while (reader.n()) {
            String attrName = reader.t();
            // Attributes on <n> are never bound; xmlns declarations are always skipped, others
            // only when scope.a() is false.
            if (scope.a() && !attrName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }

          try {
            // Reads the element's text through the converter; an f passes through unwrapped, other
            // failures are wrapped in IOException.
            value.n = typeConverter.b(reader.y());
          } catch (f xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      }

      // Throws any checked exception unchecked so fromXml can keep a signature without throws; the
      // return value is never reached.
      private <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
      }
    });
  }

  @Override
  public Key fromXml(j reader, b.b.a.b_2 scope) throws IOException {
    Key value = new Key();

    // All attributes must be drained before child elements can be read.
    while (reader.n()) {
      String attrName = reader.t();
      if (scope.a() && !attrName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attrName + "' at path " + reader.m() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      } else {
        reader.G();
      }
    }

    // Loops until neither a child element nor text remains, so the element's whole body is
    // consumed.
    while (true) {
      if (reader.o()) {
        reader.i();
        String elementName = reader.v();
        b_2<Key> childElementBinder;
        if ((childElementBinder = childElementBinders.get(elementName)) != null) {
          childElementBinder.fromXml(reader, scope, value);
          // Closes the child element after its binder ran; the binder only reads the content.
          reader.k();
        } else if (scope.a()) {
          throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.m() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          // Unknown elements are skipped whole, including nested children, when strict mode is
          // off.
          reader.I();
        }
      } else if (reader.p()) {
        if (scope.a()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.m() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.J();
        }
      } else {
        break;
      }
    }

    return value;
  }

  @Override
  public void toXml(l writer, b.b.a.b_2 scope, Key value, String elementName) {
    try {
      if (value == null) {
        return;
      }

      if (elementName == null) {
        writer.j("key");
      } else {
        writer.j(elementName);
      }

      // A null n omits the <n> element, so reading it back yields the default "" rather than null.
      if (value.n != null) {
        writer.j("n");

        String data = value.n;
        if (data != null) {
          try {
            writer.r(typeConverter.a(data));
          } catch (f xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.k();
      }

      // Closes the element opened above; must stay last so the nesting balances.
      writer.k();
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
