package com.galdedex.essentials.view.callblocker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentials.R;
import com.galdedex.essentials.adapter.callblocker.BlockedListAdapter;

/**
 * Lists the blocked numbers; the delete button removes the ticked ones, or all of them when the
 * select-all box is ticked.
 */
public class BlockedListActivity extends AppCompatActivity {

    /**
     * Ticked by the user to select every row, or by the adapter once every row is ticked.
     */
    public CheckBox selectAllCheckBox;

    /**
     * Set by the adapter before it unticks selectAllCheckBox because one row was unticked, so the
     * other rows keep their ticks.
     */
    public boolean onItemDismissed;

    private BlockedListAdapter mAdapter;
    private TextView mEmptyText;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BlockedListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        selectAllCheckBox = (CheckBox) findViewById(R.id.activity_blocked_list_select_all);
        mEmptyText = (TextView) findViewById(R.id.activity_blocked_list_empty_text);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_blocked_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BlockedListAdapter(this);
        recyclerView.setAdapter(mAdapter);
        showEmptyText();

        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAdapter.mSelectAll = isChecked;
                if (onItemDismissed) {
                    onItemDismissed = false;
                    return;
                }
                if (!isChecked) {
                    mAdapter.contactsToDelete.clear();
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.activity_blocked_list_delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.deleteAll(selectAllCheckBox.isChecked());
                selectAllCheckBox.setChecked(false);
                showEmptyText();
            }
        });
    }

    private void showEmptyText() {
        mEmptyText.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }
}
