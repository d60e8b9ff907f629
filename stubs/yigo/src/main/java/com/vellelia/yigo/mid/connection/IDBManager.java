// Stand-in for the host platform: database access for one context.
package com.vellelia.yigo.mid.connection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.struct.datatable.DataTable;

public interface IDBManager {
    DataTable execPrepareQuery(String sql, Object... args) throws Throwable;

    DataTable execPrepareQuery(String sql, List<Object> args) throws Throwable;

    int execPrepareUpdate(String sql, Object... args) throws Throwable;

    int execPrepareUpdate(String sql, List<Object> args) throws Throwable;

    PreparedStatement preparedQueryStatement(String sql) throws Throwable;

    PreparedStatement preparedUpdateStatement(String sql) throws Throwable;

    ResultSet executeQuery(PreparedStatement ps, String sql, PSArgs args) throws Throwable;

    int executeUpdate(PreparedStatement ps, String sql, PSArgs args) throws Throwable;

    void setRowLock(String table, String where, PSArgs args) throws Throwable;
}
