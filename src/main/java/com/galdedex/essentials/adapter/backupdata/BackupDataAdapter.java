/*
 * Shows a removable list of File objects with each file's name, its size and a type icon chosen
 * from the MIME type of its extension. The adapter keeps the caller's list by reference, so the
 * remove button deletes the File from that same list before notifying RecyclerView. Sizes start as
 * File.length in bytes, are cut to whole kilobytes at bind time and are then formatted by
 * getFileSize. getMimeType has two overloads: one takes a Uri and asks the ContentResolver for
 * content URIs, the other is static, takes a String and works only from the extension.
 */
package com.galdedex.essentials.adapter.backupdata;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentials.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class BackupDataAdapter extends RecyclerView.Adapter<BackupDataAdapter.ViewHolder> {

    private static final String TAG = "backUpActLog";
    Context mContext;
    /**
     * Shared with the constructor's caller, so removals made here change that list.
     */
    private final List<File> fileList;

    public BackupDataAdapter(List<File> arrayList, Context context) {
        fileList = arrayList;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_backup_data, parent, false);
        return new ViewHolder(linearLayout);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.textViewFileName.setText(fileList.get(holder.getAdapterPosition()).getName() + "");
        // length() is in bytes, and integer division gives whole kilobytes; a 1,500-byte file
        // becomes 1 and shows as 1.00 KB.
        holder.textViewFileSize.setText(getFileSize((fileList.get(holder.getAdapterPosition()).length()) / 1024) + "");

        Log.d(TAG, "onBindViewHolder:fileType: " + getMimeType(Uri.fromFile(fileList.get(holder.getAdapterPosition()))));
            // Uri.fromFile produces a file-scheme URI, so getMimeType takes the extension branch
            // instead of asking the ContentResolver.
            String mimeType = getMimeType(Uri.fromFile(fileList.get(holder.getAdapterPosition())));
            // unknown extensions have no mime type and get the generic file icon
            if (mimeType == null)
                mimeType = "";
            // Matching is by substring, so image/png or audio/mpeg each pick their category icon;
            // anything else, including the empty string, falls back to the generic icon.
            if(mimeType.contains("image"))
                holder.imageViewIcon.setBackgroundResource(R.drawable.ic_collections_white_48dp);
            else if (mimeType.contains("audio"))
                holder.imageViewIcon.setBackgroundResource(R.drawable.ic_library_music_white_48dp);
            else if (mimeType.contains("video"))
                holder.imageViewIcon.setBackgroundResource(R.drawable.ic_video_library_white_48dp);
            else
                holder.imageViewIcon.setBackgroundResource(R.drawable.ic_insert_drive_file_white_48dp);

        Log.d(TAG, "onBindViewHolder:uri " + Uri.fromFile(fileList.get(holder.getAdapterPosition())));
        holder.imageButtonRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read once and used for notifyItemRemoved; removing before
                // notifying keeps getItemCount consistent with the animation.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION)
                    return;
                fileList.remove(position);
                notifyItemRemoved(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    public String getMimeType(Uri uri) {
        String mimeType = null;
        // Content URIs use the type the resolver reports. Every other scheme is resolved from the
        // extension, which is lowercased first so that PHOTO.JPG looks up the same key as
        // photo.jpg.
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = mContext.getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri
                    .toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase());
        }
        return mimeType;
    }

    /**
     * Uses only the string's extension and passes it to MimeTypeMap without lowercasing; it
     * returns null when no type is known.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Does a reverse lookup: it asks the ContentResolver for the URI's MIME type and converts that
     * type back into a file extension.
     */
    String getFileType(Uri uri) {
        ContentResolver cR = mContext.getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String type = mime.getExtensionFromMimeType(cR.getType(uri));
        return type;
    }

    /**
     * Expects kilobytes. Values above 1024 print in megabytes with two decimals, and all others
     * print in kilobytes. For example, 2560 becomes 2.50 MB, while 1024 stays 1024.00 KB because
     * the test is strictly greater than one.
     */
    public String getFileSize(long filesize) {
        double fileSizeInMB = filesize / 1024.0;
        DecimalFormat df = new DecimalFormat("0.00");
        if (fileSizeInMB > 1) {
            return df.format(fileSizeInMB).concat(" MB");
        }else {
            return df.format(filesize).concat(" KB");
        }

    }

    /**
     * Looks up the four row views once per inflated row, so binding only has to set their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewIcon;
        TextView textViewFileName;
        TextView textViewFileSize;
        ImageButton imageButtonRemove;

        public ViewHolder(View itemView) {
            super(itemView);
            imageViewIcon = (ImageView) itemView.findViewById(R.id.file_icon_backupdata_activity);
            textViewFileName = (TextView) itemView.findViewById(R.id.file_name_backupdataactivity);
            textViewFileSize = (TextView) itemView.findViewById(R.id.file_size_backupdata_activity);
            imageButtonRemove = (ImageButton) itemView.findViewById(R.id.ib_remove_backupfilefromlist);
        }
    }
}
