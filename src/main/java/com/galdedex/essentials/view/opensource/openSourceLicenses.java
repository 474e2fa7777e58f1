/*
 * Lists the app's open-source libraries. onCreate sets the toolbar as the action bar, styles the
 * collapsing toolbar's colors and title, reads library names from the array_libs string resource
 * and hands them to an OpenSourceAdapter on a vertical RecyclerView with dividers.
 * changingToolbarTextStyle then applies the collapsed and expanded title text styles. Any options
 * item, Up included, finishes the activity.
 */
package com.galdedex.essentials.view.opensource;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galdedex.essentials.R;
import com.galdedex.essentials.adapter.OpenSourceAdapter;
import com.galdedex.essentials.entity.OpenSourceFunctions;

import java.util.ArrayList;
import java.util.List;

public class openSourceLicenses extends AppCompatActivity {

    String[] libTitle;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private Toolbar toolbar;
    private OpenSourceAdapter mAdapter;

    private RecyclerView recyclerView;
    private List<OpenSourceFunctions> openSourceFunctionsList = new ArrayList<>();

    private ListView listView;
    private TextView textView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_source_licenses);

        toolbar = (Toolbar) findViewById(R.id.open_source_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns a bar backed by the toolbar only after setSupportActionBar
        // above has installed it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.open_source_collapsing_toolbar);
        // The same light color is used in both states, so the title does not change color as the
        // bar collapses.
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.text_color_light));
        collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.text_color_light));
        collapsingToolbarLayout.setTitle(getString(R.string.opensource));

        // The adapter receives this array directly, so list order and count follow the resource.
        libTitle = getResources().getStringArray(R.array.array_libs);

        recyclerView = findViewById(R.id.libListView);
        recyclerView.setNestedScrollingEnabled(false);
        // A fixed size lets RecyclerView skip re-measuring itself when the adapter contents
        // change.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linlay = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linlay);
        // Divider orientation matches the layout manager's default vertical orientation, drawing a
        // line between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(new OpenSourceAdapter(this, libTitle));

        changingToolbarTextStyle();
    }

    private void changingToolbarTextStyle() {
        // Text appearances come from the collapsedappbar and expandedappbar styles and are applied
        // after the colors set in onCreate.
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.expandedappbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, not only Up, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
