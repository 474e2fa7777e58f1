/*
 * Shows one onboarding page made of a Lottie animation, a title and a description. A host passes
 * the page content through setValues before the view is created; onCreateView then binds the
 * views, loads that content into them and starts the animation. The content is written to the
 * saved-state Bundle and read back from it when the fragment is recreated. When the page becomes
 * visible while the fragment is resumed, the animation is replayed.
 */
package com.galdedex.essentials.view.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.onurciner.fontchange.FTextView;
import com.galdedex.essentials.R;

public class IntroFragment extends Fragment implements View.OnClickListener {


    /**
     * ButterKnife fills these view fields in onCreateView, and they are meant for use only until
     * onDestroyView unbinds them.
     */
    @BindView(R.id.fragment_intro_textView_title)
    FTextView mTitleTextView;
    @BindView(R.id.fragment_intro_textview_description)
    FTextView mDescription;
    /**
     * The page content is held in fields so that it outlives the view and can be written to the
     * saved-state Bundle.
     */
    private String description;

    private String animationFile;

    private String title;

    private int position;

    private static final String KEY_TITLE = "intro_title";
    private static final String KEY_ANIMATION_FILE = "intro_animation_file";
    private static final String KEY_DESCRIPTION = "intro_description";
    private static final String KEY_POSITION = "intro_position";

    private Unbinder unbinder;

    @BindView(R.id.animation_view)
    LottieAnimationView animationView;

    @BindView(R.id.activity_onboarding_image_view_animation_control)
    ImageView mPlayAnimationBtn;

    public IntroFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        // Binding has to come before playAnimation, which writes into the bound views.
        unbinder = ButterKnife.bind(this, view);

        // Android rebuilds a fragment through its no-argument constructor, so after recreation the
        // values from setValues come back only from this Bundle.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(KEY_TITLE);
            animationFile = savedInstanceState.getString(KEY_ANIMATION_FILE);
            description = savedInstanceState.getString(KEY_DESCRIPTION);
            position = savedInstanceState.getInt(KEY_POSITION);
        }

        mPlayAnimationBtn.setOnClickListener(this);

        playAnimation();

        animationView.playAnimation();

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TITLE, title);
        outState.putString(KEY_ANIMATION_FILE, animationFile);
        outState.putString(KEY_DESCRIPTION, description);
        outState.putInt(KEY_POSITION, position);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is cleared after unbinding, so a later call does not release the views a
        // second time.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Only stores the values; onCreateView reads them, so call this before the view is created.
     */
    public void setValues(String title, String animationFile, String description, int position) {
        this.title = title;
        this.animationFile = animationFile;
        this.description = description;
        this.position = position;
    }

    /**
     * Loads the animation file and sets both texts but does not start playback, so callers start
     * the animation themselves.
     */
    public void playAnimation() {
        animationView.setAnimation(animationFile);
        mTitleTextView.setText(title);
        mDescription.setText(description);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Playback needs both conditions, because the visibility hint can arrive while the
        // fragment is not resumed.
        if (isVisibleToUser && this.isResumed()) {
            animationView.playAnimation();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_onboarding_image_view_animation_control:


                break;
        }
    }
}
