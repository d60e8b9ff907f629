// Stand-in for the host platform: IDBManager over one JDBC connection, taken on first use; the owner commits or rolls back.
package com.vellelia.yigo.mid.connection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.struct.datatable.DataTable;

public class JdbcDBManager implements IDBManager {
    private final DataSource dataSource;
    private Connection connection;

    public JdbcDBManager(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public Connection getConnection() throws SQLException {
        if (connection == null) {
            connection = dataSource.getConnection();
            connection.setAutoCommit(false);
        }
        return connection;
    }

    private void bind(PreparedStatement ps, List<Object> args) throws SQLException {
        for (int i = 0; i < args.size(); i++) {
            Object v = args.get(i);
            if (v instanceof java.util.Date && !(v instanceof java.sql.Timestamp)) {
                v = new java.sql.Timestamp(((java.util.Date) v).getTime());
            }
            ps.setObject(i + 1, v);
        }
    }

    @Override
    public DataTable execPrepareQuery(String sql, Object... args) throws Throwable {
        return execPrepareQuery(sql, Arrays.asList(args));
    }

    @Override
    public DataTable execPrepareQuery(String sql, List<Object> args) throws Throwable {
        try (PreparedStatement ps = getConnection().prepareStatement(sql)) {
            bind(ps, args);
            try (ResultSet rs = ps.executeQuery()) {
                return DataTable.fromResultSet(rs);
            }
        }
    }

    @Override
    public int execPrepareUpdate(String sql, Object... args) throws Throwable {
        return execPrepareUpdate(sql, Arrays.asList(args));
    }

    @Override
    public int execPrepareUpdate(String sql, List<Object> args) throws Throwable {
        try (PreparedStatement ps = getConnection().prepareStatement(sql)) {
            bind(ps, args);
            return ps.executeUpdate();
        }
    }

    @Override
    public PreparedStatement preparedQueryStatement(String sql) throws Throwable {
        return getConnection().prepareStatement(sql);
    }

    @Override
    public PreparedStatement preparedUpdateStatement(String sql) throws Throwable {
        return getConnection().prepareStatement(sql);
    }

    @Override
    public ResultSet executeQuery(PreparedStatement ps, String sql, PSArgs args) throws Throwable {
        bind(ps, args.getArgs());
        return ps.executeQuery();
    }

    @Override
    public int executeUpdate(PreparedStatement ps, String sql, PSArgs args) throws Throwable {
        bind(ps, args.getArgs());
        return ps.executeUpdate();
    }

    @Override
    public void setRowLock(String table, String where, PSArgs args) throws Throwable {
        execPrepareQuery("select * from " + table + " where " + where + " for update", args.getArgs());
    }

    public void commit() throws SQLException {
        if (connection != null) {
            connection.commit();
        }
    }

    public void rollback() throws SQLException {
        if (connection != null) {
            connection.rollback();
        }
    }

    public void close() throws SQLException {
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }
}
