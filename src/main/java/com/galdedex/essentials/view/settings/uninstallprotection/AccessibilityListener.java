package com.galdedex.essentials.view.settings.uninstallprotection;

import android.content.Context;

/**
 * Callbacks of a screen that needs the app's accessibility service and the overlay permission,
 * behind the account password (the same four as UninstallProtectionView).
 */
public interface AccessibilityListener {

    public boolean isAccessibilityEnabled(Context mContext);

    public void askForAccessibilityPrompt();

    public void enterPasswordPrompt();

    public void askOverlayPermission();
}
