/*
 * Shows the blocked phone numbers that RealmController loads from Realm as a RecyclerView list,
 * with a checkbox on each row, and deletes entries when the activity calls deleteAll. Ticked rows
 * are collected in contactsToDelete. The checkbox listener adds and removes rows and keeps the
 * activity's select-all checkbox in step. After any delete the list is read again from
 * RealmController and the whole view is refreshed. The context must be a BlockedListActivity,
 * because both the constructor and the listener cast it.
 */
package com.galdedex.essentials.adapter.callblocker;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentials.R;
import com.galdedex.essentials.adapter.applocker.AppLockListAdapter;
import com.galdedex.essentials.entity.callblocker.BlockedList;
import com.galdedex.essentials.utils.RealmController;
import com.galdedex.essentials.view.callblocker.BlockedListActivity;
import com.galdedex.essentials.view.callblocker.DeleteAllEntriesListener;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class BlockedListAdapter extends RecyclerView.Adapter<BlockedListAdapter.BlockListHolder> implements DeleteAllEntriesListener{

    private BlockedListActivity blockedListActivity;
    private Context context;
    private Realm realm;
    /**
     * Static, so every instance of this adapter shares one list; the constructor and deleteAll
     * replace it with a fresh query result.
     */
    public static List<BlockedList> blockedLists = new ArrayList<>();
    /**
     * Set from outside the adapter. While it is true, onBindViewHolder adds each bound row to
     * contactsToDelete, and deleteAll does not show its "nothing selected" toast.
     */
    public boolean mSelectAll;

    public BlockedListAdapter(Context context) {
        this.context = context;
        // Throws ClassCastException unless the context passed in is a BlockedListActivity.
        blockedListActivity = (BlockedListActivity)context;
        realm = RealmController.with(context).getRealm();
        blockedLists = RealmController.with(context).getBlockedPhoneNoList();
    }

    /**
     * Runs the same RealmController query as the constructor but leaves the adapter's shared list
     * untouched.
     */
    public static List<BlockedList> getBlockedNoList(Context context){
        return RealmController.with(context).getBlockedPhoneNoList();
    }

    @Override
    public BlockListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_blocked_list, parent, false);
        return new BlockListHolder(view);
    }

    @Override
    public void onBindViewHolder(BlockListHolder holder, int position) {
        holder.mContactText.setText(blockedLists.get(position).getPhoneNumber());
        holder.mContactName.setText(blockedLists.get(position).getName());
        Log.d(AppLockListAdapter.TAG, "onBindViewHolder: select all status= "+mSelectAll);
        // While select-all is on every bound row joins contactsToDelete, also when its recycled
        // checkbox is already ticked and so reports no change; each checkbox then shows its row's
        // own tick from contactsToDelete.
        if(mSelectAll && !contactsToDelete.contains(blockedLists.get(position))){
            contactsToDelete.add(blockedLists.get(position));
        }
        holder.mCheckBox.setChecked(contactsToDelete.contains(blockedLists.get(position)));
    }

    /**
     * Drops the row from the in-memory list only; Realm and contactsToDelete keep it. The range
     * notification rebinds the rows that moved up so their positions stay correct.
     */
    public void removeAt(int position) {
        blockedLists.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, blockedLists.size());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return blockedLists!=null ? blockedLists.size():0;
    }

    public class BlockListHolder  extends RecyclerView.ViewHolder{

        private TextView mContactText;
        private CheckBox mCheckBox;
        private TextView mContactName;

        public BlockListHolder(View itemView) {
            super(itemView);
            mContactText = (TextView)itemView.findViewById(R.id.contact_number);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            mContactName = (TextView)itemView.findViewById(R.id.contact_name);

            // Registered once per holder. It looks up its row through getAdapterPosition at the
            // moment of the change, so the setChecked call in onBindViewHolder also runs this code
            // for the newly bound row.
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        Log.d(AppLockListAdapter.TAG, "onCheckedChanged: $$ "+blockedLists.get(getAdapterPosition()));
                        if(!contactsToDelete.contains(blockedLists.get(getAdapterPosition()))){
                            contactsToDelete.add(blockedLists.get(getAdapterPosition()));
                        }
                        // Once every row is ticked, for example 3 of 3, the activity's select-all
                        // checkbox is ticked as well.
                        if(contactsToDelete.size() == blockedLists.size()){
                            Log.d(AppLockListAdapter.TAG, "onCheckedChanged: select all n ceckbox true");
                            ((BlockedListActivity)context).selectAllCheckBox.setChecked(true);
                        }
                    }else{
                        if(!isChecked){
                            // An entry is removed only while it is still present in the list
                            // RealmController currently returns.
                            if(RealmController.with(context).getBlockedPhoneNoList().contains(blockedLists.get(getAdapterPosition()))){
                                contactsToDelete.remove(blockedLists.get(getAdapterPosition()));
                            }
                        }
                    }
                    // Recomputed after every tick or untick from the current size of
                    // contactsToDelete.
                    someThingSelected = !contactsToDelete.isEmpty();
                    // When one row is unticked while select-all is on, onItemDismissed is set on
                    // the activity before select-all itself is cleared, so the flag is already
                    // true when that checkbox changes.
                    if(((BlockedListActivity)context).selectAllCheckBox.isChecked()){
                        if(!isChecked){
                            ((BlockedListActivity)context).onItemDismissed = true;
                            ((BlockedListActivity)context).selectAllCheckBox.setChecked(isChecked);
                        }

                    }
                }
            });
        }
    }

    /**
     * Written only by the checkbox listener; read through isSomethingSelected.
     */
    public boolean someThingSelected = false;
    /**
     * Holds the entries ticked for deletion. contains and remove compare them against entries of
     * blockedLists.
     */
    public List<BlockedList> contactsToDelete = new ArrayList<>();

    @Override
    public void deleteAll(boolean all) {
        // With all set, every blocked number is deleted through RealmController, the list is read
        // again and the selection is cleared.
        if(all){
            realm = RealmController.with(context).getRealm();
            RealmController.with(context).deleteAll();
            blockedLists = RealmController.with(context).getBlockedPhoneNoList();
            contactsToDelete.clear();
            notifyDataSetChanged();

            Log.d(AppLockListAdapter.TAG, "deleteAll: "+all);
        }else{
            if(!all && contactsToDelete.size() != 0){
                Log.d(AppLockListAdapter.TAG, "deleteAll: delte size= "+contactsToDelete.size());
                // Ticked entries are deleted one at a time, and the list is re-read after each
                // delete; for example, 2 ticked rows out of 5 leave 3 rows when the loop ends.
                for(int i=0;i<contactsToDelete.size();i++) {
                    realm = RealmController.with(context).getRealm();
                    Log.d(AppLockListAdapter.TAG, "deleteAll: 1");
                    Log.d(AppLockListAdapter.TAG, "deleteAll: before "+blockedLists.size());
                    RealmController.with(context).deleteBlockedNumberFromBlockList(contactsToDelete.get(i));
                    blockedLists = RealmController.getInstance().getBlockedPhoneNoList();
                    Log.d(AppLockListAdapter.TAG, "deleteAll: after" + blockedLists.size());
                }
                contactsToDelete.clear();
                notifyDataSetChanged();
            }else{
                // When nothing is ticked and select-all is off, the user only gets a toast and
                // nothing is deleted.
                if(!mSelectAll && contactsToDelete.size()==0){
                    Toast.makeText(context, context.getResources().getString(R.string.nothing_selected), Toast.LENGTH_SHORT).show();
                }

            }
        }
        Log.d(AppLockListAdapter.TAG, "deleteAll: beforenotifiy");

    }

    public boolean isSomethingSelected(){
        return someThingSelected;
    }
}
