/*
 * Contract for the settings screen: checking the accessibility service and showing the
 * accessibility, password and overlay prompts.
 */
package com.galdedex.essentials.view.settings.uninstallprotection;

import android.content.Context;

public interface UninstallProtectionView {

    public boolean isAccessibilityEnabled(Context mContext);

    public void askForAccessibilityPrompt();

    public void enterPasswordPrompt();

    public void askOverlayPermission();
}
