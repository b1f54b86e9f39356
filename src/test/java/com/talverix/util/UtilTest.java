/*
 * Fixes the exact encryption format of outgoing requests and the email and mobile checks that
 * login's field validation uses.
 */
package com.talverix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /** Login and the other encrypted requests: what encrypt() sends is AES/CBC of the text, Base64 without wraps. */
    @Test
    public void encryptIsTheRequestProtocol() throws Exception {
        String sent = Util.encrypt("{\"email\":\"a@b.c\"}");
        // No newline is allowed, so Base64 line wrapping would fail the test.
        assertFalse(sent.contains("\n"));
        // Decrypting with AES/CBC/PKCS5Padding and this key and IV must give back the exact input,
        // so a change to the mode, padding, key, IV or encoding fails here.
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_PLACEHOLDER_32CHARS".getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("2WX9YOWFFUMFJL52".getBytes(StandardCharsets.UTF_8)));
        assertEquals("{\"email\":\"a@b.c\"}", new String(c.doFinal(Base64.decode(sent, Base64.NO_WRAP)), StandardCharsets.UTF_8));
    }

    /** Login's field checks rest on these. */
    @Test
    public void emailAndMobileChecks() {
        assertTrue(Util.isValidEmail("staff@company.example"));
        assertFalse(Util.isValidEmail("staff@"));
        assertFalse(Util.isValidEmail(""));
        // Spaces and a leading plus are accepted in a mobile number, but letters are not.
        assertTrue(Util.isValidMobile("+91 98450 12345"));
        assertFalse(Util.isValidMobile("call me"));
    }
}
