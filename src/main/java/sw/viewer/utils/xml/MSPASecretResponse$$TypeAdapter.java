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
 * Maps MSPASecretResponse to and from XML with child elements secret, retcode and userkey; element
 * order in the input does not matter because lookup is by name.
 */
public class MSPASecretResponse$$TypeAdapter implements d_2<MSPASecretResponse> {
  private Map<String, b_2<MSPASecretResponse>> childElementBinders = new HashMap<String, b_2<MSPASecretResponse>>();

  private e_2 typeConverter = new e_2();

  public MSPASecretResponse$$TypeAdapter() {
    childElementBinders.put("secret", new b_2<MSPASecretResponse>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 scope, MSPASecretResponse value) throws IOException {
        // Delegates to the SecretKey adapter from scope, replacing the default instance;
        // attributes on <secret> are handled by that adapter.
        value.secret = scope.b(SecretKey.class).fromXml(reader, scope);
      }
    });

    childElementBinders.put("retcode", new b_2<MSPASecretResponse>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 scope, MSPASecretResponse value) {
        try {
          while (reader.n()) {
            String attrName = reader.t();
            // Strict mode rejects any attribute on <retcode> except xmlns declarations.
            if (scope.a() && !attrName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }

          try {
            // A converter f is rethrown as is; other exceptions become IOException, then leave
            // unchecked via rethrow.
            value.retcode = typeConverter.b(reader.y());
          } catch (f xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
      }
    });

    childElementBinders.put("userkey", new b_2<MSPASecretResponse>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 scope, MSPASecretResponse value) {
        try {
          while (reader.n()) {
            String attrName = reader.t();
            // Same attribute rule as retcode: only xmlns attributes are tolerated in strict mode.
            if (scope.a() && !attrName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }

          try {
            value.userkey = typeConverter.b(reader.y());
          } catch (f xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
      }
    });
  }

  @Override
  public MSPASecretResponse fromXml(j reader, b.b.a.b_2 scope) throws IOException {
    MSPASecretResponse value = new MSPASecretResponse();

    // Attributes on the root element must be consumed before any child is read.
    while (reader.n()) {
      String attrName = reader.t();
      if (scope.a() && !attrName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attrName + "' at path " + reader.m() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      } else {
        reader.G();
      }
    }

    // Text directly inside the root is an error in strict mode and skipped otherwise; the loop
    // ends when no child or text remains.
    while (true) {
      if (reader.o()) {
        reader.i();
        String elementName = reader.v();
        b_2<MSPASecretResponse> childElementBinder;
        if ((childElementBinder = childElementBinders.get(elementName)) != null) {
          childElementBinder.fromXml(reader, scope, value);
          // Ends the child element after its binder, keeping the reader at the parent level.
          reader.k();
        } else if (scope.a()) {
          throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.m() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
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
  public void toXml(l writer, b.b.a.b_2 scope, MSPASecretResponse value, String elementName) {
    try {
      if (value == null) {
        return;
      }

      if (elementName == null) {
        writer.j("mSPASecretResponse");
      } else {
        writer.j(elementName);
      }

      // The secret element is written first; a null secret is omitted entirely.
      if (value.secret != null) {
        scope.b(SecretKey.class).toXml(writer, scope, value.secret, "secret");
      }

      if (value.retcode != null) {
        writer.j("retcode");

        String data = value.retcode;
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

      if (value.userkey != null) {
        writer.j("userkey");

        String data = value.userkey;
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

      // Closes the root element; it must follow every child to keep tags balanced.
      writer.k();
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Turns a checked throwable into an unchecked throw; callers never see the returned value.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
