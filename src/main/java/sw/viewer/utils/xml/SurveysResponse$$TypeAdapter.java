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
 * Reads and writes a SurveysResponse; <surveys> is a wrapper whose <survey> children fill the
 * list.
 */
public class SurveysResponse$$TypeAdapter implements d_2<SurveysResponse> {
  private Map<String, b_2<SurveysResponse>> childElementBinders = new HashMap<>();

  private e_2 typeConverter = new e_2();

  {
    // The wrapper binder's own map handles the children of <surveys>, so <survey> is matched only
    // inside it.
    childElementBinders.put("surveys", new c_2<SurveysResponse>(false) {
      {
        childElementBinders = new HashMap<>();
        childElementBinders.put("survey", new b_2<SurveysResponse>() {
          @Override public void fromXml(j reader, b.b.a.b_2 scope, SurveysResponse value) throws IOException {
            // Recreates the list if it was set to null, so items can still be appended.
            if (value.surveys == null) {
              value.surveys = new ArrayList<>();
            }
            // Each <survey> is appended, keeping document order and duplicates.
            value.surveys
                .add(scope.b(Survey.class).fromXml(reader, scope));
          }
        });
      }
    });
    childElementBinders.put("customerrormsg", new b_2<SurveysResponse>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope, SurveysResponse value) throws IOException {
        // A repeated <customerrormsg> replaces the earlier one.
        value.customError = scope.b(CustomError.class).fromXml(reader, scope);
      }
    });
    childElementBinders.put("retcode", new b_2<SurveysResponse>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope, SurveysResponse value) throws IOException {
        // Handle attributes of this giving element first. (e.g. <foo attr1="value1" attr2="value2"/>)
        while (reader.n()) {
          String name = reader.t();
          if (scope.a() && !name.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + name + "' at path " + reader.m());
          }
          reader.G();
        }
        try {
          value.retcode = typeConverter.b(reader.y());
        } catch (f e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
  }

  @Override public SurveysResponse fromXml(j reader, b.b.a.b_2 scope) throws IOException {
    // Starts from defaults: an empty retcode, a new CustomError and an empty list.
    SurveysResponse value = new SurveysResponse();
    while (reader.n()) {
      String attributeName = reader.t();
      if (scope.a() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.m() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.G();
    }
    while (true) {
      if (reader.o()) {
        reader.i();
        String name = reader.v();
        b_2<SurveysResponse> binder = childElementBinders.get(name);
        if (binder != null) {
          binder.fromXml(reader, scope, value);
          // Closes the child element after its binder returns.
          reader.k();
        } else {
          if (scope.a()) {
            throw new IOException("Could not map the xml element with the tag name <" + name + "> at path '" + reader.m() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            // Skip the unmapped element tag.
            reader.I();
          }
        }
      } else if (reader.p()){
        if (scope.a()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.m() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          // skip text
          reader.J();
        }
      } else {
        break;
      }
    }
    return value;
  }

  @Override public void toXml(l writer, b.b.a.b_2 scope, SurveysResponse value,
                              String elementName /*nullable*/) throws IOException {
    if (value == null) {
      return;
    }
    // Write start tag for this nonnull object.
    if (elementName == null) {
      // Falls back to the tag "surveysResponse" when the caller gives no element name.
      writer.j("surveysResponse");
    } else {
      writer.j(elementName);
    }
    // Write <surveys>, empty when there is no list.
    writer.j("surveys");
    List<Survey> surveysValue = value.surveys;
    if (surveysValue != null) {
      int N = surveysValue.size();
      for (int i = 0; i < N; i++) {
        Survey item = surveysValue.get(i);
        // A null item is skipped by Survey's toXml, so it leaves no element.
        scope.b(Survey.class)
            .toXml(writer, scope, item, "survey");
      }
    }
    // Closes <surveys> before the sibling elements are written.
    writer.k();
    CustomError customerrormsgValue = value.customError;
    if (customerrormsgValue != null) {
      // Write <customerrormsg>.
      scope.b(CustomError.class)
          .toXml(writer, scope, customerrormsgValue, "customerrormsg");
    }
    String retcodeValue = value.retcode;
    if (retcodeValue != null) {
      // Write <retcode>.
      writer.j("retcode");

      String finalValue = retcodeValue;
      try {
        writer.r(typeConverter.a(finalValue));
      } catch (f e) {
        throw e;
      } catch (Exception e) {
        throw new IOException(e);
      }

      writer.k();
    }
    // Closes the root element opened above.
    writer.k();
  }
}
