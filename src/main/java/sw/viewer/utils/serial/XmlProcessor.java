/*
 * Turns XML text from server responses into model objects and models back into XML, both through
 * TikXml over an okio Buffer. Every parse method follows one pattern: it creates a fresh instance
 * of its type, calls deserialize, casts the outcome onto that variable and logs any exception
 * under its own tag. Because deserialize hands back the Class object on failure, the cast throws
 * and the fresh instance is what the caller receives, so none of the parse methods returns null
 * when parsing fails. Writing goes through generateXml, which declares IOException and leaves
 * failures to its callers; generateClipboardXml is the one shown caller that catches them.
 */
package sw.viewer.utils.serial;

import com.tickaroo.tikxml.TikXml;
import com.tickaroo.tikxml.TypeAdapterNotFoundException;
import com.tickaroo.tikxml.converter.htmlescape.HtmlEscapeStringConverter;
import okio.Buffer;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import report.model.ReportHolder;
import sw.viewer.utils.BALogger;
import sw.viewer.utils.xml.CallServerResponse;
import sw.viewer.utils.xml.ClipboardRemoteFiles;
import sw.viewer.utils.xml.MSPASecretResponse;
import sw.viewer.utils.xml.MSPAVaultResponse;
import sw.viewer.utils.xml.MonitorsInfo;
import sw.viewer.utils.xml.PostSessionDetailsResponse;
import sw.viewer.utils.xml.PostSessionEventsResponse;
import sw.viewer.utils.xml.QuickDashboard;
import sw.viewer.utils.xml.Regedit;
import sw.viewer.utils.xml.RetcodeResponse;
import sw.viewer.utils.xml.SurveysResponse;
import sw.viewer.utils.xml.WtsList;
import sw.viewer.utils.xml.ftp.Drives;
import sw.viewer.utils.xml.ftp.Files;
import sw.viewer.utils.xml.ftp.Folders;
import sw.viewer.utils.xml.systeminfo.SystemInfoApplications;
import sw.viewer.utils.xml.systeminfo.SystemInfoDashboardInfo;
import sw.viewer.utils.xml.systeminfo.SystemInfoDrivers;
import sw.viewer.utils.xml.systeminfo.SystemInfoNetworkAdapters;
import sw.viewer.utils.xml.systeminfo.SystemInfoProcesses;
import sw.viewer.utils.xml.systeminfo.SystemInfoServices;
import sw.viewer.utils.xml.systeminfo.SystemInfoUsers;

public class XmlProcessor {

    public static Object deserialize(String xml, Class c) {
        try {
            // A fresh TikXml is built on every call, so no parser configuration or state carries
            // over between documents.
            TikXml.Builder builder = new TikXml.Builder();
            // With this off, elements and attributes that the model type does not map are skipped
            // instead of failing the whole read, so extra fields in a server reply are tolerated.
            builder.exceptionOnUnreadXml(false);
            // String fields pass through the HTML-escape converter, so escaped entities in text
            // content are decoded into plain characters on read.
            builder.addTypeConverter(String.class, new HtmlEscapeStringConverter());
            TikXml serial = builder.build();
            Buffer source = new Buffer();
            // The text is encoded to UTF-8 bytes before TikXml reads it, the same charset
            // generateXml decodes its output with.
            source.writeString(xml, Charset.forName("UTF-8"));
            return serial.read(source, c);
        }
        catch(Exception ex) {
            BALogger.writeLog("[XmlProcessor] DeserializeXML - Exception: " + ex.getLocalizedMessage());
        }
        catch(AssertionError e) {
            BALogger.writeLog("[XmlProcessor] DeserializeXML - AssertionError: " + e.getLocalizedMessage());
        }

        // On failure the class itself is returned; the callers' casts then fail and they keep their defaults.
        return c;
    }

    /**
     * Returns the empty string when serialization throws, so callers always get a String, never
     * null, and must treat "" as failure.
     */
    public static String generateClipboardXml(ClipboardRemoteFiles model) {
        String result = "";
        try {
            result = generateXml(model);
        } catch (Exception e) {
            BALogger.writeLog("[XmlProcessor] GenerateClipboardRemoteFilesXml - Error: " + e.getLocalizedMessage());
        }

        return result;
    }

    public static CallServerResponse parseCallServer(String xml) {
        CallServerResponse result = new CallServerResponse();
        try {
            // The catch below is the path every parse failure takes: deserialize has already
            // logged the cause, the cast of the Class object throws ClassCastException, and result
            // stays the instance built above.
            result = (CallServerResponse) deserialize(xml, CallServerResponse.class);
        } catch (Exception e) {
            BALogger.writeLog("[XmlProcessor] ParseCallServer - Error: " + e.getLocalizedMessage());
        }
        return result;
    }

