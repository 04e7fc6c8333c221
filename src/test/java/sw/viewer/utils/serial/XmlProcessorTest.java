package sw.viewer.utils.serial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import report.model.ReportHolder;
import sw.viewer.utils.xml.CallServerResponse;
import sw.viewer.utils.xml.ClipboardRemoteFiles;
import sw.viewer.utils.xml.GWServer;
import sw.viewer.utils.xml.MSPASecretResponse;
import sw.viewer.utils.xml.MSPAVaultResponse;
import sw.viewer.utils.xml.QuickDashboard;
import sw.viewer.utils.xml.RetcodeResponse;
import sw.viewer.utils.xml.Secret;
import sw.viewer.utils.xml.SurveysResponse;
import sw.viewer.utils.xml.Vault;
import sw.viewer.utils.xml.ftp.Drives;
import sw.viewer.utils.xml.ftp.Files;
import sw.viewer.utils.xml.ftp.Folders;
import sw.viewer.utils.xml.systeminfo.SystemInfoDashboard;

/**
 * Each reply the viewer reads goes through XmlProcessor and its tikxml adapters: a wrong binding
 * loses the nested values checked here.
 */
@RunWith(RobolectricTestRunner.class)
public class XmlProcessorTest {

    @Test
    public void gatewayLookupGivesTheServerToConnectTo() {
        CallServerResponse reply = XmlProcessor.parseCallServer("<callserver><valid>1</valid>"
                + "<techname>Ann &amp; Bob</techname><requestkey>RK1</requestkey>"
                + "<servers><server><name>gw1</name><gatewayip>127.0.0.1</gatewayip>"
                + "<gatewaytcpport>8443</gatewaytcpport><ips><iP><ip>10.0.0.2</ip></iP></ips></server></servers>"
                + "<session_transfer_xml_msg><errormsg>busy</errormsg></session_transfer_xml_msg>"
                + "</callserver>");

        assertTrue(reply.isValid());
        assertEquals("Ann & Bob", reply.techName);
        assertEquals("RK1", reply.requestKey);
        GWServer server = reply.servers.get(0);
        assertEquals("127.0.0.1", server.getGatewayip());
        assertEquals("8443", server.getGatewaytcpport());
        assertEquals("10.0.0.2", server.ips.get(0).ip);
        assertEquals("busy", reply.sessionTransferXmlMsg.errorMsg);
    }

    @Test
    public void returnCodesAndSurveysCarryTheirCustomError() {
        RetcodeResponse error = XmlProcessor.parseRetcode("<r><retcode>0x8FFFFFFD</retcode>"
                + "<customerror><errortype>2</errortype><errormsg>Pay &amp; go</errormsg>"
                + "<erroryesurl>http://localhost/y</erroryesurl></customerror></r>");
        assertEquals("0x8FFFFFFD", error.retcode);
        assertEquals("2", error.customError.errorType);
        assertEquals("Pay & go", error.customError.errorMsg);
        assertEquals("http://localhost/y", error.customError.errorYesUrl);
        // The viewer reads customError on this code whether or not the reply holds one.
        assertEquals("", XmlProcessor.parseRetcode("<r><retcode>0x8FFFFFFD</retcode></r>").customError.errorMsg);

        SurveysResponse surveys = XmlProcessor.parseSurveys("<r><retcode>0x00000001</retcode><surveys>"
                + "<survey><id>7</id><name>After call</name><url>http://localhost/s7</url></survey>"
                + "<survey><id>8</id><name>Q&amp;A</name><url>http://localhost/s8</url></survey></surveys>"
                + "<customerrormsg><errormsg>none</errormsg></customerrormsg></r>");
        assertEquals(2, surveys.surveys.size());
        assertEquals("http://localhost/s7", surveys.surveys.get(0).url);
        assertEquals("Q&A", surveys.surveys.get(1).name);
        assertEquals("none", surveys.customError.errorMsg);
    }

    @Test
    public void departmentsAndTechsReplyFillsTheTransferList() {
        ReportHolder list = XmlProcessor.parseDepartmentsTechs("<r><retcode>0x00000001</retcode>"
                + "<defaulttech>true</defaulttech><departments><department><id>3</id><name>R&amp;D</name>"
                + "</department><department><id>4</id><name>Sales</name></department></departments>"
                + "<techs><tech><id>9</id><name>Eve</name><username>eve</username><online>1</online></tech></techs></r>");
        assertEquals("0x00000001", list.title);
        assertEquals("true", list.subtitle);
        assertEquals(2, list.getDepartments().size());
        assertEquals("R&D", list.departments.get(0).name);
        assertEquals("4", list.departments.get(1).id);
        assertEquals("eve", list.getTechs().get(0).username);

        ReportHolder refused = XmlProcessor.parseDepartmentsTechs("<r><retcode>0x8FFFFFFD</retcode>"
                + "<customerror><errortype>1</errortype><errormsg>No techs</errormsg></customerror></r>");
        assertEquals("0x8FFFFFFD", refused.title);
        assertEquals("No techs", refused.error.errorMsg);
    }

