package sw.viewer.connection.structs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecureStringTest {

    @Test
    public void savedStringLoadsBackOnlyUnderItsKey() {
        byte[] key = "string key".getBytes(StandardCharsets.US_ASCII);
        for (int mode : new int[] { SecureString.MODE_CRC, SecureString.MODE_SHA256_PLAIN }) {
            SecureString saved = new SecureString(key, mode);
            saved.saveToString("secret text 1");
            String base64 = saved.toBase64String();

            SecureString loaded = new SecureString(key, mode);
            assertTrue(loaded.loadFromBase64(base64));
            assertEquals("secret text 1", loaded.value);
            assertFalse(new SecureString("other key".getBytes(StandardCharsets.US_ASCII), mode).loadFromBase64(base64));
        }
    }
}
