/*
 * Uploads, lists and downloads blobs in the "uploads" container of an Azure storage account whose
 * connection string comes from a string resource. Every public method resolves the container
 * afresh through getContainer and lets storage exceptions propagate to the caller. Both upload
 * methods create the container when absent, write the stream as a block blob, then set the
 * container's public access to off. UploadImage names the blob under an imei prefix with a random
 * ten-letter .jpg name, while UploadFile uses the caller's name as is; both return the blob name
 * that GetImage accepts.
 */
package com.galdedex.essentials.utils.anitheft;

import android.content.Context;
import android.util.Log;

import com.galdedex.essentials.R;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.BlobContainerPermissions;
import com.microsoft.azure.storage.blob.BlobContainerPublicAccessType;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;
import com.microsoft.azure.storage.blob.ListBlobItem;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.LinkedList;

public class ImageManager {
    /**
     * Set at the start of each upload call; being static, it holds the imei of the most recent
     * upload across all callers.
     */
    private static String mIMEI;
    static final String validChars = "abcdefghijklmnopqrstuvwxyz";
    /**
     * Shared source of randomness for randomString.
     */
    static SecureRandom rnd = new SecureRandom();

    /**
     * The "uploads" container of the storage account the setting storage_connection_string names.
     */
    private static CloudBlobContainer getContainer(Context context) throws Exception {
        // CloudStorageAccount.parse throws if the resource string is not a valid connection
        // string, so every public method fails the same way.
        CloudBlobContainer containerReference = CloudStorageAccount.parse(context.getString(R.string.storage_connection_string)).createCloudBlobClient().getContainerReference("uploads");
        Log.d("IM", "IMEI is " + "uploads");
        return containerReference;
    }

    public static String UploadImage(Context context, InputStream uploadStream, int size, String imei) throws Exception {
        mIMEI = imei;
        CloudBlobContainer container = getContainer(context);
        container.createIfNotExists();
        // With imei "123" this yields a name such as "123/" followed by ten letters and ".jpg",
        // which places the blob under a per-device virtual folder; there are 26^10 possible random
        // names.
        String str = mIMEI + "/" + randomString(10) + ".jpg";
        CloudBlockBlob blockBlobReference = container.getBlockBlobReference(str);
        // size is passed as the byte length of the stream content to upload.
        blockBlobReference.upload(uploadStream, size);
        // Runs after every upload, resetting the whole container, not just this blob, to no public
        // access.
        BlobContainerPermissions containerPermissions = new BlobContainerPermissions();
        containerPermissions.setPublicAccess(BlobContainerPublicAccessType.OFF);
        container.uploadPermissions(containerPermissions);
        Log.d("IM", "https://storage-one.example/" + mIMEI + "/" + str);
        return str;
    }

    public static String UploadFile(Context context, InputStream uploadStream, int size, String imei, String filename) throws Exception {
        mIMEI = imei;
        CloudBlobContainer container = getContainer(context);
        container.createIfNotExists();
        CloudBlockBlob blockBlobReference = container.getBlockBlobReference(filename);
        blockBlobReference.upload(uploadStream, size);
        BlobContainerPermissions containerPermissions = new BlobContainerPermissions();
        containerPermissions.setPublicAccess(BlobContainerPublicAccessType.OFF);
        container.uploadPermissions(containerPermissions);
        Log.d("IM", "https://storage-two.example/" + mIMEI + "/" + filename);
        return filename;
    }

    public static String[] ListImages(Context context) throws Exception {
        LinkedList linkedList = new LinkedList();
        // An empty prefix with flat listing returns every blob across all virtual folders, each
        // cast to CloudBlockBlob, so any other blob type in the container makes the cast throw.
        for (ListBlobItem listBlobItem : getContainer(context).listBlobs("", true)) {
            linkedList.add(((CloudBlockBlob) listBlobItem).getName());
        }
        String[] strArr = new String[linkedList.size()];
        linkedList.toArray(strArr);
        return strArr;
    }

    /**
     * Writes nothing to output when the blob does not exist; otherwise its attributes are fetched
     * before the content is downloaded into output.
     */
    public static void GetImage(Context context, String filename, OutputStream output, long size) throws Exception {
        CloudBlockBlob blockBlobReference = getContainer(context).getBlockBlobReference(filename);
        if (blockBlobReference.exists()) {
            blockBlobReference.downloadAttributes();
            blockBlobReference.getProperties().getLength();
            blockBlobReference.download(output);
        }
    }

    // Random lowercase name for uploaded blobs.
    static String randomString(int len) {
        // Each of the len characters is picked uniformly from the 26 lowercase letters, so
        // randomString(10) returns ten letters.
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            sb.append("abcdefghijklmnopqrstuvwxyz".charAt(rnd.nextInt(26)));
        }
        return sb.toString();
    }
}
