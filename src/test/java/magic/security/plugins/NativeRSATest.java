/*
 * Checks NativeRSA.encrypt against the matching private key kept as a test resource: each result
 * is Base64, decrypts under RSA with PKCS#1 v1.5 padding back to the original UTF-8 text, and
 * differs from call to call.
 */
package magic.security.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import javax.crypto.Cipher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeRSATest {

    @Test
    public void encryptsForThePrivateKey() throws Exception {
        PrivateKey key = privateKey();
        // The second string mixes CJK text and an emoji so that multi-byte UTF-8 is round-tripped.
        for (String text : new String[] {"hello", "你好 😀"}) {
            byte[] encrypted = Base64.getDecoder().decode(NativeRSA.encrypt(text));
            // 256 bytes is the block size of a 2048-bit RSA key.
            assertEquals(256, encrypted.length);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            assertEquals(text, new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8));
        }
        // PKCS#1 v1.5 padding adds random bytes, so the same text encrypts differently each time.
        assertNotEquals(NativeRSA.encrypt("hello"), NativeRSA.encrypt("hello"));
    }

    private static PrivateKey privateKey() throws Exception {
        try (InputStream in = NativeRSATest.class.getResourceAsStream("/security-lib-private.pem")) {
            // Strips the PEM armour lines and all whitespace, leaving the Base64 of a PKCS#8 key.
            String base64 = new String(in.readAllBytes(), StandardCharsets.US_ASCII)
                    .replaceAll("-----[A-Z ]+-----", "")
                    .replaceAll("\\s", "");
            return KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(base64)));
        }
    }
}
