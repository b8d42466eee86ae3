/*
 * Reads the ID-value pairs of an APK Signing Block and returns them as strings keyed by id.
 * readZipEntries opens the file and calls findEocd, which scans back from the end for the
 * end-of-central-directory record. findEocd then follows that record's central directory offset to
 * the signing block footer and returns the whole block. parseEntries splits the block into per-id
 * ByteBuffers. The v2 signature entry is skipped and failures are swallowed, so callers get a
 * possibly empty map; isAvailable separately checks through Class.forName that a required class
 * loads.
 */
package app.device.id;

import android.text.TextUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ZipReader {
    /**
     * 读取apk签名块中的id-value数据
     * @param apkPath apk文件路径
     */
    public static Map<Integer, String> readZipEntries(String apkPath) {
        // Only a null or empty path gives null; other failures give the map as far as it was
        // filled, often empty.
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }
        Map<Integer, String> dataMap = new HashMap<>();
        RandomAccessFile apkRandomAccessFile = null;
        try {
            apkRandomAccessFile = new RandomAccessFile(apkPath, (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            // 查找APK签名块
            final Pair<ByteBuffer, Long> eocdAndOffsetInFile = findEocd(apkRandomAccessFile.getChannel());
            // When findEocd returns null, getFirst throws a NullPointerException that the outer
            // catch absorbs, so the result is an empty map.
            final Map<Integer, ByteBuffer> entries = parseEntries(eocdAndOffsetInFile.getFirst());
            for (Map.Entry<Integer, ByteBuffer> kv : entries.entrySet()) {
                if (kv == null || kv.getKey() == null) {
                    continue;
                }
                int key = kv.getKey();
                // skip the APK Signature Scheme v2 block (0x7109871a)
                if (key == 1896449818) {
                    continue;
                }
                try {
                    ByteBuffer value = kv.getValue();
                    // array() needs an array-backed buffer; these are slices of the heap buffer
                    // findEocd allocates, so they share its backing array.
                    byte[] array = value.array();
                    int offset = value.arrayOffset();
                    // Bounds are shifted by the slice's array offset, since the backing array is
                    // the whole block: offset 40, position 0 and limit 12 copy array bytes 40
                    // through 51.
                    byte[] copy = Arrays.copyOfRange(array, value.position() + offset, offset + value.limit());
                    // Bytes are decoded with the platform default charset.
                    String result = new String(copy);
                    dataMap.put(kv.getKey(), result);
                } catch (Throwable e) {
                    //ignore
                }
            }
        } catch (Throwable ignore) {
            //ignore
        } finally {
            if (apkRandomAccessFile != null) {
                try {
                    apkRandomAccessFile.close();
                } catch (Throwable ignore) {
                    //ignore
                }
            }
        }
        return dataMap;
    }



    /**
     * Immutable pair that findEocd uses to return the signing block together with its file offset;
     * equals and hashCode treat a null member as equal only to null.
     */
    static final class Pair<A, B> {
        private final A first;
        private final B second;

        private Pair(A first, B second) {
            this.first = first;
            this.second = second;
        }

        public static <A, B> Pair<A, B> of(A first, B second) {
            return new Pair<A, B>(first, second);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other == null) {
                return false;
            }
            // Requires the exact same class, not just an instanceof match.
            if (Pair.class != other.getClass()) {
                return false;
            }
            Pair<?, ?> pair = (Pair<?, ?>) other;
            if (first == null) {
                if (pair.first != null) {
                    return false;
                }
            } else if (!first.equals(pair.first)) {
                return false;
            }
            if (second == null) {
                if (pair.second != null) {
                    return false;
                }
            } else if (!second.equals(pair.second)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Uses the usual base-31 combination: first hashing to 2 and second null gives 31 *
            // (31 * 1 + 2) + 0 = 1023.
            result = prime * result + ((first == null) ? 0 : first.hashCode());
            result = prime * result + ((second == null) ? 0 : second.hashCode());
            return result;
        }

        public A getFirst() {
            return first;
        }
    }

    /**
     * Thrown by findEocd and parseEntries when the signing block structure or central directory
     * offset is malformed.
     */
    public static class ZipFormatException
            extends
            Exception {

        public ZipFormatException(String message) {
            super(message);
        }
    }

    /**
     * Locates the EOCD record and returns the APK signing block before the central directory,
     * or null when no valid signing block is present.
     */
    public final static Pair<ByteBuffer, Long> findEocd(FileChannel channel) throws IOException, ZipFormatException {
        final long fileSize = channel.size();
        // 22 bytes is the size of an EOCD record with an empty comment, so a smaller file cannot
        // hold one.
        if (fileSize < 22L) {
            throw new IOException((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        }
        final long lastEocdOffset = fileSize - 22L;
        // The ZIP comment length is a 16-bit field, so the EOCD lies at most 65535 bytes before
        // its last possible start; i is the candidate comment length.
        final long maxCommentSize = Math.min(lastEocdOffset, 65535L);
        for (int i = 0; ; i++) {
            // Once every candidate comment length has been tried without a match, the scan ends
            // with an IOException.
            if (i > maxCommentSize) {
                throw new IOException((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            }
            final long currentOffset = lastEocdOffset - i;
            ByteBuffer eocd = ByteBuffer.allocate(4);
            channel.position(currentOffset);
            channel.read(eocd);
            // Setting the order after the read still works because getInt(0) reads by absolute
            // index.
            eocd.order(ByteOrder.LITTLE_ENDIAN);
            // EOCD signature 0x06054b50
            if (eocd.getInt(0) == 101010256) {
                ByteBuffer bufferEocd = ByteBuffer.allocate(2);
                // Bytes 20 and 21 of the EOCD hold the comment length.
                channel.position(currentOffset + 20L);
                channel.read(bufferEocd);
                bufferEocd.order(ByteOrder.LITTLE_ENDIAN);
                final short commentSize = bufferEocd.getShort(0);
                // The stored comment length must equal the distance scanned back, which rejects
                // the signature bytes appearing by chance inside a comment: in a 1000-byte file
                // with a 10-byte comment the EOCD starts at 968 and i is 10.
                if (commentSize == i) {
                    final ByteBuffer eocdAndRemaining = ByteBuffer.allocate(4);
                    eocdAndRemaining.order(ByteOrder.LITTLE_ENDIAN);
                    // This lands on EOCD byte 16, the central directory start offset: with the
                    // numbers above, 1000 - 10 - 6 = 984 = 968 + 16.
                    final long cdStartOffset = channel.size() - commentSize - 6L;
                    channel.position(cdStartOffset);
                    channel.read(eocdAndRemaining);
                    final long centralOffset = eocdAndRemaining.getInt(0);
                    // At least 32 bytes must precede the central directory to hold the block's
                    // 8-byte header size and its 24-byte footer.
                    if (centralOffset < 32L) {
                        throw new ZipFormatException((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                    }
                    // The footer sits right before the central directory: an 8-byte size followed
                    // by a 16-byte magic.
                    channel.position(centralOffset - 24L);
                    final ByteBuffer footer = ByteBuffer.allocate(24);
                    channel.read(footer);
                    footer.order(ByteOrder.LITTLE_ENDIAN);
                    // footer magic "APK Sig Block 42"
                    if (footer.getLong(8) == 2334950737559900225L
                            && footer.getLong(16) == 3617552046287187010L) {
                        // The size field counts every byte after the leading 8-byte header size,
                        // hence the 8 added for the total.
                        final long apkSigBlockSizeInFooter = footer.getLong(0);
                        // The lower bound is the footer's own 24 bytes; the upper bound keeps 8
                        // plus the size within int range for the cast and the allocation, since
                        // 2147483639 + 8 = 2147483647.
                        if (apkSigBlockSizeInFooter >= footer.capacity()
                                && apkSigBlockSizeInFooter <= 2147483639L) {
                            final int totalSize = (int) (8L + apkSigBlockSizeInFooter);
                            // For example, a footer size of 4096 gives totalSize 4104, and with
                            // the central directory at 100000 the block starts at 95896.
                            final long apkSigBlockOffset = centralOffset - totalSize;
                            if (apkSigBlockOffset >= 0L) {
                                channel.position(apkSigBlockOffset);
                                final ByteBuffer apkSigBlock = ByteBuffer.allocate(totalSize);
                                channel.read(apkSigBlock);
                                apkSigBlock.order(ByteOrder.LITTLE_ENDIAN);

                                final long apkSigBlockSizeInHeader = apkSigBlock.getLong(0);
                                // The size copies in the header and the footer must agree;
                                // otherwise the method falls through to null.
                                if (apkSigBlockSizeInHeader == apkSigBlockSizeInFooter) {
                                    // The returned buffer spans the whole block from header to
                                    // footer, and its position is left where the read ended;
                                    // parseEntries sets positions itself.
                                    return Pair.of(apkSigBlock, apkSigBlockOffset);
                                }
                            }
                        }
                    }
                    // A matched EOCD without a valid block ends the search with null instead of
                    // scanning further back.
                    return null;
                }
            }
        }
    }

    /**
     * Takes the block from findEocd, made of an 8-byte size, the pairs and a 24-byte footer, and
     * returns one slice per pair in file order; the slices share the block's memory.
     */
    public final static Map<Integer, ByteBuffer> parseEntries(ByteBuffer data) throws ZipFormatException {
        if (data.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        }
        // The pairs run from byte 8 up to 24 bytes before the end: a capacity of 4104 puts them in
        // bytes 8 through 4079.
        final int idValueSizeBytes = data.capacity() - 24;
        // Below 8, the pairs region would end before its own start.
        if (idValueSizeBytes < 8) {
            throw new IllegalArgumentException((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        }
        if (idValueSizeBytes > data.capacity()) {
            throw new IllegalArgumentException((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        }
        final ByteBuffer pairs;
        final int originalLimit = data.limit();
        final int originalPosition = data.position();
        try {
            // Position goes to 0 before the limit shrinks and is then moved to 8, so it never sits
            // past the limit; the finally restores the caller's limit and position, leaving data
            // unchanged.
            data.position(0);
            data.limit(idValueSizeBytes);
            data.position(8);
            pairs = data.slice();
            pairs.order(data.order());
        } finally {
            data.position(0);
            data.limit(originalLimit);
            data.position(originalPosition);
        }

        final Map<Integer, ByteBuffer> idValues = new LinkedHashMap<>();
        // Each pair is an 8-byte length, a 4-byte id and then length minus 4 bytes of value.
        while (pairs.hasRemaining()) {
            if (pairs.remaining() < 8) {
                throw new ZipFormatException((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            }
            final long pairSizeBytes = pairs.getLong();
            // The length must at least cover the 4-byte id and must fit in an int.
            if (pairSizeBytes < 4 || pairSizeBytes > Integer.MAX_VALUE) {
                throw new ZipFormatException((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            }
            // The next entry is found from the declared length, measured from just after the
            // length field.
            final int nextEntryOffset = pairs.position() + (int) pairSizeBytes;
            // A declared length that runs past the end of the pairs region is rejected.
            if ((int) pairSizeBytes > pairs.remaining()) {
                throw new ZipFormatException((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            }
            final Integer id = pairs.getInt();
            final int valueSizeBytes = (int) (pairSizeBytes - 4);
            if (valueSizeBytes < 0) {
                throw new IllegalArgumentException((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            }
            final int pairsLimit = pairs.limit();
            final int valuePosition = pairs.position();
            final int valueLimit = valuePosition + valueSizeBytes;
            // Guards against int overflow and against a value ending past the pairs region.
            if ((valueLimit < valuePosition) || (valueLimit > pairsLimit)) {
                throw new BufferUnderflowException();
            }
            // The limit is narrowed so the slice covers only this value, then restored in the
            // finally so the loop can continue.
            pairs.limit(valueLimit);
            final ByteBuffer value;
            try {
                value = pairs.slice();
                value.order(pairs.order());
                pairs.position(valueLimit);
            } finally {
                pairs.limit(pairsLimit);
            }
            // A repeated id overwrites the earlier value but keeps its first place in the
            // LinkedHashMap order.
            idValues.put(id, value);
            pairs.position(nextEntryOffset);
        }
        return idValues;
    }

    /**
     * 所需的类是否都存在
     *
     * @return 是否支持
     */
    public static boolean isAvailable() {
        // The class name comes from StringDecoder.
        final String[] requiredClasses = {(String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})};
        return classesExist(requiredClasses);

    }

    /**
     * Returns true for an empty list and stops at the first class that fails to load.
     */
    private static boolean classesExist(String... classes) {
        boolean available = true;
        for (String clazz : classes) {
            boolean exists = false;
            try {
                Class.forName(clazz);
                exists = true;
            } catch (Throwable e) {
                // class does not exist
            }
            // Any Throwable from Class.forName, including linkage errors, counts as a missing
            // class.
            available &= exists;
            if (!available) {
                break;
            }
        }
        return available;
    }
}
