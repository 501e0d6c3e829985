/*
 * Builds each SupportSQLiteOpenHelper as a FrameworkSQLiteOpenHelper, passing through the
 * configuration's context, name, callback, no-backup-directory flag and data-loss-on-recovery flag
 * unchanged.
 */
package app.sqlite

import androidx.sqlite.db.SupportSQLiteOpenHelper

class SqliteOpenHelperFactory : SupportSQLiteOpenHelper.Factory {

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        return FrameworkSQLiteOpenHelper(
            configuration.context,
            configuration.name,
            configuration.callback,
            configuration.useNoBackupDirectory,
            configuration.allowDataLossOnRecovery
        )
    }
}
