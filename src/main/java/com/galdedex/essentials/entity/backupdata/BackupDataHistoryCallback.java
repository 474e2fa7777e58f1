/*
 * Result callback that reports either a parsed backup history or a failure message.
 */
package com.galdedex.essentials.entity.backupdata;

public interface BackupDataHistoryCallback {
    void backupDataSuccess(BackupDataHistoryPOJO responseData);

    void backupdataFailure(String msg);
}
