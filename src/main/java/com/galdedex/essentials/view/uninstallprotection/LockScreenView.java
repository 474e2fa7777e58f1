package com.galdedex.essentials.view.uninstallprotection;

import android.content.Context;

public interface LockScreenView {
    void showUninstallProtectionLock(Context context);
}
