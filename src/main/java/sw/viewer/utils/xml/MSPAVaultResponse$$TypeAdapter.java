package sw.viewer.utils.xml;

import b.b.a.f;
import b.b.a.j;
import b.b.a.l;
import b.b.a.m.a.e_2;
import b.b.a.n.b_2;
import b.b.a.n.c_2;
import b.b.a.n.d_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps MSPAVaultResponse to and from XML; vaults are wrapped in a <vaults> element holding
 * repeated <vault> children.
 */
public class MSPAVaultResponse$$TypeAdapter implements d_2<MSPAVaultResponse> {
  private Map<String, b_2<MSPAVaultResponse>> childElementBinders = new HashMap<String, b_2<MSPAVaultResponse>>();

  private e_2 typeConverter = new e_2();

  public MSPAVaultResponse$$TypeAdapter() {
    // The wrapper binder handles <vaults> itself and dispatches each nested <vault> through its
    // own child binder map.
    childElementBinders.put("vaults", new c_2<MSPAVaultResponse>(false) {
      {
        // Assigns the wrapper's own map; the local shadows the outer adapter's field of the same
        // name.
        Map<String, b_2<MSPAVaultResponse>> childElementBinders = this.childElementBinders = new HashMap<String, b_2<MSPAVaultResponse>>();
        childElementBinders.put("vault", new b_2<MSPAVaultResponse>() {
          @Override
          public void fromXml(j reader, b.b.a.b_2 scope, MSPAVaultResponse value) throws IOException {
            // Guards a list set to null elsewhere; each <vault> is appended, so duplicates are
            // kept in document order.
            if (value.vaults == null) {
              value.vaults = new ArrayList<Vault>();
            }

            value.vaults.add(scope.b(Vault.class).fromXml(reader, scope));
          }
        });
      }
    });

    childElementBinders.put("retcode", new b_2<MSPAVaultResponse>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 scope, MSPAVaultResponse value) {
        try {
          while (reader.n()) {
            String attrName = reader.t();
            if (scope.a() && !attrName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }

          try {
            // An f from the converter passes through unwrapped; any other exception becomes
            // IOException.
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
  }

  @Override
  public MSPAVaultResponse fromXml(j reader, b.b.a.b_2 scope) throws IOException {
    MSPAVaultResponse value = new MSPAVaultResponse();

    // Root attributes are drained first; only xmlns ones are tolerated in strict mode.
    while (reader.n()) {
      String attrName = reader.t();
      if (scope.a() && !attrName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attrName + "' at path " + reader.m() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      } else {
        reader.G();
      }
    }

    // Ends when neither a child element nor text is left, leaving the closing tag to the caller.
    while (true) {
      if (reader.o()) {
        reader.i();
        String elementName = reader.v();
        b_2<MSPAVaultResponse> childElementBinder;
        if ((childElementBinder = childElementBinders.get(elementName)) != null) {
          childElementBinder.fromXml(reader, scope, value);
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
  public void toXml(l writer, b.b.a.b_2 scope, MSPAVaultResponse value, String elementName) {
    try {
      if (value == null) {
        return;
      }

      if (elementName == null) {
        writer.j("mSPAVaultResponse");
      } else {
        writer.j(elementName);
      }

      // <vaults> is always written, even when the list is null or empty, giving an empty wrapper.
      writer.j("vaults");

      List<Vault> data = value.vaults;
      if (data != null) {
        int size = data.size();
        for (int i = 0; i < size; i++) {
          Vault o = data.get(i);
          // Each entry is written as <vault>; the same tag the reader's wrapper binder expects.
          scope.b(Vault.class).toXml(writer, scope, o, "vault");
        }
      }
      writer.k();

      if (value.retcode != null) {
        writer.j("retcode");

        String data1 = value.retcode;
        if (data1 != null) {
          try {
            writer.r(typeConverter.a(data1));
          } catch (f xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.k();
      }

      // Closes the root element after retcode; must come last to balance the tags.
      writer.k();
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
