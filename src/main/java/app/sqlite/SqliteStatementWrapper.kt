/*
 * Adapts a platform SQLiteStatement to SupportSQLiteStatement. Each execute and simple-query
 * method forwards straight to the wrapped statement and returns its result unchanged. The same
 * delegate is also handed to SqliteStatementBase.
 */
package app.sqlite

import android.database.sqlite.SQLiteStatement

import androidx.sqlite.db.SupportSQLiteStatement

internal class SqliteStatementWrapper(private val delegate: SQLiteStatement) :
    SqliteStatementBase(delegate), SupportSQLiteStatement {

    override fun execute() {
        delegate.execute()
    }

    override fun executeInsert(): Long {
        return delegate.executeInsert()
    }

    override fun executeUpdateDelete(): Int {
        return delegate.executeUpdateDelete()
    }

    override fun simpleQueryForLong(): Long {
        return delegate.simpleQueryForLong()
    }

    override fun simpleQueryForString(): String? {
        return delegate.simpleQueryForString()
    }
}
