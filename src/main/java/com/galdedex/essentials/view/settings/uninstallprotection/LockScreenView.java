/*
 * Declares one callback for showing the uninstall protection lock on a context.
 */
package com.galdedex.essentials.view.settings.uninstallprotection;

import android.content.Context;

public interface LockScreenView {
    void showUninstallProtectionLock(Context context);
}
