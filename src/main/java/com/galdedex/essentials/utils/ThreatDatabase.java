/*
 * Copies bundled raw resources into a "tempdb" folder under the app's external files directory.
 * Each file takes a fixed prefix, its index plus one, and ".pk". ScopedDBPack prepares the folder
 * and passes each resource to CopyRAWtoSDCard, which streams it in 1 KB chunks. An IOException for
 * one resource is printed and the loop goes on to the next. One resource is listed, so one file
 * ending in 01.pk is written.
 */
package com.galdedex.essentials.utils;

import android.content.Context;
import android.util.Log;

import com.galdedex.essentials.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ThreatDatabase {
    
    
   
    public static void ScopedDBPack(Context context){
    int ids[] = {
        R.raw.packagedb
    };
    for(int i = 0; i < ids.length; i++) {
        try {
            File RootDir = new File(context.getExternalFilesDir(null), "tempdb");
            // mkdirs returns false when the folder already exists, so the isDirectory check lets
            // later runs copy again. FileOutputStream truncates the existing file, so each run
            // overwrites it.
            if (RootDir.mkdirs() || RootDir.isDirectory()) {
                // Index 0 gives "WrdWizPK01.pk".
                String path = "WrdWizPK0" + (i + 1) + ".pk";
                CopyRAWtoSDCard(ids[i], RootDir.getPath() + File.separator + path, context);
                Log.d("TAG", RootDir.getPath() + "///////////" + path);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
 public static void ScopedDBFolder(Context context){
 }
    public static void CopyRAWtoSDCard(int id, String path,Context context) throws IOException {
        InputStream in =context.getResources().openRawResource(id);
        FileOutputStream out = null;
        byte[] buff = new byte[1024];
        int read = 0;
        try {
            out = new FileOutputStream(path);
            // read returns -1 at end of stream, which ends the loop.
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }

    
}