    public static ClipboardRemoteFiles parseClipboardRemoteFiles(String xml) {
        ClipboardRemoteFiles result = new ClipboardRemoteFiles();
        try {
            result = (ClipboardRemoteFiles) deserialize(xml, ClipboardRemoteFiles.class);
        } catch (Exception e) {
            BALogger.writeLog("[XmlProcessor] ParseClipboardRemoteFiles - Error: " + e.getLocalizedMessage());
        }

        return result;
    }

    public static ReportHolder parseDepartmentsTechs(String xml) {
        ReportHolder result = new ReportHolder();
        try {
            // The XML here maps onto ReportHolder from the report.model package, not onto one of
            // the sw.viewer.utils.xml types used by the other parsers.
            result = (ReportHolder) deserialize(xml, ReportHolder.class);
        } catch (Exception e) {
            BALogger.writeLog("[XmlProcessor] ParseDepartmentsTechs - Error: " + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Drives, Files and Folders share this shape; each failure yields a freshly constructed object
     * rather than null, so callers should check contents.
     */
    public static Drives parseFtpDrives(String xml) {
        Drives result = new Drives();
        try {
            result = (Drives) deserialize(xml, Drives.class);
        } catch (Exception e) {
            BALogger.writeLog("[XmlProcessor] ParseFtpDrives - Error: " + e.getLocalizedMessage());
        }
        return result;
    }

    public static Files parseFtpFiles(String xml) {
        Files result = new Files();
        try {
            result = (Files) deserialize(xml, Files.class);
        } catch (Exception e) {
            BALogger.writeLog("[XmlProcessor] ParseFtpFiles - Error: " + e.getLocalizedMessage());
        }
        return result;
    }

    public static Folders parseFtpFolders(String xml) {
        Folders result = new Folders();
        try {
            result = (Folders) deserialize(xml, Folders.class);
        } catch (Exception e) {
            BALogger.writeLog("[XmlProcessor] ParseFtpFolders - Error: " + e.getLocalizedMessage());
        }
        return result;
    }

    public static MSPASecretResponse parseMspaSecret(String xml) {
        MSPASecretResponse result = new MSPASecretResponse();
        try {
            result = (MSPASecretResponse) deserialize(xml, MSPASecretResponse.class);
        } catch (Exception e) {
            // The logged tag differs from the method name, so search logs for
            // ParseMSPAMspaSecretResponse; the monitors and post-session parsers likewise log tags
            // ending in Response.
            BALogger.writeLog("[XmlProcessor] ParseMSPAMspaSecretResponse - Error: " + e.getLocalizedMessage());
        }

        return result;
    }

    public static MSPAVaultResponse parseMspaVault(String xml) {
        MSPAVaultResponse result = new MSPAVaultResponse();
        try {
            result = (MSPAVaultResponse) deserialize(xml, MSPAVaultResponse.class);
        } catch (Exception e) {
            BALogger.writeLog("[XmlProcessor] ParseMSPAVaultResponse - Error: " + e.getLocalizedMessage());
        }
        return result;
    }

    public static MonitorsInfo parseMonitorsInfo(String xml) {
        MonitorsInfo result = new MonitorsInfo();
        try {
            result = (MonitorsInfo) deserialize(xml, MonitorsInfo.class);
        } catch (Exception e) {
            BALogger.writeLog("[XmlProcessor] ParseMonitorsInfoResponse - Error: " + e.getLocalizedMessage());
        }
        return result;
    }

    public static PostSessionDetailsResponse parsePostSessionDetails(String xml) {
        PostSessionDetailsResponse result = new PostSessionDetailsResponse();
        try {
            result = (PostSessionDetailsResponse) deserialize(xml, PostSessionDetailsResponse.class);
        } catch (Exception e) {
            BALogger.writeLog("[XmlProcessor] ParsePostSessionDetailsResponse - Error: " + e.getLocalizedMessage());
        }
        return result;
    }

    public static PostSessionEventsResponse parsePostSessionEvents(String xml) {
        PostSessionEventsResponse result = new PostSessionEventsResponse();
        try {
            result = (PostSessionEventsResponse) deserialize(xml, PostSessionEventsResponse.class);
        } catch (Exception e) {
            BALogger.writeLog("[XmlProcessor] ParsePostSessionEventsResponse - Error: " + e.getLocalizedMessage());
        }

        return result;
    }

    public static QuickDashboard parseQuickDashboard(String xml) {
        QuickDashboard result = new QuickDashboard();
        try {
            result = (QuickDashboard) deserialize(xml, QuickDashboard.class);
        } catch (Exception e) {
            BALogger.writeLog("[XmlProcessor] ParseQuickDashboard - Error: " + e.getLocalizedMessage());
        }
        return result;
    }

    public static Regedit parseRegedit(String xml) {
        Regedit result = new Regedit();
        try {
            result = (Regedit) deserialize(xml, Regedit.class);
        } catch(Exception e) {
            BALogger.writeLog("[XmlProcessor] ParseRegedit - Error: " + e.getLocalizedMessage());
        }
        return result;
    }

    public static RetcodeResponse parseRetcode(String xml) {
        RetcodeResponse result = new RetcodeResponse();
        try {
            result = (RetcodeResponse) deserialize(xml, RetcodeResponse.class);
        } catch(Exception e) {
            BALogger.writeLog("[XmlProcessor] ParseRetcode - Error: " + e.getLocalizedMessage());
        }

        return result;
    }

    /**
     * This and the five SystemInfo parsers that follow differ only in target type and log tag.
     */
    public static SystemInfoApplications parseSystemInfoApplications(String xml) {
        SystemInfoApplications result = new SystemInfoApplications();
        try {
            result = (SystemInfoApplications) deserialize(xml, SystemInfoApplications.class);
        } catch (Exception e) {
            BALogger.writeLog("[XmlProcessor] ParseSystemInfoApplications - Error: " + e.getLocalizedMessage());
        }

        return result;
    }

    public static SystemInfoDashboardInfo parseSystemInfoDashboard(String xml) {
        SystemInfoDashboardInfo result = new SystemInfoDashboardInfo();
        try {
            result = (SystemInfoDashboardInfo) deserialize(xml, SystemInfoDashboardInfo.class);
        } catch (Exception e) {
            BALogger.writeLog("[XmlProcessor] ParseSystemInfoDashboardInfo - Error: " + e.getLocalizedMessage());
        }

        return result;
    }

    public static SystemInfoDrivers parseSystemInfoDrivers(String xml) {
        SystemInfoDrivers result = new SystemInfoDrivers();
        try {
            result = (SystemInfoDrivers) deserialize(xml, SystemInfoDrivers.class);
        } catch (Exception e) {
            BALogger.writeLog("[XmlProcessor] ParseSystemInfoDrivers - Error: " + e.getLocalizedMessage());
        }

        return result;
    }

    public static SystemInfoNetworkAdapters parseSystemInfoNetworkAdapters(String xml) {
        SystemInfoNetworkAdapters result = new SystemInfoNetworkAdapters();
        try {
            result = (SystemInfoNetworkAdapters) deserialize(xml, SystemInfoNetworkAdapters.class);
        } catch (Exception e) {
            BALogger.writeLog("[XmlProcessor] ParseSystemInfoNetworkAdapters - Error: " + e.getLocalizedMessage());
        }

        return result;
    }

    public static SystemInfoProcesses parseSystemInfoProcesses(String xml) {
        SystemInfoProcesses result = new SystemInfoProcesses();
        try {
            result = (SystemInfoProcesses) deserialize(xml, SystemInfoProcesses.class);
        } catch (Exception e) {
            BALogger.writeLog("[XmlProcessor] ParseSystemInfoProcesses - Error: " + e.getLocalizedMessage());
        }

        return result;
    }

    public static SystemInfoServices parseSystemInfoServices(String xml) {
        SystemInfoServices result = new SystemInfoServices();
        try {
            result = (SystemInfoServices) deserialize(xml, SystemInfoServices.class);
        } catch (Exception e) {
            BALogger.writeLog("[XmlProcessor] ParseSystemInfoServices - Error: " + e.getLocalizedMessage());
        }

        return result;
    }

    public static SystemInfoUsers parseSystemInfoUsers(String xml) {
        SystemInfoUsers result = new SystemInfoUsers();
        try {
            result = (SystemInfoUsers) deserialize(xml, SystemInfoUsers.class);
        } catch (Exception e) {
            BALogger.writeLog("[XmlProcessor] ParseSystemInfoUsers - Error: " + e.getLocalizedMessage());
        }

        return result;
    }

    public static WtsList parseWtsList(String xml) {
        WtsList result = new WtsList();
        try {
            result = (WtsList) deserialize(xml, WtsList.class);
        } catch (Exception e) {
            BALogger.writeLog("[XmlProcessor] ParseWtsList - Error: " + e.getLocalizedMessage());
        }

        return result;
    }

    /**
     * Unlike deserialize, no HTML-escape converter is registered here, so reading and writing are
     * configured differently. The serializer writes into the Buffer, readByteArray drains all of
     * it, and the bytes are decoded as UTF-8.
     */
    public static String generateXml(Object model) throws java.io.IOException {
        final Buffer result = new Buffer();
        final TikXml.Builder builder = new TikXml.Builder();
        builder.exceptionOnUnreadXml(false);
        final TikXml serializer = builder.build();
        serializer.write(result, model);
        return new String(result.readByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Its log tag starts in lowercase, unlike the other parsers' tags.
     */
    public static SurveysResponse parseSurveys(String xml) {
        SurveysResponse result = new SurveysResponse();
        try {
            result = (SurveysResponse) deserialize(xml, SurveysResponse.class);
        } catch (Exception e) {
            BALogger.writeLog("[XmlProcessor] parseSurveys - Error: " + e.getLocalizedMessage());
        }
        return result;
    }
}
