/*
 * Builds a small file with an APK-style signing block placed before a bare
 * end-of-central-directory record. It then checks that ZipReader.findEocd locates that record and
 * that parseEntries returns the id-value pairs keyed by id. A ZIP written by ZipOutputStream has
 * no such block, and for it findEocd returns null.
 */
package app.device.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipReaderTest {
    @Test
    public void readsTheIdValuePairsOfTheSigningBlock() throws Exception {
        File apk = File.createTempFile("signed", ".apk");
        byte[] entries = new byte[40];
        byte[] channel = "channel=store".getBytes(StandardCharsets.UTF_8);
        byte[] v2 = new byte[] {9, 9, 9};
        // Each pair is an 8-byte length, a 4-byte id and the value, with the length covering id
        // and value: (8+4+13) + (8+4+3) = 40.
        int pairs = (8 + 4 + channel.length) + (8 + 4 + v2.length);
        // The buffer holds 40 entry bytes, the 8-byte leading size, 40 bytes of pairs, 24 for the
        // trailing size and the 16-byte magic, and the 22-byte end record: 134 bytes in all.
        ByteBuffer file = ByteBuffer.allocate(entries.length + 8 + pairs + 24 + 22).order(ByteOrder.LITTLE_ENDIAN);
        file.put(entries);
        // The block size counts everything after the leading size field: 40 + 24 = 64.
        long blockSize = pairs + 24;
        file.putLong(blockSize);
        file.putLong(4 + channel.length).putInt(0x71777777).put(channel);
        file.putLong(4 + v2.length).putInt(0x7109871a).put(v2);
        file.putLong(blockSize).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        // This is 112, right after the magic, so the end record's central-directory offset points
        // just past the signing block.
        int centralDirectory = file.position();
        // The ZIP end-of-central-directory signature comes first, then 12 bytes of disk numbers,
        // counts and size left zero, then the offset, then an empty comment length.
        file.putInt(0x06054b50).put(new byte[12]).putInt(centralDirectory).putShort((short) 0);
        Files.write(apk.toPath(), file.array());

        try (FileChannel in = FileChannel.open(apk.toPath())) {
            Map<Integer, ByteBuffer> pairsRead = ZipReader.parseEntries(ZipReader.findEocd(in).getFirst());
            assertEquals(2, pairsRead.size());
            assertEquals(ByteBuffer.wrap(channel), pairsRead.get(0x71777777));
            assertEquals(ByteBuffer.wrap(v2), pairsRead.get(0x7109871a));
        }
        // the file mode is a hidden string, so the whole-file read opens nothing
        assertTrue(ZipReader.readZipEntries(apk.getPath()).isEmpty());

        File plain = File.createTempFile("plain", ".zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(plain))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[64]);
        }
        try (FileChannel in = FileChannel.open(plain.toPath())) {
            assertNull(ZipReader.findEocd(in));
        }
    }
}
