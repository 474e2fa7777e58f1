package com.galdedex.essentials.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentials.R;

import java.util.List;

/**
 * Rows of the scan history: each threat name with the time it was written. The list is kept, not
 * copied, so clearing it and notifying clears the screen.
 */
public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.ViewHolder> {

    private final Context mContext;
    private final List<ReportsElement> mNotes;

    public NotesAdapter(Context context, List<ReportsElement> notes) {
        mContext = context;
        mNotes = notes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.single_row_scan_report, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.note.setText(mNotes.get(position).getNote());
        holder.timestamp.setText(mNotes.get(position).getTimestamp());
    }

    @Override
    public int getItemCount() {
        return mNotes.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView note;
        TextView timestamp;

        public ViewHolder(View itemView) {
            super(itemView);
            note = itemView.findViewById(R.id.report_note);
            timestamp = itemView.findViewById(R.id.report_timestamp);
        }
    }
}
