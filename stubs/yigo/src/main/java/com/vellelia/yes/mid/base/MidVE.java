// Stand-in for the host platform: the environment of a middle-tier call, with the database of the platform that made it.
package com.vellelia.yes.mid.base;

import javax.sql.DataSource;

import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

public class MidVE extends VE {
    private final DataSource dataSource;

    public MidVE(IMetaFactory metaFactory, Env env, DataSource dataSource) {
        super(metaFactory, env);
        this.dataSource = dataSource;
    }

    public DataSource getDataSource() {
        return dataSource;
    }
}
