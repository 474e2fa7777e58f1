/*
 * Callback interface whose single method is handed an int position.
 */
package com.galdedex.essentials.view.onboarding;

public interface LottieAnimationReplayListener {
    void setValuesWhenAnimationReplayed(int position);
}
