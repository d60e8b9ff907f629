// Stand-in for the host platform: the context of one call: environment, user and database; a context made from another shares its transaction.
package com.vellelia.yigo.mid.base;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.connection.JdbcDBManager;
import com.vellelia.yigo.mid.parser.MidParser;
import com.vellelia.yigo.struct.env.Env;

public class DefaultContext implements IServiceContext {
    private final MidVE ve;
    private final DefaultContext parent;
    private JdbcDBManager dbManager;

    public DefaultContext(MidVE ve) {
        this.ve = ve;
        this.parent = null;
    }

    public DefaultContext(DefaultContext parent) {
        this.ve = parent.getVE();
        this.parent = parent;
    }

    public MidVE getVE() {
        return ve;
    }

    public Env getEnv() {
        return ve.getEnv();
    }

    public Long getUserID() {
        return getEnv().getUserID();
    }

    public IDBManager getDBManager() {
        if (parent != null) {
            return parent.getDBManager();
        }
        if (dbManager == null) {
            dbManager = new JdbcDBManager(ve.getDataSource());
        }
        return dbManager;
    }

    public Long applyNewOID() {
        return com.vellelia.distro.tech.bootsupport.starter.YigoRuntime.applyNewOID();
    }

    public MidParser getMidParser() {
        return new MidParser(this);
    }

    public void commit() throws Exception {
        if (dbManager != null) {
            dbManager.commit();
        }
    }

    public void rollback() throws Exception {
        if (dbManager != null) {
            dbManager.rollback();
        }
    }

    public void close() throws Exception {
        if (dbManager != null) {
            dbManager.close();
        }
    }
}
