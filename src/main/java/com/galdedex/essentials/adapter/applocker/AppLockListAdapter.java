/*
 * Lists app entries, each with a switch, and uses AppLockedListDAO as the record of which package
 * names are locked. Binding reads the DAO to set each switch. Toggling a switch writes the package
 * name into the DAO or removes it, then tells the hosting Context the new locked count. The
 * constructor also reports the count once, so the host has a value before any row is touched.
 */
package com.galdedex.essentials.adapter.applocker;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentials.R;
import com.galdedex.essentials.database.AppLockedListDAO;
import com.galdedex.essentials.entity.applocker.App;

import java.util.List;

public class AppLockListAdapter extends RecyclerView.Adapter<AppLockListAdapter.ViewHolder> {

    public static String TAG = AppLockListAdapter.class.getSimpleName();

    onLockStatusChangeListener onLockStatusChangeListener;
    AppLockedListDAO appLockedListDAO;

    List<App> mAppList;
    Context mContext;

    public AppLockListAdapter(List<App> AppList, Context context) {
        mAppList = AppList;
        mContext = context;
        // The cast throws ClassCastException if the Context does not implement
        // onLockStatusChangeListener, so the adapter must be created from a host that does.
        onLockStatusChangeListener = (onLockStatusChangeListener) mContext;
        appLockedListDAO = new AppLockedListDAO(context);
        onLockStatusChangeListener.onLockStatusChanged(appLockedListDAO.getAllLockedApps().size());

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_app_lock_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mAppName.setText(mAppList.get(position).getmAppName());
        holder.mAppIcon.setImageDrawable(mAppList.get(position).getmAppIcon());
        // If the new state differs from the recycled view's, setChecked fires the holder's
        // listener, which writes the just-read state back to the DAO and reports the count again.
        holder.mSwitch.setChecked(isAppLocked(position));
    }

    /**
     * Fetches the whole locked list from the DAO on every call and matches it by package name; a
     * null list counts as not locked.
     */
    public boolean isAppLocked(int position) {
        List<String> listOflockedApps = appLockedListDAO.getAllLockedApps();
        if (listOflockedApps != null && listOflockedApps.contains(mAppList.get(position).getmPackageName())) {
            Log.d("AdapterAppLock", "true for position " + position);
            return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return mAppList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        Switch mSwitch;
        TextView mAppName;
        ImageView mAppIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            mAppIcon = (ImageView) itemView.findViewById(R.id.single_row_app_lock_icon);
            mAppName = (TextView) itemView.findViewById(R.id.single_row_app_lock_name);
            mSwitch = (Switch) itemView.findViewById(R.id.single_row_app_lock_switch);

            mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Checking for the package first keeps a single entry per package when the
                        // switch fires for an app that is already stored, for example during
                        // rebinding.
                        if (!appLockedListDAO.getAllLockedApps().contains(mAppList.get(getAdapterPosition()).getmPackageName())) {
                            appLockedListDAO.create(mAppList.get(getAdapterPosition()).getmPackageName());
                        }
                    } else {
                        // Unchecking deletes by package name without looking the entry up first.
                        appLockedListDAO.delete(mAppList.get(getAdapterPosition()).getmPackageName());
                    }
                    onLockStatusChangeListener.onLockStatusChanged(appLockedListDAO.getAllLockedApps().size());
                }
            });

        }
    }

    /**
     * The host Context implements this; count is the size of the DAO's locked list, read again
     * after each change.
     */
    public interface onLockStatusChangeListener {
        void onLockStatusChanged(int count);
    }
}
