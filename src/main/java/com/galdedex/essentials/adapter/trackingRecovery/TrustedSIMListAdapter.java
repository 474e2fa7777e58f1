package com.galdedex.essentials.adapter.trackingRecovery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentials.R;
import com.galdedex.essentials.entity.trackingRecovery.SIMInfoContainer;
import com.galdedex.essentials.utils.RealmController;
import com.galdedex.essentials.view.trackingrecovery.TrackingAndRecoveryActivity;

import java.util.ArrayList;

/**
 * Lists the trusted SIMs by name; a row's remove button deletes that SIM alone from the trusted
 * list in Realm and from the two lists, which stay in step by position.
 */
public class TrustedSIMListAdapter extends RecyclerView.Adapter<TrustedSIMListAdapter.ViewHolder> {

    private final ArrayList<String> mSIMNames;
    private final ArrayList<SIMInfoContainer> mSIMEntries;
    private final TrackingAndRecoveryActivity mActivity;

    public TrustedSIMListAdapter(ArrayList<String> simNames, ArrayList<SIMInfoContainer> simEntries, TrackingAndRecoveryActivity activity) {
        mSIMNames = simNames;
        mSIMEntries = simEntries;
        mActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_trusted_sim, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mSIMName.setText(mSIMNames.get(position));
        holder.mRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int itemPosition = holder.getAdapterPosition();
                if (itemPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                String name = mSIMNames.get(itemPosition);
                RealmController.with(mActivity).deleteSIMEntry(name, mSIMEntries.get(itemPosition));
                mSIMNames.remove(itemPosition);
                mSIMEntries.remove(itemPosition);
                notifyItemRemoved(itemPosition);
                Toast.makeText(mActivity, name + " " + mActivity.getString(R.string.SIM_removed_from_TrustedList), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSIMNames.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mSIMName;
        Button mRemove;

        ViewHolder(View itemView) {
            super(itemView);
            mSIMName = itemView.findViewById(R.id.single_row_trusted_sim_name);
            mRemove = itemView.findViewById(R.id.single_row_trusted_sim_remove);
        }
    }
}
