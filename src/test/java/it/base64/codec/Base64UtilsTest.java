/*
 * Tests Base64Utils by round-tripping data through both the stream and the byte-array methods, and
 * checks that four malformed inputs are rejected.
 */
package it.base64.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class Base64UtilsTest {
    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void roundTripsThroughStreamsAndUtils() throws Exception {
        byte[] data = bytes("hello world!?");
        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        // With the argument 10, the 13 input bytes come out as 12 characters, a CRLF, then 8
        // characters ending in two "=" signs, because 13 mod 3 is 1.
        Base64Utils.encode(new ByteArrayInputStream(data), encoded, 10);
        assertEquals("aGVsbG8gd29y\r\nbGQhPw==", encoded.toString("US-ASCII"));

        ByteArrayOutputStream decoded = new ByteArrayOutputStream();
        Base64Utils.decode(new ByteArrayInputStream(encoded.toByteArray()), decoded);
        assertArrayEquals(data, decoded.toByteArray());
        assertArrayEquals(data, Base64Utils.decode(Base64Utils.encode(data)));
    }

    @Test
    public void malformedInputThrows() {
        // These are, in order, a character outside the alphabet, a length not a multiple of 4, "="
        // inside a group and data after padding; each must throw a RuntimeException or a subclass
        // of it.
        for (String bad : new String[]{"QUJD!QUJD", "QUJ", "QU=D", "QQ==QUJD"}) {
            assertThrows(bad, RuntimeException.class, () -> Base64Utils.decode(bytes(bad)));
        }
    }
}
