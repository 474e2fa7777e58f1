package com.galdedex.essentials.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentials.view.opensource.OpenSourceTerms;

/**
 * Lists the open-source libraries by name; a tap opens OpenSourceTerms with the name as "LIBNAME".
 */
public class OpenSourceAdapter extends RecyclerView.Adapter<OpenSourceAdapter.ViewHolder> {

    private final Context mContext;
    private final String[] mLibNames;

    public OpenSourceAdapter(Context context, String[] libNames) {
        mContext = context;
        mLibNames = libNames;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.textViewLibName.setText(mLibNames[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, OpenSourceTerms.class)
                        .putExtra("LIBNAME", mLibNames[holder.getAdapterPosition()]));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLibNames.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewLibName;

        ViewHolder(View itemView) {
            super(itemView);
            textViewLibName = itemView.findViewById(android.R.id.text1);
        }
    }
}
