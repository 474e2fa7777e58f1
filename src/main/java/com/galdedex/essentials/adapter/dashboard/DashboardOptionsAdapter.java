/*
 * Supplies a ViewPager with three FragmentDashboardOptions pages, each told its own index through
 * the "pos" argument.
 */
package com.galdedex.essentials.adapter.dashboard;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galdedex.essentials.view.dashboard.FragmentDashboardOptions;

public class DashboardOptionsAdapter extends FragmentStatePagerAdapter {


    public DashboardOptionsAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }


    @NonNull
    @Override
    public Fragment getItem(int i) {
        // A new fragment is built on every call. Passing the index in the argument bundle means
        // the page keeps it when the system recreates the fragment.
        FragmentDashboardOptions fragmentDashboardOptions = new FragmentDashboardOptions();
        Bundle bundle = new Bundle();
        bundle.putInt("pos" , i);
        fragmentDashboardOptions.setArguments(bundle);
        return fragmentDashboardOptions;
    }

    @Override
    public int getCount() {
        // Fixed page count, so only indices 0 to 2 are ever requested.
        return 3;
    }
}
