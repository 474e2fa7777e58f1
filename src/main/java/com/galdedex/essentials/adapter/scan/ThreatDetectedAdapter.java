/*
 * Lists detected threats with a name and an icon, and removes each one through its action button.
 * Installed apps are sent to the system uninstall screen. Plain files are deleted at once and
 * their row is dropped. Uninstalling finishes outside the adapter, so the click records the
 * package, its position and the mUninstalledClick flag, and removeOnUninstall later drops the
 * recorded row. Whenever the list becomes empty, the host is told through ThreatCleanListener,
 * which the context must implement.
 */
package com.galdedex.essentials.adapter.scan;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentials.R;
import com.galdedex.essentials.entity.scan.MaliciousApp;

import java.io.File;
import java.util.ArrayList;

public class ThreatDetectedAdapter extends RecyclerView.Adapter<ThreatDetectedAdapter.ViewHolder> {

    /**
     * Holds the list passed to the constructor, not a copy, and removals change it in place.
     */
    public ArrayList<MaliciousApp> mThreats;
    private Context mContext;
    /**
     * For UNINSTALL_APK entries the path holds a package name, since it is used to build the
     * "package:" URI.
     */
    public String mCurrentUninstalledApp = "";
    /**
     * Index captured at click time. removeOnUninstall removes the row at this index, so it relies
     * on the list not shifting in between.
     */
    public int mCurrentUninstalledAppPosition ;
    private ThreatCleanListener threatCleanListener;
    private boolean mUninstalledClick = false;
    public static final String TAG = ThreatDetectedAdapter.class.getSimpleName();

    public ThreatDetectedAdapter(ArrayList<MaliciousApp> malFiles, Context context) {
        Log.d(TAG, "ThreatDetectedAdapter: " + malFiles.size());
        mThreats = malFiles;
        mContext = context;
        // Throws ClassCastException unless the context implements ThreatCleanListener.
        threatCleanListener = (ThreatCleanListener)mContext;
    }

    @Override
    public ThreatDetectedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_threat_detected_activity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThreatDetectedAdapter.ViewHolder holder, int position) {

        holder.fileName.setText(mThreats.get(position).getName());
        holder.image.setImageDrawable(getAppIcon(mThreats.get(position).applicationInfo));
    }

    /**
     * Entries that carry ApplicationInfo show the installed app's icon; entries without it, such
     * as loose files, get a generic file drawable.
     */
    public Drawable getAppIcon(ApplicationInfo applicationInfo){
        if(applicationInfo!=null){
            return applicationInfo.loadIcon(mContext.getPackageManager());
        } else{
            return mContext.getResources().getDrawable(R.drawable.ic_insert_drive_file_white_48dp);
        }
    }

    @Override
    public int getItemCount() {
        return mThreats.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView fileName;
        ImageView action;
        ImageView image;



        public ViewHolder(View itemView) {
            super(itemView);
            fileName = (TextView)itemView.findViewById(R.id.file_name);
            action = (ImageView)itemView.findViewById(R.id.action_btn);
            image = (ImageView)itemView.findViewById(R.id.icon_threat);
            action.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A second tap before the list is laid out again finds no position and is ignored.
            if(getAdapterPosition() == RecyclerView.NO_POSITION){
                return;
            }
            if(view.getId() == R.id.action_btn){
                // Only the UNINSTALL_APK and DELETE_APK actions respond to a tap; any other value
                // does nothing.
                if(mThreats.get(getAdapterPosition()).getAction() == MaliciousApp.UNINSTALL_APK){
                    mCurrentUninstalledApp = mThreats.get(getAdapterPosition()).getPath();
                    mCurrentUninstalledAppPosition = getAdapterPosition();
                    mUninstalledClick = true;
                    // A package name p becomes the URI "package:p", and ACTION_DELETE opens the
                    // system uninstall confirmation. The row stays in the list until
                    // removeOnUninstall is called.
                    Uri packageURI = Uri.parse("package:"+mThreats.get(getAdapterPosition()).getPath());
                    Intent uninstallIntent =new Intent(Intent.ACTION_DELETE, packageURI);
                    mContext.startActivity(uninstallIntent);

                }else if(mThreats.get(getAdapterPosition()).getAction() == MaliciousApp.DELETE_APK){
                    String path = mThreats.get(getAdapterPosition()).getPath();
                    // The row is removed only when the file was really deleted; if delete fails
                    // the list stays unchanged and an error toast is shown. Files found in a
                    // granted document tree (Android 10+) carry their content:// document URI.
                    if(path.startsWith("content:") ? DocumentFile.fromSingleUri(mContext, Uri.parse(path)).delete() : new File(path).delete()){
                        // The row is removed before the empty check, so deleting the last file
                        // triggers onAllThreatsCleaned.
                        mThreats.remove(getAdapterPosition());
                        if(mThreats.size() == 0){
                            threatCleanListener.onAllThreatsCleaned();
                        }
                        Toast.makeText(mContext, mContext.getString(R.string.file_erased), Toast.LENGTH_SHORT).show();
                        // Refreshes the whole list, because every row after the removed one has
                        // shifted up by one.
                        notifyDataSetChanged();
                    }else{
                        Toast.makeText(mContext, mContext.getString(R.string.something_went_wrong_try_again), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }
    }

    public boolean ismUninstalledClick() {
        return mUninstalledClick;
    }

    /**
     * Lets the host clear the flag once it has handled the result of an uninstall.
     */
    public void setmUninstalledClick(boolean mUninstalledClick) {
        this.mUninstalledClick = mUninstalledClick;
    }

    /**
     * Removes the row recorded at the last uninstall click, calls onAllThreatsCleaned if the list
     * is now empty, and refreshes the view.
     */
    public void removeOnUninstall(){
        mThreats.remove(mCurrentUninstalledAppPosition);
        Log.d(TAG, "removeOnUninstall: "+mThreats.size());
        if(mThreats.size() == 0){
            threatCleanListener.onAllThreatsCleaned();
        }
        notifyDataSetChanged();
    }

    /**
     * Implemented by the host context; the adapter calls it each time a removal leaves the threat
     * list empty.
     */
    public interface ThreatCleanListener{
        void onAllThreatsCleaned();
    }

}
