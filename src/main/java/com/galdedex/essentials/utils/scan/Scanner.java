/*
 * Decides whether a dex file matches a signature set by hashing it in 49,000-byte chunks. The
 * constructor reads the endian tag, the map offset and the four bytes at offset 112, rejects
 * unknown endian tags and derives the chunk count. checkDexForMaliciousChunks then runs readChunks
 * from the offset-112 value. Each chunk is reduced to the CRC32 of its lowercase MD5 hex string,
 * the same long form ScannerHelper builds from 32-character database lines. The first hit ends the
 * scan with true.
 */
package com.galdedex.essentials.utils.scan;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

public class Scanner {

    public static String TAG = Scanner.class.getSimpleName();
    private final int numberOfChunks;
    /**
     * Set of CRC32 values handed in by the caller; it is only read here, through contains.
     */
    private HashSet<Long> mHashDatabase;
    private int mStringOffsetInt;
    private File mCurrentDex;
    /**
     * Hex text that createEndianTag produces for the bytes 78 56 34 12; the map offset is then
     * read least-significant byte first.
     */
    public final static String LITTLE_ENDIAN = "78563412";
    public final static String BIG_ENDIAN = "12345678";

    public Scanner(File currentDex, HashSet hashDatabase) throws IOException, NoSuchAlgorithmException {
        mCurrentDex = currentDex;
        byte[] endianTag = new byte[4];
        byte[] mapOffset = new byte[4];
        byte[] stringOffset = new byte[4];
        mHashDatabase = hashDatabase;

        // All three header reads open and close the file separately; an unknown tag makes the two
        // offset readers return "none".
        String endian = createEndianTag(currentDex, endianTag);
        String ma = createMapOffset(currentDex, mapOffset, endian);
        String str = createStringOffset(currentDex, stringOffset, endian);
        // The tag check runs before any parsing, so the "none" results for an unknown tag never
        // reach Long.parseLong.
        if (!endian.equals(LITTLE_ENDIAN) && !endian.equals(BIG_ENDIAN)) {
            throw new IOException("Unknown endian tag: " + endian);
        }

        mStringOffsetInt = (int) Long.parseLong(str, 16);
        // Example: a map offset of 1,000,112 and a start offset of 112 give 1,000,000 / 49,000 =
        // 20.4, truncated to 20.
        numberOfChunks = (int) ((Long.parseLong(ma, 16) - mStringOffsetInt) / 49000);
    }

    public boolean checkDexForMaliciousChunks() {
        boolean isMalware = false;
        try {
            isMalware = readChunks(numberOfChunks, mStringOffsetInt, mCurrentDex);
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return isMalware;
    }


    /**
     * Pads the hex digest to 32 characters because BigInteger drops leading zeros; a digest
     * starting with byte 00 yields 30 digits and gets two zeros prepended.
     */
    public static String createMD5(byte[] bytesOfMessage) throws NoSuchAlgorithmException {

        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] bytes1 = md.digest(bytesOfMessage);
        BigInteger bigInt1 = new BigInteger(1, bytes1);
        String value = bigInt1.toString(16);
        while (value.length() < 32) {
            Log.d(TAG, "createMD5: -0-");
            value = "0" + value;
        }
        Log.d("InsideCreateMD5", "Value " + value);
        return value;
    }


    public String createEndianTag(File currentDex, byte[]endianTag) throws IOException {
        String endianHexString = "";
        RandomAccessFile raf = new RandomAccessFile(currentDex, "r");
        try {
            // Byte 40 is where a dex header keeps its endian tag.
            raf.seek(40);
            raf.read(endianTag);
        } finally {
            raf.close();
        }
        // Each byte is appended as hex with no fixed width; the bytes 78 56 34 12 give "78563412",
        // equal to LITTLE_ENDIAN.
        for (int i = 0; i < endianTag.length; i++) {
            endianHexString = String.format(endianHexString + Integer.toHexString(endianTag[i]));
        }
        return endianHexString;

    }

    public String createMapOffset(File currentDex, byte[] mapOffset, String endianTag) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(currentDex, "r");
        try {
            // Byte 52 holds the map offset in a dex header.
            raf.seek(52);
            raf.read(mapOffset);
        } finally {
            raf.close();
        }

