/*
 * Shows a rocket animation once and then hides itself. The constructor inflates the dialogue
 * layout into this view, finds the animation view and starts playback, and a handler hides the
 * whole view seven seconds later.
 */
package com.galdedex.essentials.view.booster;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.galdedex.essentials.R;
import com.galdedex.essentials.utils.SharedPrefsUtils;

public class BoostProgressFromNotiView extends LinearLayout {

    LottieAnimationView mAnimationView;
    Context context;
    public BoostProgressFromNotiView(Context context) {
        super(context);
        this.context = context;
        View inflate = inflate(context, R.layout.view_boost_dialogue, this);
        setVisibility(VISIBLE);
        mAnimationView = inflate.findViewById(R.id.animation_view_booster_notification);
        playAnimation();
    }

    public void playAnimation() {
        // The English asset is used only when the stored language preference equals "en", ignoring
        // case. Any other value gets the other asset.
        if(SharedPrefsUtils.getStringPreference(context,"language").equalsIgnoreCase("en")) {
            mAnimationView.setAnimation("rocket_booster.json");
        }else{
            mAnimationView.setAnimation("rocket_booster_german.json");
        }
        mAnimationView.playAnimation();

        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                // This hides the view rather than removing it, 7000 ms after playback starts.
                setVisibility(View.GONE);

            }
        }, 7000);

    }
}