    @Test
    public void fileTransferAndClipboardListingsKeepEveryEntry() {
        Drives drives = XmlProcessor.parseFtpDrives("<drives><drive name=\"C:\"/><drive name=\"D:\"/></drives>");
        assertEquals("D:", drives.getDrives().get(1).getName());

        Folders folders = XmlProcessor.parseFtpFolders("<folders><folder name=\"Tom & Jerry\" hdate=\"30\""
                + " ldate=\"40\" attr=\"16\"/><folder name=\"tmp\" hdate=\"1\" ldate=\"2\" attr=\"16\"/></folders>");
        assertEquals(2, folders.getFolders().size());
        assertEquals("Tom & Jerry", folders.getFolders().get(0).getName());
        assertEquals("40", folders.getFolders().get(0).getLdate());

        Files files = XmlProcessor.parseFtpFiles("<files><file name=\"a.txt\" size=\"12\" hdate=\"5\" ldate=\"6\" attr=\"32\"/></files>");
        assertEquals("12", files.files.get(0).getSize());

        ClipboardRemoteFiles clipboard = XmlProcessor.parseClipboardRemoteFiles("<files><file><name>B&amp;W.png</name>"
                + "<fullpath>C:\\pics\\B&amp;W.png</fullpath><sizel>2048</sizel><dir>0</dir></file></files>");
        assertEquals("B&W.png", clipboard.files.get(0).name);
        assertEquals("C:\\pics\\B&W.png", clipboard.files.get(0).fullpath);
        assertEquals("2048", clipboard.files.get(0).sizel);
    }

    @Test
    public void vaultListHoldsSecretsWithTheirVaultAndSecretReplyHoldsTheValue() {
        MSPAVaultResponse vaults = XmlProcessor.parseMspaVault("<r><retcode>0x00000001</retcode><vaults>"
                + "<vault><uid>V1</uid><name>Ops &amp; Infra</name><secrets><secret><uid>S1</uid>"
                + "<name>Domain admin</name><type>1</type><vault><uid>V1</uid></vault></secret></secrets></vault>"
                + "<vault><uid>V2</uid><name>Empty</name></vault></vaults></r>");
        assertEquals(2, vaults.vaults.size());
        Vault ops = vaults.vaults.get(0);
        assertEquals("Ops & Infra", ops.name);
        Secret secret = ops.secrets.get(0);
        assertEquals("S1", secret.uid);
        assertEquals("V1", secret.parent.uid);
        assertTrue(vaults.vaults.get(1).secrets.isEmpty());

        MSPASecretResponse reply = XmlProcessor.parseMspaSecret("<r><retcode>0x00000001</retcode>"
                + "<userkey>K1</userkey><secret><secretName>Domain admin</secretName>"
                + "<secretValue>c2VjcmV0</secretValue></secret></r>");
        assertEquals("K1", reply.userkey);
        assertEquals("c2VjcmV0", reply.secret.secretValue);
    }

    @Test
    public void dashboardsKeepTheirNestedSections() {
        QuickDashboard quick = XmlProcessor.parseQuickDashboard("<qd><memory><tpm>8192</tpm></memory>"
                + "<os><n>Windows</n></os><cpus><cpu><n>Xeon</n></cpu><cpu><n>Core</n></cpu></cpus>"
                + "<drvs><drv><d>C:</d><ts>100</ts></drv></drvs><netadapters><netad><n>eth0</n>"
                + "<mac>00:11</mac></netad></netadapters></qd>");
        assertEquals("8192", quick.getMemory().getTpm());
        assertEquals("Windows", quick.getOs().getN());
        assertEquals("Core", quick.getCpus().get(1).getN());
        assertEquals("100", quick.getDrvs().get(0).getTs());
        assertEquals("00:11", quick.getNetadapters().get(0).getMac());

        SystemInfoDashboard dash = XmlProcessor.parseSystemInfoDashboard("<r><dash>"
                + "<bios><n>AMI</n><v>2.1</v><d>2020-01-02</d></bios><mboard><m>ACME</m><mdl>X1</mdl></mboard>"
                + "<browser><n>Edge</n><p>C:\\Edge</p><v>120</v></browser><cpus><cpu><n>Xeon</n></cpu></cpus>"
                + "<memory><tpm>4096</tpm></memory><netadapters><netad><n>eth1</n>"
                + "<ips><ip><string>10.0.0.5</string></ip></ips></netad></netadapters></dash></r>")._dash;
        assertEquals("2.1", dash.getBios().getVersion());
        assertEquals("X1", dash.getMotherboard().getModel());
        assertEquals("C:\\Edge", dash.getBrowser().getPath());
        assertEquals("Xeon", dash.getCpu().get(0).getName());
        assertEquals("4096", dash.getMem().getTotal());
        assertEquals("10.0.0.5", dash.getNetad().get(0).ip.get(0).string);
    }

    @Test
    public void unreadableReplyGivesTheEmptyDefaults() {
        RetcodeResponse broken = XmlProcessor.parseRetcode("<r><retcode>0x00000001");
        assertEquals("", broken.retcode);
        assertFalse(XmlProcessor.parseCallServer("not xml").isValid());
    }
}
