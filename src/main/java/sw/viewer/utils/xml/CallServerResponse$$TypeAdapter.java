/*
 * Maps a CallServerResponse to and from XML using the TikXml reader and writer. The constructor
 * builds a table that links each child element name to a small binder, and each binder stores that
 * element's value into one field of the instance passed to it. fromXml creates an empty instance
 * and checks the root's attributes. It then loops over the child elements and hands each one to
 * the binder found under its name. Text values pass through one shared HTML-escape string
 * converter, while nested objects and the server list go to adapters fetched from the
 * TikXmlConfig. toXml walks the same fields in the same order, writes only the non-null ones, and
 * rethrows any failure without a checked throws clause.
 */
package sw.viewer.utils.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.TypeConverterNotFoundException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.converter.htmlescape.HtmlEscapeStringConverter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no per-call state: the binder map and the converter are filled once in the constructor and
 * afterwards only read. The object being built or written is passed into every binder and into
 * toXml as an argument rather than stored in a field, so one adapter object can be reused across
 * repeated fromXml and toXml calls.
 */
public class CallServerResponse$$TypeAdapter implements TypeAdapter<CallServerResponse> {
  /**
   * Keyed by the exact, case-sensitive child element name. fromXml looks up every child here, and
   * a missing key counts as unread XML. Inside the servers binder further down, a field with this
   * same name belongs to the nested binder and refers to a separate map, not this one.
   */
  private Map<String, ChildElementBinder<CallServerResponse>> childElementBinders;

  /**
   * One converter object shared by every text binder and by every text write in toXml. Its read
   * turns element text into the stored String and its write turns the String back into element
   * text, with HTML-style escaping handled inside the converter.
   */
  private HtmlEscapeStringConverter stringTypeConverter;

