package sw.viewer.connection.structs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sw.viewer.utils.XmlBuilder;

/** The stage 1 and 2 exchange as TcpSession.performHello runs it, against an agent's side. */
@RunWith(RobolectricTestRunner.class)
public class BAClientConnectionTest {

    private static final String USER = "Administrator";
    private static final byte[] PASSWORD = "server password".getBytes(StandardCharsets.US_ASCII);
    private static final int READY = -2147483631;

    /** The agent's stage 1 reply: validated with its session key when the challenge's proof opens. */
    private static String agentStage1Reply(String request, byte[] key, String challenge, String sessionKey) {
        SecureString response = new SecureString(key, SecureString.MODE_SHA256_PLAIN);
        if (!response.loadFromBase64(XmlBuilder.extractTagContent(request, "response")) || !response.value.equals(challenge)) {
            return "<FAILED/>";
        }
        SecureString secured = new SecureString(key, SecureString.MODE_SHA256_PLAIN);
        secured.saveToString(sessionKey);
        return "<validated/><version>45100</version><serverid>PC-7</serverid><aes>1</aes><keysize>192</keysize>"
                + "<hmac>1</hmac><service>1</service><sessionkey>" + secured.toBase64String() + "</sessionkey>";
    }

    @Test
    public void viewerAndAgentSharingThePasswordAgreeOnBothKeys() throws Exception {
        for (boolean rfv : new boolean[] { false, true }) {
            BAClientConnection client = new BAClientConnection(new TcpSession());
            String stage1 = client.genStage1Request("Ch4llenge", USER, PASSWORD, "", -1, -1, 6, rfv, "NaCl");
            byte[] key = (client.derivedKey != null) ? client.derivedKey : PASSWORD;
            byte[] agentKey = rfv ? SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(
                    new PBEKeySpec("server password".toCharArray(), "NaCl".getBytes(StandardCharsets.US_ASCII), 10000, 256)).getEncoded() : PASSWORD;
            assertEquals(rfv, client.derivedKey != null);

            String reply = agentStage1Reply(stage1, agentKey, "Ch4llenge", "AgentSessionKey");
            assertTrue(reply.contains("<validated/>"));
            assertTrue(client.handleStage1Authentication(reply, USER, key, "server password", new PacketEncoder(), new PacketDecoder()));
            assertEquals("PC-7", client.remoteServerId);
            assertTrue(client.aesSupported && client.aesHmacSupported && client.service);
            assertEquals(192, client.aesKeySize);

            String stage2 = client.genStage2Request("N0nce", USER, key, client.remoteServerId);
            SaltHolder viewerKey = new SaltHolder();
            assertTrue(client.genSessionEncryptKeyV2(USER.getBytes(), key, "N0nce".getBytes(), viewerKey));
            SecureString nonce = new SecureString(agentKey, SecureString.MODE_SHA256_PLAIN);
            assertTrue(nonce.loadFromBase64(XmlBuilder.extractTagContent(stage2, "nonce")));
            assertEquals("PC-7", XmlBuilder.extractTagContent(stage2, "serverid"));
            MessageDigest agentInKey = MessageDigest.getInstance("SHA-256");
            agentInKey.update(USER.getBytes());
            agentInKey.update(agentKey);
            agentInKey.update(nonce.value.getBytes());

            // Each direction with its own key, as TcpSession sets the codecs after START.
            PacketEncoder viewerOut = new PacketEncoder();
            PacketDecoder agentIn = new PacketDecoder();
            viewerOut.setEncryptionKey(viewerKey.salt, 2, 192, true);
            agentIn.setEncryptionKey(agentInKey.digest(), 2, 192, true);
            assertEquals("<READY/>", agentIn.readString(PacketCodecTest.framed(viewerOut.encodeString("<READY/>", READY))));
            PacketEncoder agentOut = new PacketEncoder();
            PacketDecoder viewerIn = new PacketDecoder();
            agentOut.setEncryptionKey("AgentSessionKey".getBytes(StandardCharsets.US_ASCII), 2, 192, true);
            viewerIn.setEncryptionKey(client.sessionEncryptKey, 2, 192, true);
            assertEquals("<OK/>", viewerIn.readString(PacketCodecTest.framed(agentOut.encodeString("<OK/>", READY))));
        }
    }

    @Test
    public void passwordsThatDifferFailEitherWay() {
        byte[] wrong = "another password".getBytes(StandardCharsets.US_ASCII);
        BAClientConnection client = new BAClientConnection(null);
        String stage1 = client.genStage1Request("Ch4llenge", USER, wrong, "", -1, -1, 6, false, "");
        assertEquals("<FAILED/>", agentStage1Reply(stage1, PASSWORD, "Ch4llenge", "AgentSessionKey"));

        // An agent that validates under another password does not pass either.
        String forged = agentStage1Reply(client.genStage1Request("Ch4llenge", USER, PASSWORD, "", -1, -1, 6, false, ""), PASSWORD, "Ch4llenge", "AgentSessionKey");
        assertTrue(forged.contains("<validated/>"));
        assertFalse(client.handleStage1Authentication(forged, USER, wrong, "another password", new PacketEncoder(), new PacketDecoder()));
    }
}
