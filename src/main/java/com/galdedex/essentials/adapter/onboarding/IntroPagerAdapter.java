/*
 * Builds the three onboarding pages as IntroFragment instances. Each page gets a localized title,
 * the name of a .json asset, a localized description and its own index through setValues.
 */
package com.galdedex.essentials.adapter.onboarding;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galdedex.essentials.R;
import com.galdedex.essentials.view.onboarding.IntroFragment;

public class IntroPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private static final String TAG = IntroPagerAdapter.class.getSimpleName();

    public IntroPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int i) {

        IntroFragment introFragment = new IntroFragment();
        // An index outside 0 to 2 would return a fragment with no values set; getCount keeps
        // requests within that range.
        switch (i){
            case 0:
                // The title and description come from string resources, so they follow the device
                // language; the asset name is a fixed file name.
                introFragment.setValues(context.getString(R.string.phone_booster_title),"data_Plain_rocket_2_1.json",context.getString(R.string.phone_booster_description),0);
                break;
            case 1:
                introFragment.setValues(context.getString(R.string.scan_device_title),"Mobile_scan_small.json",context.getString(R.string.scan_device_description),1);
                break;
            case 2:
                introFragment.setValues(context.getString(R.string.cloud_protection),"intro_cloud_anim.json",context.getString(R.string.cloud_protection_description),2);
                break;
        }

        return introFragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
