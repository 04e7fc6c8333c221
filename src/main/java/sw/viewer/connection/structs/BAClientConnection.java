package sw.viewer.connection.structs;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import sw.viewer.encription.PBKDF2HMACSHA256;
import sw.viewer.utils.BALogger;
import sw.viewer.utils.XmlBuilder;

/**
 * The viewer's side of the stage 1 and 2 authentication with the remote agent, which TcpSession
 * runs after HELLO. Both sides know the session password; each proves it to the other with a
 * SecureString (mode SHA256_PLAIN, keyed with the password's bytes) that only the right key opens.
 * <ol>
 * <li>HELLO reply: {@code <hello><challenge>C</challenge><sid>S</sid><rfv>0|1</rfv><salt>T</salt></hello>}.
 * With rfv 1 the key is not the password's bytes but PBKDF2-HMAC-SHA256 of them with the salt's
 * text, 10000 rounds, 32 bytes (derivedKey).</li>
 * <li>Stage 1 request: {@code <STAGE1><user>U</user><response>R</response><domain>D</domain>
 * <session>N</session><monitor>N</monitor><client>N</client></STAGE1>}, R being the challenge as a
 * SecureString in Base64 (toBase64String). The agent answers {@code <validated/>} with
 * {@code <version>N</version><serverid>ID</serverid><aes>0|1</aes><keysize>128|192|256</keysize>
 * <hmac>0|1</hmac><service>0|1</service><voip>0|1</voip><voipdisabled>0|1</voipdisabled>
 * <videochat>0|1</videochat><monitorpreview>0|1</monitorpreview><sessionkey>K</sessionkey>}, K
 * being a session key text as a SecureString under the same key; the agent's VoIP and video chat
 * flags go to the session, as does monitorpreview 1, the agent sending previews of its monitors
 * (TcpSession.monitorPreview).</li>
 * <li>Stage 2 request: {@code <STAGE2><user>U</user><nonce>N</nonce><serverid>ID</serverid></STAGE2>},
 * N being a fresh nonce text as a SecureString; the agent answers {@code <OK/>}.</li>
 * </ol>
 * From the first START reply on, the viewer encrypts with SHA-256(user, key, nonce bytes)
 * (genSessionEncryptKeyV2) and the agent with the session key text's bytes: AES of keysize bits
 * (modes 1 to 3, HMAC as the agent said) when aes is 1, else RC4 (mode 4); see PacketEncoder.
 * Challenge, salt, nonce and session key are plain ASCII.
 */
public class BAClientConnection {

    public static final int KEY_DERIVATION_ROUNDS = 10000;
    private static final Charset TEXT_CHARSET = Charset.forName("Windows-1252");

    /** The session this authenticates. */
    private final TcpSession connection;

    public byte[] derivedKey;
    public byte[] sessionEncryptKey;
    public String remoteServerId = "";
    public boolean aesSupported;
    public boolean aesHmacSupported;
    public int aesKeySize;
    public boolean service;

    public BAClientConnection(TcpSession connection) {
        this.connection = connection;
    }

    public String genStage1Request(String challenge, String user, byte[] key, String domain, int sessionId, int monitor, int clientType, boolean rfv, String salt) {
        if (rfv) {
            derivedKey = PBKDF2HMACSHA256.PBKDF2HMACSHA256(key, salt.getBytes(TEXT_CHARSET), KEY_DERIVATION_ROUNDS, 32);
            key = derivedKey;
        }
        XmlBuilder request = new XmlBuilder();
        request.appendOpenTag("STAGE1");
        request.appendTagWithContent("user", user);
        request.appendTagWithContent("response", secure(key, challenge));
        request.appendTagWithContent("domain", domain);
        request.appendTagWithContent("session", String.valueOf(sessionId));
        request.appendTagWithContent("monitor", String.valueOf(monitor));
        request.appendTagWithContent("client", String.valueOf(clientType));
        request.appendCloseTag("STAGE1");
        return request.xml;
    }

    /**
     * Reads the agent's stage 1 reply; false when its session key does not open under key, or the
     * AES key size is not one of the three. This format has no use for user, password and the
     * codecs: the keys go to the codecs once START is answered.
     */
    public boolean handleStage1Authentication(String reply, String user, byte[] key, String password, PacketEncoder encoder, PacketDecoder decoder) {
        SecureString sessionKey = new SecureString(key, SecureString.MODE_SHA256_PLAIN);
        if (!sessionKey.loadFromBase64(XmlBuilder.extractTagContent(reply, "sessionkey")) || sessionKey.value.isEmpty()) {
            BALogger.writeLog("[BAClientConnection] - handleStage1Authentication - Session key not valid");
            return false;
        }
        aesSupported = XmlBuilder.extractTagContent(reply, "aes").equals("1");
        aesHmacSupported = XmlBuilder.extractTagContent(reply, "hmac").equals("1");
        service = XmlBuilder.extractTagContent(reply, "service").equals("1");
        connection.monitorPreview = XmlBuilder.extractTagContent(reply, "monitorpreview").equals("1");
        remoteServerId = XmlBuilder.extractTagContent(reply, "serverid");
        connection.voipEnabled = XmlBuilder.extractTagContent(reply, "voip").equals("1");
        connection.voipDisabled = XmlBuilder.extractTagContent(reply, "voipdisabled").equals("1");
        connection.sessionPaused = XmlBuilder.extractTagContent(reply, "videochat").equals("1");
        if (aesSupported) {
            String keySize = XmlBuilder.extractTagContent(reply, "keysize");
            if (!keySize.equals("128") && !keySize.equals("192") && !keySize.equals("256")) {
                BALogger.writeLog("[BAClientConnection] - handleStage1Authentication - AES key size not valid: " + keySize);
                return false;
            }
            aesKeySize = Integer.parseInt(keySize);
        }
        sessionEncryptKey = sessionKey.value.getBytes(TEXT_CHARSET);
        return true;
    }

    public String genStage2Request(String nonce, String user, byte[] key, String remoteServerId) {
        XmlBuilder request = new XmlBuilder();
        request.appendOpenTag("STAGE2");
        request.appendTagWithContent("user", user);
        request.appendTagWithContent("nonce", secure(key, nonce));
        request.appendTagWithContent("serverid", remoteServerId);
        request.appendCloseTag("STAGE2");
        return request.xml;
    }

    /**
     * Puts the key the viewer encrypts with, SHA-256 of user, key and nonce, into out.salt.
     */
    public boolean genSessionEncryptKeyV2(byte[] user, byte[] key, byte[] nonce, SaltHolder out) {
        try {
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            sha256.update(user);
            sha256.update(key);
            sha256.update(nonce);
            out.salt = sha256.digest();
            return true;
        } catch (NoSuchAlgorithmException e) {
            BALogger.writeLog("[BAClientConnection] - genSessionEncryptKeyV2 - Exception: " + e.getLocalizedMessage());
            return false;
        }
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private static String secure(byte[] key, String text) {
        SecureString secured = new SecureString(key, SecureString.MODE_SHA256_PLAIN);
        secured.saveToString(text);
        return secured.toBase64String();
    }
}