  /**
   * Registers the binders in the same sequence in which toXml later writes the fields. Reading
   * does not depend on that sequence because lookup is by name, so input children may arrive in
   * any order. A put with a key already present would replace the earlier binder, so paired names
   * such as deny_sysinfo_access and disable_sysinfo_access must stay distinct to keep reaching
   * their separate fields.
   */
  public CallServerResponse$$TypeAdapter() {
    this.childElementBinders = new HashMap<String, ChildElementBinder<CallServerResponse>>();
    this.stringTypeConverter = new HtmlEscapeStringConverter();
    // Binder for disable_clipboard_deletion_on_session_end, storing its text in
    // disableClipboardDeletionOnSessionEnd. The body here repeats in each text binder below:
    // consume the child's attributes, then read its text through the shared converter. If the
    // element appears twice in one response, the second read overwrites the value from the first,
    // because each occurrence simply assigns the field again.
    childElementBinders.put("disable_clipboard_deletion_on_session_end", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        // Attributes sit before the text in the reader's stream, so this loop drains every
        // attribute on the child before nextTextContent is called. Example with
        // exceptionOnUnreadXml on: for a notes element carrying xmlns:a="u" and lang="en", the
        // xmlns:a attribute is skipped because names starting with xmlns never trigger the error,
        // while lang raises an IOException naming the attribute and the reader path. With the
        // option off, both attributes are skipped silently.
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            // skipAttributeValue must be called even for tolerated attributes; otherwise the
            // attribute's value stays pending and the next hasAttribute or nextTextContent call
            // would not be positioned at the following item.
            reader.skipAttributeValue();
          }
        }
        try {
          // nextTextContent yields the element's text, which the converter turns into the stored
          // value. The binder leaves the element open: the caller in fromXml calls endElement once
          // this method returns, so a binder must not close the element itself.
          instance.disableClipboardDeletionOnSessionEnd = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            // TypeConverterNotFoundException is rethrown unchanged so that a missing converter
            // keeps its own type instead of being wrapped. This clause has to come before the
            // general Exception clause, which would otherwise catch it and turn it into an
            // IOException.
            throw e;
        } catch (Exception e) {
          // Any other converter failure, checked or unchecked, becomes an IOException carrying the
          // original as its cause. This matches the only checked exception that fromXml declares,
          // so callers handle converter problems and malformed XML the same way.
          throw new IOException(e);
        }
      }});
    // allow_session_report_email goes into allowSessionReportEmail. No parsing to a boolean or a
    // number happens in this adapter: every flag-like element is stored as the raw String produced
    // by the converter, and callers interpret values such as 1, 0, true or false themselves.
    childElementBinders.put("allow_session_report_email", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.allowSessionReportEmail = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // notes goes into the notes field with the same attribute rules and text handling as the first
    // binder. When a response has no notes element, this binder never runs and the field keeps
    // whatever value the CallServerResponse constructor left there.
    childElementBinders.put("notes", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.notes = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // The tag is all lower case while the field computerName is camel case. Because the map key
    // must match the tag exactly, an element spelled computerName would not reach this binder and
    // would be treated as unread XML: it either throws or is skipped, depending on the config.
    childElementBinders.put("computername", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.computerName = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // flv_allow_recording goes into flvAllowRecording. The other flv_ elements, for the recording
    // idle timeout, stop recording, auto start and auto upload, each have their own binder and
    // field. No binder reads one of these values to set another, so each setting arrives only
    // through its own tag.
    childElementBinders.put("flv_allow_recording", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.flvAllowRecording = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // deny_tcp_port_forward_access goes into denyTcpPortForwardAccess. The separate
    // disable_port_fw_access tag fills disablePortFwAccess, so a response may carry both. They are
    // stored independently, and toXml writes each one that is non-null.
    childElementBinders.put("deny_tcp_port_forward_access", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.denyTcpPortForwardAccess = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // authfailure goes into the field of the same name. Since every binder writes only its own
    // field, the outcome does not depend on whether authfailure comes before or after valid or any
    // other element in the response.
    childElementBinders.put("authfailure", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.authfailure = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // initial_tab goes into initialTab as plain text, with the same attribute rules and converter
    // wrapping as the first binder.
    childElementBinders.put("initial_tab", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.initialTab = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // session_idle_timeout_pause goes into sessionIdleTimeoutPause; its counterpart
    // session_idle_timeout_close has its own binder further down. Timeout values stay Strings, so
    // text such as 30 is stored as "30" and no range or unit check happens here.
    childElementBinders.put("session_idle_timeout_pause", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.sessionIdleTimeoutPause = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // deny_sysinfo_access fills the field denySI, while the similar tag disable_sysinfo_access
    // fills disableSysinfoAccess. The two are separate keys and separate fields, and toXml writes
    // denySI back under deny_sysinfo_access.
    childElementBinders.put("deny_sysinfo_access", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.denySI = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // deny_rdp_tunnel_access goes into denyRdpTunnelAccess. This is independent of
    // disable_use_rdp_access and of the remote desktop flags, each of which has its own binder and
    // field.
    childElementBinders.put("deny_rdp_tunnel_access", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.denyRdpTunnelAccess = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // flv_recording_idle_timeout goes into flvRecordingIdleTimeout, kept as text in the same way
    // as the session idle timeouts.
    childElementBinders.put("flv_recording_idle_timeout", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.flvRecordingIdleTimeout = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // techname goes into techName. The technician photo URL arrives through the separate
    // techphotourl tag and is stored in techPhotoURL.
    childElementBinders.put("techname", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.techName = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // deny_sysshell_access fills denyCL, while disable_sysshell_access further down fills
    // disableSysshellAccess. Renaming either tag here requires the matching change in toXml so
    // that the value is written back under the same name.
    childElementBinders.put("deny_sysshell_access", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.denyCL = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // disable_regedit_access goes into disableRegeditAccess. The deny_regedit_access tag is a
    // different key that fills denyRR.
    childElementBinders.put("disable_regedit_access", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.disableRegeditAccess = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // disable_port_fw_access goes into disablePortFwAccess, separate from denyTcpPortForwardAccess
    // above.
    childElementBinders.put("disable_port_fw_access", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.disablePortFwAccess = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // disable_view_only_access goes into disableViewOnlyAccess, with the same attribute handling
    // and text conversion as every other text binder.
    childElementBinders.put("disable_view_only_access", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.disableViewOnlyAccess = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // disable_vault_access goes into disableVaultAccess. A repeated element overwrites the value
    // stored by the earlier one.
    childElementBinders.put("disable_vault_access", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.disableVaultAccess = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // disable_send_survey_access goes into disableSendSurveyAccess. The flag
    // allow_send_customer_surveys and the nested send_customer_surveys_xml_msg object have their
    // own binders, and nothing here links the three.
    childElementBinders.put("disable_send_survey_access", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.disableSendSurveyAccess = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // disable_voip goes into disableVoip as text.
    childElementBinders.put("disable_voip", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.disableVoip = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // A nested element: the whole session_transfer_xml_msg subtree goes to the
    // SessionTransferXmlMsg adapter obtained from the config, and that adapter returns a new
    // object. This binder does no attribute handling of its own and leaves everything inside the
    // element to that adapter. fromXml still closes the element with endElement after this
    // returns.
    childElementBinders.put("session_transfer_xml_msg", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance) throws IOException {
        // The adapter is fetched from the config on every occurrence. A second
        // session_transfer_xml_msg element in the same response replaces the object built from the
        // first one.
        instance.sessionTransferXmlMsg = scope.getTypeAdapter(SessionTransferXmlMsg.class).fromXml(reader, scope);
      }});
    // problemdescription goes into problemDescription as text.
    childElementBinders.put("problemdescription", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.problemDescription = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // serverid goes into the single String serverID. This is unrelated to the servers list, which
    // is filled only through the nested servers and server elements.
    childElementBinders.put("serverid", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.serverID = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // disable_chat_access goes into disableChatAccess.
    childElementBinders.put("disable_chat_access", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.disableChatAccess = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // disable_share_control_my_screen goes into disableShareControlMyScreen. The shorter
    // disable_share_my_screen tag further down is a separate key and fills disableShareMyScreen.
    childElementBinders.put("disable_share_control_my_screen", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.disableShareControlMyScreen = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // allow_session_transfer goes into allowSessionTransfer as text. The structured data under
    // session_transfer_xml_msg is read by its own binder into sessionTransferXmlMsg.
    childElementBinders.put("allow_session_transfer", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.allowSessionTransfer = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // disable_sysinfo_access goes into disableSysinfoAccess, not into denySI, which belongs to
    // deny_sysinfo_access.
    childElementBinders.put("disable_sysinfo_access", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.disableSysinfoAccess = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // computerdomain goes into computerDomain. Like computername, the tag must be all lower case
    // to match its key.
    childElementBinders.put("computerdomain", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.computerDomain = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // disable_change_ts_session goes into disableChangeTsSession.
    childElementBinders.put("disable_change_ts_session", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.disableChangeTsSession = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // disable_filetransfer_access goes into disableFiletransferAccess. The
    // deny_filetransfer_access tag further down fills denyFTP instead.
    childElementBinders.put("disable_filetransfer_access", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.disableFiletransferAccess = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // deny_regedit_access fills denyRR, and toXml writes that field back under this same tag.
    childElementBinders.put("deny_regedit_access", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.denyRR = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // flv_allow_stop_recording goes into flvAllowStopRecording.
    childElementBinders.put("flv_allow_stop_recording", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.flvAllowStopRecording = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // allow_send_customer_surveys goes into allowSendCustomerSurveys as text.
    childElementBinders.put("allow_send_customer_surveys", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.allowSendCustomerSurveys = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // flv_auto_start_recording goes into flvAutoStartRecording.
    childElementBinders.put("flv_auto_start_recording", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.flvAutoStartRecording = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // The tag idrequest goes into requestID even though the word order differs. Lookup uses only
    // the tag string, so an element named requestid would not match.
    childElementBinders.put("idrequest", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.requestID = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // deny_remotedesktop_access fills denyRD. The disable_remotedesktop_access tag further down is
    // a separate key that fills disableRemotedesktopAccess.
    childElementBinders.put("deny_remotedesktop_access", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.denyRD = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // flv_auto_upload_recording goes into flvAutoUploadRecording.
    childElementBinders.put("flv_auto_upload_recording", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.flvAutoUploadRecording = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // disable_block_remote_keyb_mouse_access goes into disableBlockRemoteKeybMouseAccess. The tag
    // and the field must both keep this exact spelling for reads and writes to round-trip.
    childElementBinders.put("disable_block_remote_keyb_mouse_access", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.disableBlockRemoteKeybMouseAccess = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // requestkey goes into requestKey as text.
    childElementBinders.put("requestkey", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.requestKey = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // suid goes into sUID as text.
    childElementBinders.put("suid", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.sUID = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // session_idle_timeout_close goes into sessionIdleTimeoutClose, kept as a String in the same
    // way as session_idle_timeout_pause.
    childElementBinders.put("session_idle_timeout_close", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.sessionIdleTimeoutClose = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // A nested element handled by the SendCustomerSurveysXmlMsg adapter from the config. As with
    // the session transfer message, there is no attribute loop here, a repeated element replaces
    // the earlier object, and fromXml ends the element after the call.
    childElementBinders.put("send_customer_surveys_xml_msg", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance) throws IOException {
        instance.sendCustomerSurveysXmlMsg = scope.getTypeAdapter(SendCustomerSurveysXmlMsg.class).fromXml(reader, scope);
      }});
    // valid goes into the field of the same name. The value is whatever text the converter
    // returns, and this adapter gives it no special meaning.
    childElementBinders.put("valid", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.valid = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // disable_laser_pointer_access goes into disableLaserPointerAccess.
    childElementBinders.put("disable_laser_pointer_access", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.disableLaserPointerAccess = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // servers is a wrapper element. The nested binder consumes it and dispatches each child by
    // name through its own map, so only the server children inside it reach the instance. Example:
    // a servers element holding two server children yields a two-item list in document order. An
    // empty servers element leaves the servers field null, because the list is only created when
    // the first server arrives.
    childElementBinders.put("servers", new NestedChildElementBinder<CallServerResponse>(
        false) {
      {
        // Fills the nested binder's own map with the binder for each <server> child
        (childElementBinders = new HashMap<String, ChildElementBinder<CallServerResponse>>()).put("server", new ChildElementBinder<CallServerResponse>() {
          // Receives the same CallServerResponse that the outer fromXml created, so every server
          // found inside the wrapper is added to that one object.
          @Override
          public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance) throws IOException {
            // The list is created lazily, so a response without server entries keeps servers null
            // rather than holding an empty list. If servers already held a list, new entries are
            // appended to it instead of replacing it.
            if (instance.servers == null) {
              instance.servers = new ArrayList<GWServer>();
            }
            // Each server subtree is parsed by the GWServer adapter from the config, and the
            // result is appended. List order follows the order of the server elements in the
            // input.
            instance.servers.add(scope.getTypeAdapter(GWServer.class).fromXml(reader, scope));
          }});
      }
    });
    // disable_share_my_screen goes into disableShareMyScreen, separate from
    // disableShareControlMyScreen.
    childElementBinders.put("disable_share_my_screen", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.disableShareMyScreen = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // disable_transfer_invite_session_access goes into disableTransferInviteSessionAccess.
    childElementBinders.put("disable_transfer_invite_session_access", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.disableTransferInviteSessionAccess = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // disable_sysshell_access goes into disableSysshellAccess, independent of denyCL, which is
    // filled by deny_sysshell_access.
    childElementBinders.put("disable_sysshell_access", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.disableSysshellAccess = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // disable_use_rdp_access goes into disableUseRdpAccess.
    childElementBinders.put("disable_use_rdp_access", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.disableUseRdpAccess = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // customername goes into customerName as text.
    childElementBinders.put("customername", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.customerName = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // customernumber goes into customerNumber. It is kept as a String, so leading zeros or
    // non-digit characters survive unchanged.
    childElementBinders.put("customernumber", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.customerNumber = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // disable_client_permissions goes into disableClientPermissions.
    childElementBinders.put("disable_client_permissions", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.disableClientPermissions = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // disable_blank_screen_access goes into disableBlankScreenAccess.
    childElementBinders.put("disable_blank_screen_access", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.disableBlankScreenAccess = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // disable_passportal_access goes into disablePassportalAccess.
    childElementBinders.put("disable_passportal_access", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.disablePassportalAccess = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // techphotourl goes into techPhotoURL. The text is stored as returned by the converter, and
    // nothing here checks that it forms a URL.
    childElementBinders.put("techphotourl", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.techPhotoURL = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // disable_session_pause_access goes into disableSessionPauseAccess.
    childElementBinders.put("disable_session_pause_access", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.disableSessionPauseAccess = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // customeremail goes into customerEmail as text, with no format check.
    childElementBinders.put("customeremail", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.customerEmail = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // disable_run_local_batch_scripts goes into disableRunLocalBatchScripts.
    childElementBinders.put("disable_run_local_batch_scripts", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.disableRunLocalBatchScripts = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // disable_powershell_access goes into disablePowershellAccess.
    childElementBinders.put("disable_powershell_access", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.disablePowershellAccess = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // allow_service_remote_deployment goes into allowServiceRemoteDeployment as text. The
    // structured service_remote_deployment_xml_msg element has its own binder at the end of the
    // constructor.
    childElementBinders.put("allow_service_remote_deployment", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.allowServiceRemoteDeployment = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // disable_remotedesktop_access goes into disableRemotedesktopAccess, separate from denyRD.
    childElementBinders.put("disable_remotedesktop_access", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.disableRemotedesktopAccess = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // disable_emergency_reboot_access goes into disableEmergencyRebootAccess.
    childElementBinders.put("disable_emergency_reboot_access", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.disableEmergencyRebootAccess = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // deny_filetransfer_access fills denyFTP, and toXml writes it back under the same tag.
    childElementBinders.put("deny_filetransfer_access", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance)
          throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          boolean shouldThrow = scope.exceptionOnUnreadXml()
              && !attributeName.startsWith("xmlns");
          if (shouldThrow) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        try {
          instance.denyFTP = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }});
    // The last nested element: the ServiceRemoteDeploymentXmlMsg adapter from the config builds
    // the object, and a repeated element replaces the earlier one.
    childElementBinders.put("service_remote_deployment_xml_msg", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, CallServerResponse instance) throws IOException {
        instance.serviceRemoteDeploymentXmlMsg = scope.getTypeAdapter(ServiceRemoteDeploymentXmlMsg.class).fromXml(reader, scope);
      }});
  }

  /**
   * Reads one CallServerResponse with the reader positioned inside this object's element, just
   * after its name. The outer fromXml loop in this file shows the calling pattern: beginElement,
   * then nextElementName, then the adapter call, then endElement. It returns once no child element
   * or text remains and leaves the closing of the element to the caller.
   */
  @Override
  public CallServerResponse fromXml(XmlReader reader, TikXmlConfig scope)
      throws IOException {
    // A fresh instance is built on each call, so any field with no matching child keeps the value
    // set by CallServerResponse's no-argument constructor.
    CallServerResponse instance = new CallServerResponse();
    // Attributes on the root element follow the same rule as in the child binders: names starting
    // with xmlns are skipped, and the others either fail or are skipped depending on
    // exceptionOnUnreadXml. They must be drained before the first child can be read.
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      boolean shouldThrow = scope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns");
      if (shouldThrow) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath()
                + " to java class. Have you annotated such a field in your java class to map this xml attribute?" + " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                + "");
      } else {
        reader.skipAttributeValue();
      }
    }
    // Each pass consumes exactly one child element or one run of text. The loop exits only when
    // neither is left, which marks the end of this element's content.
    while (true) {
      if (reader.hasElement()) {
        // beginElement has to come before nextElementName, and the returned name is then used as
        // the key into the binder map.
        reader.beginElement();
        String key = reader.nextElementName();
        ChildElementBinder<CallServerResponse> adapter = childElementBinders.get(key);
        // No binder is registered for this name. Example: for a response containing an extra child
        // named foo, the config decides whether reading fails with an IOException that names foo
        // and the path, or whether the element is dropped while the rest of the response is still
        // read.
        if (adapter == null) {
          if (scope.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + key + "> at path '" + reader.getPath()
                        + "' to java class. Have you annotated such a field in your java class to map this xml attribute?"
                        + " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            // skipRemainingElement consumes the unknown element through its end tag, which is why
            // endElement is not called on this branch.
            reader.skipRemainingElement();
          }
        } else {
          // The binder reads the element's attributes and content but leaves the end tag.
          // endElement then closes it, so the next pass starts at the following sibling. Without
          // that call, the loop would still be inside the child and would misread what comes next.
          adapter.fromXml(reader, scope, instance);
          reader.endElement();
        }
      } else if (reader.hasTextContent()) {
        // Loose text directly inside the response element, for example stray characters between
        // two children, has no field to go into. With exceptionOnUnreadXml on this fails;
        // otherwise skipTextContent drops the text and the loop moves on to the next item.
        if (scope.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath()
                    + " to java class. Have you annotated such a field in your java class to map the xml element's text content?"
                    + " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipTextContent();
        }
      } else {
        // Neither a child nor text is next, so the element's end tag has been reached. The caller
        // is responsible for closing it.
        break;
      }
    }
    // The returned object may have any field still null when its element was absent from the
    // input. servers in particular stays null when no server element was read.
    return instance;
  }

  /**
   * Writes instance as one element. A null instance writes nothing at all, not even an empty
   * element. A null elementName falls back to callServerResponse, while nested calls made by this
   * adapter pass explicit names such as server.
   */
  @Override
  public void toXml(XmlWriter writer, TikXmlConfig scope, CallServerResponse instance,
      String elementName) {
    try {
      if (instance != null) {
        if (elementName == null) {
          writer.beginElement("callServerResponse");
        } else {
          writer.beginElement(elementName);
        }
        // Each text field is written only when non-null, so an unset field produces no element
        // rather than an empty one. Reading such output back leaves that field at its constructor
        // value, which keeps round trips consistent for absent values.
        if (instance.disableClipboardDeletionOnSessionEnd != null) {
          writer.beginElement("disable_clipboard_deletion_on_session_end");
          String disableClipboardDeletionOnSessionEnd = instance.disableClipboardDeletionOnSessionEnd;
          if (disableClipboardDeletionOnSessionEnd != null) {
            try {
              // The converter's write prepares the String for element text. A missing converter
              // propagates as is, and any other failure is wrapped in an IOException. The outer
              // catch then rethrows either one unchanged.
              writer.textContent(stringTypeConverter.write(disableClipboardDeletionOnSessionEnd));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          // Closes the field element opened just above. Every beginElement in this method is
          // paired with an endElement, so that the writer's nesting matches the element structure
          // that fromXml expects.
          writer.endElement();
        }
        if (instance.allowSessionReportEmail != null) {
          writer.beginElement("allow_session_report_email");
          String allowSessionReportEmail = instance.allowSessionReportEmail;
          if (allowSessionReportEmail != null) {
            try {
              writer.textContent(stringTypeConverter.write(allowSessionReportEmail));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.notes != null) {
          writer.beginElement("notes");
          String notes = instance.notes;
          if (notes != null) {
            try {
              writer.textContent(stringTypeConverter.write(notes));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.computerName != null) {
          writer.beginElement("computername");
          String computerName = instance.computerName;
          if (computerName != null) {
            try {
              writer.textContent(stringTypeConverter.write(computerName));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.flvAllowRecording != null) {
          writer.beginElement("flv_allow_recording");
          String flvAllowRecording = instance.flvAllowRecording;
          if (flvAllowRecording != null) {
            try {
              writer.textContent(stringTypeConverter.write(flvAllowRecording));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.denyTcpPortForwardAccess != null) {
          writer.beginElement("deny_tcp_port_forward_access");
          String denyTcpPortForwardAccess = instance.denyTcpPortForwardAccess;
          if (denyTcpPortForwardAccess != null) {
            try {
              writer.textContent(stringTypeConverter.write(denyTcpPortForwardAccess));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.authfailure != null) {
          writer.beginElement("authfailure");
          String authfailure = instance.authfailure;
          if (authfailure != null) {
            try {
              writer.textContent(stringTypeConverter.write(authfailure));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.initialTab != null) {
          writer.beginElement("initial_tab");
          String initialTab = instance.initialTab;
          if (initialTab != null) {
            try {
              writer.textContent(stringTypeConverter.write(initialTab));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.sessionIdleTimeoutPause != null) {
          writer.beginElement("session_idle_timeout_pause");
          String sessionIdleTimeoutPause = instance.sessionIdleTimeoutPause;
          if (sessionIdleTimeoutPause != null) {
            try {
              writer.textContent(stringTypeConverter.write(sessionIdleTimeoutPause));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        // denySI is written under deny_sysinfo_access, the same tag its binder reads. A tag
        // renamed in the constructor must be renamed here too, or values would be written under a
        // name that fromXml no longer recognizes.
        if (instance.denySI != null) {
          writer.beginElement("deny_sysinfo_access");
          String denySI = instance.denySI;
          if (denySI != null) {
            try {
              writer.textContent(stringTypeConverter.write(denySI));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.denyRdpTunnelAccess != null) {
          writer.beginElement("deny_rdp_tunnel_access");
          String denyRdpTunnelAccess = instance.denyRdpTunnelAccess;
          if (denyRdpTunnelAccess != null) {
            try {
              writer.textContent(stringTypeConverter.write(denyRdpTunnelAccess));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.flvRecordingIdleTimeout != null) {
          writer.beginElement("flv_recording_idle_timeout");
          String flvRecordingIdleTimeout = instance.flvRecordingIdleTimeout;
          if (flvRecordingIdleTimeout != null) {
            try {
              writer.textContent(stringTypeConverter.write(flvRecordingIdleTimeout));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.techName != null) {
          writer.beginElement("techname");
          String techName = instance.techName;
          if (techName != null) {
            try {
              writer.textContent(stringTypeConverter.write(techName));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        // denyCL goes out under deny_sysshell_access, matching its binder. disableSysshellAccess
        // is written later under its own tag.
        if (instance.denyCL != null) {
          writer.beginElement("deny_sysshell_access");
          String denyCL = instance.denyCL;
          if (denyCL != null) {
            try {
              writer.textContent(stringTypeConverter.write(denyCL));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.disableRegeditAccess != null) {
          writer.beginElement("disable_regedit_access");
          String disableRegeditAccess = instance.disableRegeditAccess;
          if (disableRegeditAccess != null) {
            try {
              writer.textContent(stringTypeConverter.write(disableRegeditAccess));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.disablePortFwAccess != null) {
          writer.beginElement("disable_port_fw_access");
          String disablePortFwAccess = instance.disablePortFwAccess;
          if (disablePortFwAccess != null) {
            try {
              writer.textContent(stringTypeConverter.write(disablePortFwAccess));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.disableViewOnlyAccess != null) {
          writer.beginElement("disable_view_only_access");
          String disableViewOnlyAccess = instance.disableViewOnlyAccess;
          if (disableViewOnlyAccess != null) {
            try {
              writer.textContent(stringTypeConverter.write(disableViewOnlyAccess));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.disableVaultAccess != null) {
          writer.beginElement("disable_vault_access");
          String disableVaultAccess = instance.disableVaultAccess;
          if (disableVaultAccess != null) {
            try {
              writer.textContent(stringTypeConverter.write(disableVaultAccess));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.disableSendSurveyAccess != null) {
          writer.beginElement("disable_send_survey_access");
          String disableSendSurveyAccess = instance.disableSendSurveyAccess;
          if (disableSendSurveyAccess != null) {
            try {
              writer.textContent(stringTypeConverter.write(disableSendSurveyAccess));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.disableVoip != null) {
          writer.beginElement("disable_voip");
          String disableVoip = instance.disableVoip;
          if (disableVoip != null) {
            try {
              writer.textContent(stringTypeConverter.write(disableVoip));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        // Delegates to the SessionTransferXmlMsg adapter and passes the element name, so that
        // adapter opens and closes session_transfer_xml_msg itself. No beginElement or endElement
        // is issued here for it.
        if (instance.sessionTransferXmlMsg != null) {
          scope.getTypeAdapter(SessionTransferXmlMsg.class).toXml(writer, scope, instance.sessionTransferXmlMsg, "session_transfer_xml_msg");
        }
        if (instance.problemDescription != null) {
          writer.beginElement("problemdescription");
          String problemDescription = instance.problemDescription;
          if (problemDescription != null) {
            try {
              writer.textContent(stringTypeConverter.write(problemDescription));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.serverID != null) {
          writer.beginElement("serverid");
          String serverID = instance.serverID;
          if (serverID != null) {
            try {
              writer.textContent(stringTypeConverter.write(serverID));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.disableChatAccess != null) {
          writer.beginElement("disable_chat_access");
          String disableChatAccess = instance.disableChatAccess;
          if (disableChatAccess != null) {
            try {
              writer.textContent(stringTypeConverter.write(disableChatAccess));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.disableShareControlMyScreen != null) {
          writer.beginElement("disable_share_control_my_screen");
          String disableShareControlMyScreen = instance.disableShareControlMyScreen;
          if (disableShareControlMyScreen != null) {
            try {
              writer.textContent(stringTypeConverter.write(disableShareControlMyScreen));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.allowSessionTransfer != null) {
          writer.beginElement("allow_session_transfer");
          String allowSessionTransfer = instance.allowSessionTransfer;
          if (allowSessionTransfer != null) {
            try {
              writer.textContent(stringTypeConverter.write(allowSessionTransfer));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.disableSysinfoAccess != null) {
          writer.beginElement("disable_sysinfo_access");
          String disableSysinfoAccess = instance.disableSysinfoAccess;
          if (disableSysinfoAccess != null) {
            try {
              writer.textContent(stringTypeConverter.write(disableSysinfoAccess));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.computerDomain != null) {
          writer.beginElement("computerdomain");
          String computerDomain = instance.computerDomain;
          if (computerDomain != null) {
            try {
              writer.textContent(stringTypeConverter.write(computerDomain));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.disableChangeTsSession != null) {
          writer.beginElement("disable_change_ts_session");
          String disableChangeTsSession = instance.disableChangeTsSession;
          if (disableChangeTsSession != null) {
            try {
              writer.textContent(stringTypeConverter.write(disableChangeTsSession));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.disableFiletransferAccess != null) {
          writer.beginElement("disable_filetransfer_access");
          String disableFiletransferAccess = instance.disableFiletransferAccess;
          if (disableFiletransferAccess != null) {
            try {
              writer.textContent(stringTypeConverter.write(disableFiletransferAccess));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        // denyRR goes out under deny_regedit_access, the tag its binder reads.
        if (instance.denyRR != null) {
          writer.beginElement("deny_regedit_access");
          String denyRR = instance.denyRR;
          if (denyRR != null) {
            try {
              writer.textContent(stringTypeConverter.write(denyRR));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.flvAllowStopRecording != null) {
          writer.beginElement("flv_allow_stop_recording");
          String flvAllowStopRecording = instance.flvAllowStopRecording;
          if (flvAllowStopRecording != null) {
            try {
              writer.textContent(stringTypeConverter.write(flvAllowStopRecording));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.allowSendCustomerSurveys != null) {
          writer.beginElement("allow_send_customer_surveys");
          String allowSendCustomerSurveys = instance.allowSendCustomerSurveys;
          if (allowSendCustomerSurveys != null) {
            try {
              writer.textContent(stringTypeConverter.write(allowSendCustomerSurveys));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.flvAutoStartRecording != null) {
          writer.beginElement("flv_auto_start_recording");
          String flvAutoStartRecording = instance.flvAutoStartRecording;
          if (flvAutoStartRecording != null) {
            try {
              writer.textContent(stringTypeConverter.write(flvAutoStartRecording));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        // requestID goes out under idrequest, mirroring the binder's key rather than the field
        // name.
        if (instance.requestID != null) {
          writer.beginElement("idrequest");
          String requestID = instance.requestID;
          if (requestID != null) {
            try {
              writer.textContent(stringTypeConverter.write(requestID));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        // denyRD goes out under deny_remotedesktop_access, which keeps it apart from
        // disableRemotedesktopAccess.
        if (instance.denyRD != null) {
          writer.beginElement("deny_remotedesktop_access");
          String denyRD = instance.denyRD;
          if (denyRD != null) {
            try {
              writer.textContent(stringTypeConverter.write(denyRD));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.flvAutoUploadRecording != null) {
          writer.beginElement("flv_auto_upload_recording");
          String flvAutoUploadRecording = instance.flvAutoUploadRecording;
          if (flvAutoUploadRecording != null) {
            try {
              writer.textContent(stringTypeConverter.write(flvAutoUploadRecording));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.disableBlockRemoteKeybMouseAccess != null) {
          writer.beginElement("disable_block_remote_keyb_mouse_access");
          String disableBlockRemoteKeybMouseAccess = instance.disableBlockRemoteKeybMouseAccess;
          if (disableBlockRemoteKeybMouseAccess != null) {
            try {
              writer.textContent(stringTypeConverter.write(disableBlockRemoteKeybMouseAccess));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.requestKey != null) {
          writer.beginElement("requestkey");
          String requestKey = instance.requestKey;
          if (requestKey != null) {
            try {
              writer.textContent(stringTypeConverter.write(requestKey));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.sUID != null) {
          writer.beginElement("suid");
          String sUID = instance.sUID;
          if (sUID != null) {
            try {
              writer.textContent(stringTypeConverter.write(sUID));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.sessionIdleTimeoutClose != null) {
          writer.beginElement("session_idle_timeout_close");
          String sessionIdleTimeoutClose = instance.sessionIdleTimeoutClose;
          if (sessionIdleTimeoutClose != null) {
            try {
              writer.textContent(stringTypeConverter.write(sessionIdleTimeoutClose));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        // The nested survey message is written by its own adapter, which opens and closes
        // send_customer_surveys_xml_msg. It sits in the same position as its binder in the
        // constructor.
        if (instance.sendCustomerSurveysXmlMsg != null) {
          scope.getTypeAdapter(SendCustomerSurveysXmlMsg.class).toXml(writer, scope, instance.sendCustomerSurveysXmlMsg, "send_customer_surveys_xml_msg");
        }
        if (instance.valid != null) {
          writer.beginElement("valid");
          String valid = instance.valid;
          if (valid != null) {
            try {
              writer.textContent(stringTypeConverter.write(valid));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.disableLaserPointerAccess != null) {
          writer.beginElement("disable_laser_pointer_access");
          String disableLaserPointerAccess = instance.disableLaserPointerAccess;
          if (disableLaserPointerAccess != null) {
            try {
              writer.textContent(stringTypeConverter.write(disableLaserPointerAccess));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        // Unlike the other fields, servers is always written, even when the list is null or empty.
        // Example: an instance with servers null produces an empty servers element, and reading
        // that back gives null again because no server child is present.
        writer.beginElement("servers");
        List<GWServer> servers = instance.servers;
        if (servers != null) {
          // The size is read once and items are fetched by index. Each item, including a null
          // entry if the list holds one, is handed as it is to the GWServer adapter under the name
          // server.
          int size = servers.size();
          for (int i = 0; i < size; i++) {
            GWServer object = servers.get(i);
            scope.getTypeAdapter(GWServer.class).toXml(writer, scope, object, "server");
          }
        }
        // Closes servers after all of its server children, giving the wrapper-and-children shape
        // that the nested binder reads.
        writer.endElement();
        if (instance.disableShareMyScreen != null) {
          writer.beginElement("disable_share_my_screen");
          String disableShareMyScreen = instance.disableShareMyScreen;
          if (disableShareMyScreen != null) {
            try {
              writer.textContent(stringTypeConverter.write(disableShareMyScreen));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.disableTransferInviteSessionAccess != null) {
          writer.beginElement("disable_transfer_invite_session_access");
          String disableTransferInviteSessionAccess = instance.disableTransferInviteSessionAccess;
          if (disableTransferInviteSessionAccess != null) {
            try {
              writer.textContent(stringTypeConverter.write(disableTransferInviteSessionAccess));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.disableSysshellAccess != null) {
          writer.beginElement("disable_sysshell_access");
          String disableSysshellAccess = instance.disableSysshellAccess;
          if (disableSysshellAccess != null) {
            try {
              writer.textContent(stringTypeConverter.write(disableSysshellAccess));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.disableUseRdpAccess != null) {
          writer.beginElement("disable_use_rdp_access");
          String disableUseRdpAccess = instance.disableUseRdpAccess;
          if (disableUseRdpAccess != null) {
            try {
              writer.textContent(stringTypeConverter.write(disableUseRdpAccess));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.customerName != null) {
          writer.beginElement("customername");
          String customerName = instance.customerName;
          if (customerName != null) {
            try {
              writer.textContent(stringTypeConverter.write(customerName));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.customerNumber != null) {
          writer.beginElement("customernumber");
          String customerNumber = instance.customerNumber;
          if (customerNumber != null) {
            try {
              writer.textContent(stringTypeConverter.write(customerNumber));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.disableClientPermissions != null) {
          writer.beginElement("disable_client_permissions");
          String disableClientPermissions = instance.disableClientPermissions;
          if (disableClientPermissions != null) {
            try {
              writer.textContent(stringTypeConverter.write(disableClientPermissions));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.disableBlankScreenAccess != null) {
          writer.beginElement("disable_blank_screen_access");
          String disableBlankScreenAccess = instance.disableBlankScreenAccess;
          if (disableBlankScreenAccess != null) {
            try {
              writer.textContent(stringTypeConverter.write(disableBlankScreenAccess));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.disablePassportalAccess != null) {
          writer.beginElement("disable_passportal_access");
          String disablePassportalAccess = instance.disablePassportalAccess;
          if (disablePassportalAccess != null) {
            try {
              writer.textContent(stringTypeConverter.write(disablePassportalAccess));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.techPhotoURL != null) {
          writer.beginElement("techphotourl");
          String techPhotoURL = instance.techPhotoURL;
          if (techPhotoURL != null) {
            try {
              writer.textContent(stringTypeConverter.write(techPhotoURL));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.disableSessionPauseAccess != null) {
          writer.beginElement("disable_session_pause_access");
          String disableSessionPauseAccess = instance.disableSessionPauseAccess;
          if (disableSessionPauseAccess != null) {
            try {
              writer.textContent(stringTypeConverter.write(disableSessionPauseAccess));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.customerEmail != null) {
          writer.beginElement("customeremail");
          String customerEmail = instance.customerEmail;
          if (customerEmail != null) {
            try {
              writer.textContent(stringTypeConverter.write(customerEmail));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.disableRunLocalBatchScripts != null) {
          writer.beginElement("disable_run_local_batch_scripts");
          String disableRunLocalBatchScripts = instance.disableRunLocalBatchScripts;
          if (disableRunLocalBatchScripts != null) {
            try {
              writer.textContent(stringTypeConverter.write(disableRunLocalBatchScripts));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.disablePowershellAccess != null) {
          writer.beginElement("disable_powershell_access");
          String disablePowershellAccess = instance.disablePowershellAccess;
          if (disablePowershellAccess != null) {
            try {
              writer.textContent(stringTypeConverter.write(disablePowershellAccess));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.allowServiceRemoteDeployment != null) {
          writer.beginElement("allow_service_remote_deployment");
          String allowServiceRemoteDeployment = instance.allowServiceRemoteDeployment;
          if (allowServiceRemoteDeployment != null) {
            try {
              writer.textContent(stringTypeConverter.write(allowServiceRemoteDeployment));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.disableRemotedesktopAccess != null) {
          writer.beginElement("disable_remotedesktop_access");
          String disableRemotedesktopAccess = instance.disableRemotedesktopAccess;
          if (disableRemotedesktopAccess != null) {
            try {
              writer.textContent(stringTypeConverter.write(disableRemotedesktopAccess));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (instance.disableEmergencyRebootAccess != null) {
          writer.beginElement("disable_emergency_reboot_access");
          String disableEmergencyRebootAccess = instance.disableEmergencyRebootAccess;
          if (disableEmergencyRebootAccess != null) {
            try {
              writer.textContent(stringTypeConverter.write(disableEmergencyRebootAccess));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        // denyFTP goes out under deny_filetransfer_access, matching its binder.
        if (instance.denyFTP != null) {
          writer.beginElement("deny_filetransfer_access");
          String denyFTP = instance.denyFTP;
          if (denyFTP != null) {
            try {
              writer.textContent(stringTypeConverter.write(denyFTP));
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        // The last field written, again through its own adapter with an explicit element name.
        if (instance.serviceRemoteDeploymentXmlMsg != null) {
          scope.getTypeAdapter(ServiceRemoteDeploymentXmlMsg.class).toXml(writer, scope, instance.serviceRemoteDeploymentXmlMsg, "service_remote_deployment_xml_msg");
        }
        // Closes the element opened at the top of this method. It is reached only if every field
        // write succeeded, because any failure jumps straight to the catch.
        writer.endElement();
      }
    } catch (Throwable throwable) {
        // toXml declares no checked exceptions, yet writer calls and the wrapped converter
        // failures raise IOException. Catching Throwable and passing it to sneakyThrow lets the
        // same exception object leave the method without being wrapped. The throw keyword here
        // only marks the path as ending, because sneakyThrow never returns normally.
        throw sneakyThrow(throwable);
    }
  }

  // Rethrows any throwable, checked ones included, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at the call site, so nothing has to be declared. The cast
    // is unchecked and erased at run time, so the original throwable, such as an IOException from
    // the writer, is thrown with its own type and stack trace.
    throw (T) thrown;
  }
}
