package stubs.viewer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the viewer's vault service, served by the web API stand-in (ServerUrls gives the
 * vault calls the same base URL): the vaults and secrets of stubs/data/viewer/vault.properties. At
 * start each vault's key is wrapped with the master password, and each secret's plaintext with its
 * vault's key, in the five AES-GCM layers that the viewer's SecretVaultCrypto peels (JDK crypto).
 * get_mspa_vault_key_list.php lists every vault with its secrets of the type asked for (1 Windows
 * credentials, 2 note, 3 master password), get_mspa_secret.php hands out one secret of a vault
 * with that vault's wrapped key, get_mspa_vault_userkey.php a vault's wrapped key, and
 * save_mspa_vault_secret.php keeps a new secret as the viewer wrapped it, listed from then on.
 * Calls must name the web API's support request; the WebApi records them.
 */
public final class Vault {

    static final String OK = "1", ERROR = "0";
    static final Charset NOTE_CHARSET = Charset.forName("Windows-1252");
    static final int LAYERS = 5;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One secret as the service keeps it: its fields as listed, and its wrapped value. */
    public static final class Secret {
        public final String uid;
        public final Map<String, String> fields;
        public final String value;

        Secret(String uid, Map<String, String> fields, String value) {
            this.uid = uid;
            this.fields = fields;
            this.value = value;
        }

        @Override
        public String toString() {
            return uid + " " + fields;
        }
    }

    /** The data, read from vault.properties. */
    public final Properties data = new Properties();
    /** The secrets by uid, those of the data first, then those saved, in order. */
    public final Map<String, Secret> secrets = Collections.synchronizedMap(new LinkedHashMap<>());
    /** The secrets saved through save_mspa_vault_secret.php, in order. */
    public final List<Secret> saved = Collections.synchronizedList(new ArrayList<>());

    private final WebApi api;
    private final Map<String, Map<String, String>> vaults;
    private final Map<String, String> userKeys = new LinkedHashMap<>();
    private int nextUid;

