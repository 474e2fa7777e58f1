/*
 * Builds a three-page pager in which every page is an IntroFragment. Each page is set up by
 * position with a localized title, a JSON file name, an empty string and its own index. The stored
 * Context is used only to look up the title strings.
 */
package com.galdedex.essentials.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galdedex.essentials.R;
import com.galdedex.essentials.view.onboarding.IntroFragment;

public class IntroPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = IntroPagerAdapter.class.getSimpleName();

    private Context context;

    public IntroPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created on every call, and nothing is cached in the adapter.
        IntroFragment fragment = new IntroFragment();
        // A position outside 0 to 2 would return a fragment with no values set, but getCount keeps
        // the pager within that range.
        switch (position) {
            case 0: {
                fragment.setValues(context.getString(R.string.phone_booster_title), "phone-booster.json", "", 0);
                break;
            }
            case 1: {
                fragment.setValues(context.getString(R.string.scan_device_title), "scan-galdedex.json", "", 1);
                break;
            }
            case 2: {
                fragment.setValues(context.getString(R.string.cloud_protection), "intro_cloud_anim.json", "", 2);
                break;
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
