/*
 * Loads threat signatures and package-name lists from numbered files under the app's external
 * files directory and uses them to judge APK files. realTimeScanner first matches the archive's
 * package name against the lists from createPackageDb. If that fails, it extracts classes.dex and
 * hands it to Scanner with the long signature set from getHashFromRawStoredFile. Loaded entries go
 * into static sets that each load adds to and nothing here clears. The sets therefore persist
 * across calls and also back isKnownMD5, which sees only what earlier loads added.
 */
package com.galdedex.essentials.utils.scan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.galdedex.essentials.utils.ThreatDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class ScannerHelper {

    private static PackageManager mPackageManager;
    /**
     * Raw signature lines plus four fixed entries; consulted only by isKnownMD5.
     */
    private static HashSet<String> hashSet = new HashSet<>();
    /**
     * CRC32 form of each signature line; this is the set Scanner matches chunk checksums against.
     */
    private static HashSet<Long> hashSet_long = new HashSet<>();
    /**
     * Package names gathered from every .pk file loaded so far; createPackageDb returns this same
     * instance.
     */
    private static HashSet<String> packagedb = new HashSet<>();
    private static String TAG = "ScannerHelper";

    /**
     * Reads the signature files WrdWizdbNN.db that the threat database update writes into
     * getExternalFilesDir(null)/tempdb.
     */
    public static HashSet<Long> getHashFromRawStoredFile(Context context) {
        // The directory count is re-read on every loop pass. With twelve .db files the names tried
        // are WrdWizdb01.db through WrdWizdb12.db, so they must be numbered consecutively from 01.
        String dblocation = context.getExternalFilesDir(null) + "/tempdb";

        Log.d(TAG, "getHashFromRawStoredFile: ");
        for (int a = 0; a < fileCount(dblocation); a++) {
            Log.d("Called -", fileCount(dblocation) + "a=" + a + " GetHashFromRawStoredFile calledf....");
            int temp = a + 1;
            // Example: temp 9 gives "WrdWizdb09.db" and temp 10 gives "WrdWizdb10.db".
            String path = dblocation + "/WrdWizdb" + (temp > 9 ? "" : "0") + temp + ".db";
            File targetFile = new File(path);
            Log.d("Dbpath", path);

            try {
                // The fixed strings go only into the string set, not into the CRC32 set, so only
                // isKnownMD5 can match them; duplicates are absorbed by the set.
                hashSet.add("44d88612fea8a8f36de82e1278abb02f");
                hashSet.add("44d88612fea8a8f36de82e1278abb02f");
                hashSet.add("6ce6f415d8475545be5ba114f208b0ff");
                hashSet.add("e4968ef99266df7c9a1f0637d2389dab");

                // A listed number with no matching file throws FileNotFoundException; it is caught
                // below, and the loop moves on to the next number.
                BufferedReader br = new BufferedReader(new FileReader(targetFile));
                String line = "";

                while ((line = br.readLine()) != null) {
                    // 32-character lines are MD5 strings and are stored as their CRC32; others are CRC32 values already
                    if (line.length() == 32) {
                        byte[] byteArrayvalue = line.getBytes();
                        Checksum checksumVal = new CRC32();
                        checksumVal.update(byteArrayvalue, 0, byteArrayvalue.length);
                        long crc32Val = checksumVal.getValue();
                        hashSet_long.add(crc32Val);
                    } else {
                        // A line that is neither 32 characters nor a decimal long is left out of
                        // the CRC32 set but still stored as text below.
                        try {
                            long crc32Val = Long.parseLong(line);
                            hashSet_long.add(crc32Val);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    hashSet.add(line);
                }
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG, fileCount(dblocation)+" GetHashFromRawStoredFile calledf....exception");
            }

            Log.d(TAG, "" + fileCount(dblocation) + "a=" + a + " GetHashFromRawStoredFile calledf....");
        }

        Log.d("HashSize", String.valueOf(hashSet.size()));
        // Only the CRC32 set is returned; the text set stays in the static field for isKnownMD5.
        return hashSet_long;
    }

    private static int fileCount(String filePathString) {
        int count = 0;
        File f = new File(filePathString);
        File[] files = f.listFiles();
        // listFiles returns null for a missing path or a non-directory, giving a count of 0 and no
        // database files read.
        if (files != null) {
            int count1 = 0;
            for (File file : files) {
                if (file.getName().endsWith(".db")) {
                    count1++;
                }
            }
            count = count1;
        }
        Log.d(TAG, "fileCount: ---" + count);
        return count;
    }

    /**
     * Whether a whole file's MD5 is in the signatures last read by getHashFromRawStoredFile,
     * as the line itself or as the CRC32 of the line.
     */
    public static boolean isKnownMD5(String md5) {
        // Takes the CRC32 of the given text exactly as written, so it matches a stored
        // 32-character line only when letter case is identical.
        byte[] byteArrayvalue = md5.getBytes();
        Checksum checksumVal = new CRC32();
        checksumVal.update(byteArrayvalue, 0, byteArrayvalue.length);
        return hashSet.contains(md5) || hashSet_long.contains(checksumVal.getValue());
    }


    /**
     * Reads the package lists WrdWizPKNN.pk from getExternalFilesDir(null)/tempdb; when there is
     * none yet, ThreatDatabase first ships the app's own list there as WrdWizPK01.pk.
     */
    public static HashSet<String> createPackageDb(Context context) {
        String dblocation = context.getExternalFilesDir(null) + "/tempdb";
        // With no .pk file present, ThreatDatabase.ScopedDBPack is called first, and the count is
        // then taken again in the loop.
        if (fileCountPack(dblocation) == 0) {
            ThreatDatabase.ScopedDBPack(context);
        }
        int a = 0;
        while (a < fileCountPack(dblocation)) {
            String filename = "";
            int temp = a + 1;
            // Example: temp 3 gives "WrdWizPK03.pk" and temp 12 gives "WrdWizPK12.pk".
            if (temp > 9) {
                filename = "WrdWizPK";
            } else {
                filename = "WrdWizPK0";
            }
            String path = dblocation + "/" + filename + temp + ".pk";
            File targetFile = new File(path);

            String line = "";
            try {
                BufferedReader br = new BufferedReader(new FileReader(targetFile));
                while ((line = br.readLine()) != null) {
                    Log.d("", "createPackageDb: "+line +" 999999-----"+temp);
                    // Each whole line is stored as one package name, with no trimming, so stray
                    // spaces prevent a match.
                    packagedb.add(line);
                }
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            a++;
        }
        return packagedb;
    }

    private static int fileCountPack(String filePathString) {
        int count = 0;

        File f = new File(filePathString);
        File[] files = f.listFiles();
        Log.d("Scanner Helper class", "fileCountPack: ");
        if (files != null) {
            int count1 = 0;
            for (File file : files) {
                if (file.getName().endsWith(".pk")) {
                    count1++;
                }
            }
            count = count1;
        }
        return count;
    }

    public static Boolean scanAppPackageName(String packageName, Context context) {

        Boolean isPackageExist = false;
        // Every call re-reads all package files, adding into the shared static set.
        HashSet<String> fabDB = ScannerHelper.createPackageDb(context);
        isPackageExist = fabDB.contains(packageName);

        return isPackageExist;
    }
    public static Boolean realTimeScanner(File file,Context context) {

        try {
            PackageInfo info;
            Log.d("apkname", "realTimeScanner: .." );
            mPackageManager = context.getPackageManager();
            // Returns null when the file cannot be parsed as a package archive, in which case only
            // the dex check runs.
            info = mPackageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
            Log.d("apkname", "realTimeScanner: ");

            // A package-name hit returns true without extracting or hashing anything.
            if (info != null && createPackageDb(context).contains(info.packageName)) {
                Log.d("apkname", "realTimeScanner: package true");
                return true;
            }

            boolean isHashMatched = extractAndCheckDex(file, context);
            Log.d("apkname", "realTimeScanner: hash " + isHashMatched);

            return isHashMatched;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (ZipException e) {
            e.printStackTrace();
        }
        // Any IO, digest or zip failure is logged and reported as not detected.
        return false;
    }

    private static Boolean extractAndCheckDex(File file,Context context) throws IOException, NoSuchAlgorithmException, ZipException {
        // The extraction directory is named after the APK file and sits under ApkFiles in external
        // storage; mkdir creates only that last level.
        String tempFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/ApkFiles/" + file.getName();
        File tempFileDir = new File(tempFilePath);
        if (!tempFileDir.exists()) {
            tempFileDir.mkdir();
        }
        // Only classes.dex is extracted, into the directory above.
        new ZipFile(file).extractFile("classes.dex", tempFileDir.getAbsolutePath());

        File dexFile = new File(tempFileDir.getAbsolutePath() + "/classes.dex");
        // All signature files are read again for each scanned APK.
        HashSet<Long> hashSet = getHashFromRawStoredFile(context);
        Scanner scanner = new Scanner(dexFile, hashSet);

        Boolean isHashCheckMatched = scanner.checkDexForMaliciousChunks();
        return isHashCheckMatched;
    }

}