    private Vault(WebApi api, File dataFolder) throws Exception {
        this.api = api;
        try (InputStream in = new FileInputStream(new File(dataFolder, "vault.properties"))) {
            data.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        vaults = WebApi.records(data, "vault");
        byte[] master = data.getProperty("masterpassword").getBytes(StandardCharsets.UTF_8);
        for (Map.Entry<String, Map<String, String>> vault : vaults.entrySet()) {
            userKeys.put(vault.getKey(), wrap(master, vault.getValue().get("key")));
        }
        for (Map<String, String> record : WebApi.records(data, "secret").values()) {
            String uid = record.get("id");
            Map<String, String> fields = new LinkedHashMap<>();
            for (String field : new String[] {"vault", "name", "type", "lastused", "lastusedby", "lastupdated", "lastupdatedby"}) {
                fields.put(field, record.getOrDefault(field, ""));
            }
            secrets.put(uid, new Secret(uid, fields, wrap(key(fields.get("vault")), plaintext(record))));
            nextUid = Math.max(nextUid, Integer.parseInt(uid) + 1);
        }
    }

    /** Registers the vault scripts on the web API stand-in, with the data in stubs/data/viewer. */
    public static Vault start(WebApi api) throws Exception {
        return start(api, Gateway.DATA);
    }

    public static Vault start(WebApi api, File dataFolder) throws Exception {
        Vault vault = new Vault(api, dataFolder);
        api.handle("get_mspa_vault_key_list.php", vault::keyList);
        api.handle("get_mspa_secret.php", vault::secret);
        api.handle("get_mspa_vault_userkey.php", vault::userKey);
        api.handle("save_mspa_vault_secret.php", vault::save);
        return vault;
    }

    /** A secret's plaintext, unwrapped with its vault's key (null when it does not unwrap). */
    public String plaintext(String uid) {
        Secret secret = secrets.get(uid);
        byte[] plain = unwrap(key(secret.fields.get("vault")), secret.value);
        return (plain == null) ? null : new String(plain, StandardCharsets.UTF_8);
    }

    /** typeofsecret 1, 2 or 3: every vault, each with its secrets of that type. */
    private String keyList(WebApi.Request r) {
        String type = r.param("typeofsecret");
        if (!known(r) || !type.matches("[123]")) {
            return "<r><retcode>" + ERROR + "</retcode></r>";
        }
        StringBuilder xml = new StringBuilder("<r><retcode>" + OK + "</retcode><vaults>");
        for (String vault : vaults.keySet()) {
            xml.append("<vault>").append(vaultElements(vault)).append("<secrets>");
            synchronized (secrets) {
                for (Secret secret : secrets.values()) {
                    if (secret.fields.get("vault").equals(vault) && secret.fields.get("type").equals(type)) {
                        xml.append("<secret>").append(WebApi.element("uid", secret.uid));
                        secret.fields.forEach((field, value) -> {
                            if (!field.equals("vault")) {
                                xml.append(WebApi.element(field, value));
                            }
                        });
                        xml.append("<vault>").append(vaultElements(vault)).append("</vault></secret>");
                    }
                }
            }
            xml.append("</secrets></vault>");
        }
        return xml.append("</vaults></r>").toString();
    }

    /** vaultUID, secretUID: the vault's wrapped key and the secret's wrapped value; marks it used. */
    private String secret(WebApi.Request r) {
        Secret secret = secrets.get(r.param("secretUID"));
        if (!known(r) || secret == null || !secret.fields.get("vault").equals(r.param("vaultUID"))) {
            return "<r><retcode>" + ERROR + "</retcode></r>";
        }
        secret.fields.put("lastused", LocalDateTime.now().format(TIME));
        secret.fields.put("lastusedby", r.param("username"));
        return "<r><retcode>" + OK + "</retcode>" + WebApi.element("userkey", userKeys.get(secret.fields.get("vault")))
                + "<secret>" + WebApi.element("secretName", secret.fields.get("name")) + WebApi.element("secretValue", secret.value)
                + "</secret></r>";
    }

    /** vaultUID: the vault's wrapped key. */
    private String userKey(WebApi.Request r) {
        String userKey = userKeys.get(r.param("vaultUID"));
        if (!known(r) || userKey == null) {
            return "<r><retcode>" + ERROR + "</retcode></r>";
        }
        return "<r><retcode>" + OK + "</retcode>" + WebApi.element("userkey", userKey) + "</r>";
    }

    /** vaultUID, secrettype, secretname, encryptedsecret (five layers): a new secret of the vault. */
    private String save(WebApi.Request r) {
        String vault = r.param("vaultUID");
        String value = r.param("encryptedsecret");
        boolean ok = known(r) && vaults.containsKey(vault) && r.param("secrettype").matches("[123]")
                && !r.param("secretname").trim().isEmpty() && value.split("\\.", -1).length == 5;
        if (!ok) {
            return "<r><retcode>" + ERROR + "</retcode></r>";
        }
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("vault", vault);
        fields.put("name", r.param("secretname"));
        fields.put("type", r.param("secrettype"));
        fields.put("lastused", "");
        fields.put("lastusedby", "");
        fields.put("lastupdated", LocalDateTime.now().format(TIME));
        fields.put("lastupdatedby", r.param("username"));
        synchronized (secrets) {
            String uid = String.valueOf(nextUid++);
            Secret secret = new Secret(uid, fields, value);
            secrets.put(uid, secret);
            saved.add(secret);
        }
        return "<r><retcode>" + OK + "</retcode></r>";
    }

    private boolean known(WebApi.Request r) {
        return r.param("idrequest").equals(api.data.getProperty("request.id"));
    }

    private String vaultElements(String vault) {
        return WebApi.element("uid", vault) + WebApi.element("name", vaults.get(vault).get("name"));
    }

    private byte[] key(String vault) {
        return vaults.get(vault).get("key").getBytes(StandardCharsets.UTF_8);
    }

    /** A secret's plaintext as the viewer reads it for its type. */
    private static String plaintext(Map<String, String> record) {
        Base64.Encoder base64 = Base64.getEncoder();
        switch (record.get("type")) {
            case "1":
                return "<username>" + base64.encodeToString(record.get("username").getBytes(StandardCharsets.UTF_8)) + "</username>"
                        + "<passwd>" + base64.encodeToString(record.get("password").getBytes(StandardCharsets.UTF_8)) + "</passwd>";
            case "2":
                return "<note>" + base64.encodeToString(record.get("note").getBytes(NOTE_CHARSET)) + "</note>";
            default:
                return "<masterpasswd>" + base64.encodeToString(record.get("masterpasswd").getBytes(StandardCharsets.UTF_8)) + "</masterpasswd>";
        }
    }

    /**
     * Wraps text in five layers, innermost first, each "salt.rounds.nonce.ciphertext.tag" (Base64,
     * decimal rounds): the outermost layer's key is PBKDF2-HMAC-SHA256 of the given key with its
     * salt, each inner layer's that of the key of the layer around it; AES-256-GCM with a 12-byte
     * nonce, a 16-byte tag and the text "salt.rounds.nonce." as associated data.
     */
    static String wrap(byte[] key, String text) throws GeneralSecurityException {
        byte[][] salts = new byte[LAYERS][64];
        int[] rounds = new int[LAYERS];
        byte[][] keys = new byte[LAYERS][];
        for (int i = LAYERS - 1; i >= 0; i--) {
            RANDOM.nextBytes(salts[i]);
            rounds[i] = 4096 + RANDOM.nextInt(4096);
            key = pbkdf2(key, salts[i], rounds[i]);
            keys[i] = key;
        }
        Base64.Encoder base64 = Base64.getEncoder();
        for (int i = 0; i < LAYERS; i++) {
            byte[] nonce = new byte[12];
            RANDOM.nextBytes(nonce);
            String header = base64.encodeToString(salts[i]) + "." + rounds[i] + "." + base64.encodeToString(nonce) + ".";
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keys[i], "AES"), new GCMParameterSpec(128, nonce));
            cipher.updateAAD(header.getBytes(StandardCharsets.US_ASCII));
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            int length = sealed.length - 16;
            text = header + base64.encodeToString(Arrays.copyOf(sealed, length)) + "."
                    + base64.encodeToString(Arrays.copyOfRange(sealed, length, sealed.length));
        }
        return text;
    }

    /** Peels the five layers, outermost first; null when one does not parse or authenticate. */
    static byte[] unwrap(byte[] key, String text) {
        try {
            Base64.Decoder base64 = Base64.getDecoder();
            byte[] plain = text.getBytes(StandardCharsets.ISO_8859_1);
            for (int i = 0; i < LAYERS; i++) {
                String[] parts = new String(plain, StandardCharsets.ISO_8859_1).split("\\.", -1);
                if (parts.length != 5) {
                    return null;
                }
                key = pbkdf2(key, base64.decode(parts[0]), Integer.parseInt(parts[1]));
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, base64.decode(parts[2])));
                cipher.updateAAD((parts[0] + "." + parts[1] + "." + parts[2] + ".").getBytes(StandardCharsets.US_ASCII));
                plain = cipher.doFinal(concat(base64.decode(parts[3]), base64.decode(parts[4])));
            }
            return plain;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] both = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }

    /** PBKDF2 with HMAC-SHA256 over a byte key (32 bytes out, one block). */
    static byte[] pbkdf2(byte[] key, byte[] salt, int rounds) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        mac.update(salt);
        byte[] u = mac.doFinal(new byte[] {0, 0, 0, 1});
        byte[] t = u.clone();
        for (int i = 1; i < rounds; i++) {
            u = mac.doFinal(u);
            for (int j = 0; j < t.length; j++) {
                t[j] ^= u[j];
            }
        }
        return t;
    }
}
