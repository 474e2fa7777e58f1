/*
 * Runs the intro slides: a ViewPager filled by IntroPagerAdapter and tracked by a page indicator,
 * with Skip and Next text buttons handled in onClick. A scroll listener hides the divider and
 * bottom bar while the pager reports position 3 and shows them otherwise. Next advances one slide
 * until the following index would be 3. At that point it opens LicenseAgreementPageActivity and
 * finishes this activity, as Skip does.
 */
package com.galdedex.essentials.view.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rd.PageIndicatorView;
import com.galdedex.essentials.R;
import com.galdedex.essentials.adapter.onboarding.IntroPagerAdapter;

public class OnBoardingActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = OnBoardingActivity.class.getSimpleName();

    @BindView(R.id.activity_onboarding_viewpager)
    ViewPager mIntroPager;
    @BindView(R.id.pageIndicatorView1)
    PageIndicatorView mPageIndicatorView;

    @BindView(R.id.activity_onboarding_text_view_skip)
    TextView mSkipBtn;
    @BindView(R.id.activity_onboarding_next_btn)
    TextView mNextBtn;
    @BindView(R.id.pageIndicatorView)
    LinearLayout mBottomLayout;
    @BindView(R.id.divider_onboarding)
    ImageView mDivider;

    public static void start(Context context) {
        context.startActivity(new Intent(context, OnBoardingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        // Must run after setContentView so the @BindView fields resolve; every use of them below
        // depends on it.
        ButterKnife.bind(this);

        mIntroPager.setAdapter(new IntroPagerAdapter(getSupportFragmentManager(), this));
        mPageIndicatorView.setViewPager(mIntroPager);

        mSkipBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);

        // Shows the divider and bottom bar at creation only if the pager already sits on index 1.
        if (mIntroPager.getCurrentItem() == 1) {
            mDivider.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
        }

        mIntroPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

                // onPageScrolled fires repeatedly while dragging and settling, so visibility
                // tracks the first visible position i rather than the selected page.
                if (i != 3) {
                    mDivider.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                } else {
                    mDivider.setVisibility(View.GONE);
                    mBottomLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_onboarding_text_view_skip:
                LicenseAgreementPageActivity.start(this);
                // finish removes onboarding from the back stack, so Back from the license screen
                // does not return here.
                finish();
                break;
            case R.id.activity_onboarding_next_btn:
                // Example: on index 2, nextSlide(1) gives 3, so the license screen opens; on index
                // 0 it gives 1 and the pager animates to slide 1.
                if (nextSlide(1) == 3) {
                    startActivity(new Intent(this, LicenseAgreementPageActivity.class));
                    finish();
                } else {
                    mIntroPager.setCurrentItem(nextSlide(1), true);
                    mDivider.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.VISIBLE);

                }
                break;
        }
    }

    /**
     * Offset from the pager's current index, read afresh on each call.
     */
    private int nextSlide(int next) {
        return mIntroPager.getCurrentItem() + next;
    }
}
