/*
 * Shows recorded backup entries as AllEntry rows, each with its stored file name, its stored size
 * text and a type icon taken from the entry's file path. It inflates the same row_backup_data
 * layout as the file adapter. The remove button drops an entry from the caller's list, which the
 * adapter holds by reference, and nothing besides that list is changed by this class. A Uri-based
 * MIME lookup, a reverse extension lookup and a size formatter are also kept here, but binding
 * uses only the static path-based lookup.
 */
package com.galdedex.essentials.adapter.backupdata;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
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
import com.galdedex.essentials.entity.backupdata.AllEntry;

import java.text.DecimalFormat;
import java.util.List;

public class BackupDataHistoryAdapter extends RecyclerView.Adapter<BackupDataHistoryAdapter.ViewHolder> {

    private static final String TAG = "backUpActLog";
    Context mContext;
    /**
     * Not copied, so removing an entry here changes the caller's list.
     */
    List<AllEntry> fileList;


    public BackupDataHistoryAdapter(List<AllEntry> arrayList, Context context) {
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

        holder.textViewFileName.setText(fileList.get(holder.getAdapterPosition()).getFilename() + "");
        // The size appears exactly as the entry stores it and is not passed through getFileSize.
        holder.textViewFileSize.setText(fileList.get(holder.getAdapterPosition()).getFilesize() + "");

            // The path goes through the static String overload, which looks only at the path's
            // extension and never queries a ContentResolver.
            String mimeType = getMimeType(fileList.get(holder.getAdapterPosition()).getFilepath());
            // unknown extensions have no mime type and get the generic file icon
            if (mimeType == null)
                mimeType = "";
            if(mimeType.contains("image"))
                holder.imageViewIcon.setBackgroundResource(R.drawable.ic_collections_white_48dp);
            else if (mimeType.contains("audio"))
                holder.imageViewIcon.setBackgroundResource(R.drawable.ic_library_music_white_48dp);
            else if (mimeType.contains("video"))
                holder.imageViewIcon.setBackgroundResource(R.drawable.ic_video_library_white_48dp);
            else
                holder.imageViewIcon.setBackgroundResource(R.drawable.ic_insert_drive_file_white_48dp);

        holder.imageButtonRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing then notifying with the same position keeps the adapter count and the
                // animation in step; a stale NO_POSITION is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                fileList.remove(pos);
                notifyItemRemoved(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    public String getMimeType(Uri uri) {
        String mimeType = null;
        // For content URIs the resolver reports the type; for other schemes the lowercased
        // extension is looked up in MimeTypeMap.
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
     * Takes the extension from the string and looks it up as is; unknown extensions give null,
     * which binding replaces with an empty string.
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
     * Converts the resolver's MIME type for a URI back into a file extension.
     */
    String getFileType(Uri uri) {
        ContentResolver cR = mContext.getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String type = mime.getExtensionFromMimeType(cR.getType(uri));
        return type;
    }

    /**
     * Takes kilobytes and switches to megabytes only above 1024. For example, 3072 gives 3.00 MB
     * and 800 gives 800.00 KB.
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
     * Finds the icon, name, size and remove views once per inflated row, so that onBindViewHolder
     * only fills them in.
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