        // Little-endian bytes are emitted last to first; e.g. 10 2A 00 00 becomes "00002A10",
        // which parses to 10768. "%02X" prints a negative byte as its two unsigned digits, e.g.
        // FF.
        if (endianTag.equals(LITTLE_ENDIAN)) {
            StringBuilder sb1 = new StringBuilder();
            for (int i = mapOffset.length - 1; i >= 0; i--)
                sb1.append(String.format("%02X", mapOffset[i]));
            return sb1.toString();
        } else if (endianTag.equals(BIG_ENDIAN)) {
            StringBuilder sb1 = new StringBuilder();
            for (int i = 0; i < mapOffset.length; i++)
                sb1.append(String.format("%02X", mapOffset[i]));
            return sb1.toString();
        }
        return "none";
    }

    public String createStringOffset(File currentDex, byte[] stringOffset, String endianTag) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(currentDex, "r");
        try {
            // Four bytes at offset 112 are decoded the same way as the map offset and become the
            // start of the chunk walk.
            raf.seek(112);
            raf.read(stringOffset);
        } finally {
            raf.close();
        }
        if (endianTag.equals(LITTLE_ENDIAN)) {
            StringBuilder sb1 = new StringBuilder();
            for (int i = stringOffset.length - 1; i >= 0; i--)
                sb1.append(String.format("%02X", stringOffset[i]));
            return sb1.toString();
        } else if (endianTag.equals(BIG_ENDIAN)) {
            StringBuilder sb1 = new StringBuilder();
            for (int i = 0; i < stringOffset.length; i++)
                sb1.append(String.format("%02X", stringOffset[i]));
            return sb1.toString();
        }
        return "none";
    }

    // Hashes fixed-size chunks starting at the string offset and looks each one up by CRC32 of its MD5.
    public boolean readChunks(int number_of_chunks, int stringOffset,
                              File currentDex) throws IOException,
            NoSuchAlgorithmException {
        RandomAccessFile raf = new RandomAccessFile(currentDex, "r");
        try {
            long fileLength = raf.length();
            // Runs numberOfChunks + 1 times; with 20 chunks it reads up to 21, unless an offset
            // leaves the file first.
            for (int iter = 0; iter <= number_of_chunks; iter++) {
                // Stops once the next chunk would start outside the file, so a short file yields
                // fewer chunks.
                if (stringOffset < 0 || stringOffset >= fileLength) {
                    break;
                }
                // A new zeroed buffer for every chunk, so bytes past the end of the file stay zero
                // in the last chunk and are hashed as zeros.
                byte[] chunk = new byte[49000];
                raf.seek(stringOffset);
                raf.read(chunk);
                stringOffset = stringOffset + 49000;
                long chunkCheckSum = createMD5CheckSum(chunk);
                // Returns on the first chunk whose checksum is in the set; later chunks are not
                // read.
                if (mHashDatabase.contains(chunkCheckSum)) {
                    Log.d(TAG, "readChunks: Detected" + chunkCheckSum);
                    return true;
                } else {
                    Log.d(TAG, "readChunks: Not Detected" + chunkCheckSum);
                }

            }
        } finally {
            raf.close();
        }
        return false;
    }

    public long createMD5CheckSum(byte[] chunk) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] bytes1 = md.digest(chunk);
        BigInteger bigInt1 = new BigInteger(1, bytes1);
        String value = bigInt1.toString(16);
        // Same 32-digit zero padding as createMD5. Without it, a database line keeping its leading
        // zeros would produce a different CRC32.
        int diff = 32 - value.length();
        if (diff > 0) {
            for (int i = 0; i < diff; i++) {
                value = "0" + value;
            }
        }
        // The hex text is ASCII and lowercase, so it matches only database lines written in
        // lowercase hex.
        byte[] byteArrayvalue = value.getBytes();
        Checksum checksumVal = new CRC32();
        checksumVal.update(byteArrayvalue, 0, byteArrayvalue.length);
        return checksumVal.getValue();
    }
}
