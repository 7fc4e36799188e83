/*
 * Stand-in for walle's WalleChannelReader: reads the channel that walle writes into the APK
 * signing block (id 0x71777777, a JSON object with "channel"). Returns null when the app runs
 * from no APK or the APK carries no channel.
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    public static String getChannel(Context context) {
        String path = context.getApplicationInfo().sourceDir;
        if (path == null) return null;
        try (RandomAccessFile apk = new RandomAccessFile(path, "r")) {
            String json = readBlock(apk, CHANNEL_BLOCK_ID);
            return json == null ? null : new JSONObject(json).optString("channel", null);
        } catch (Exception e) {
            return null;
        }
    }

    private static String readBlock(RandomAccessFile apk, int wantedId) throws Exception {
        long length = apk.length();
        // End of central directory: the last 22 bytes, when the archive has no comment
        for (long eocd = length - 22; eocd >= Math.max(0, length - 22 - 0xffff); eocd--) {
            apk.seek(eocd);
            if (Integer.reverseBytes(apk.readInt()) != 0x06054b50) continue;
            apk.seek(eocd + 16);
            long centralDir = Integer.reverseBytes(apk.readInt()) & 0xffffffffL;
            // the signing block ends with its size (8 bytes) and the magic "APK Sig Block 42"
            ByteBuffer footer = read(apk, centralDir - 24, 24);
            if (!new String(footer.array(), 8, 16, "US-ASCII").equals("APK Sig Block 42")) return null;
            long blockSize = footer.getLong(0);
            ByteBuffer block = read(apk, centralDir - blockSize - 8, (int) blockSize - 16);
            block.position(8);
            while (block.remaining() >= 12) {
                long pairSize = block.getLong();
                int id = block.getInt();
                if (id == wantedId) {
                    return new String(block.array(), block.position(), (int) pairSize - 4, "UTF-8");
                }
                block.position(block.position() + (int) pairSize - 4);
            }
            return null;
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int size) throws Exception {
        byte[] bytes = new byte[size];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
