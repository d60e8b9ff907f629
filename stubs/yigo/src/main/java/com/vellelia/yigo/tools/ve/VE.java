// Stand-in for the host platform: the environment of a call: metadata and the user's session values.
package com.vellelia.yigo.tools.ve;

import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.struct.env.Env;

public class VE {
    private final IMetaFactory metaFactory;
    private final Env env;

    public VE(IMetaFactory metaFactory, Env env) {
        this.metaFactory = metaFactory;
        this.env = env;
    }

    public IMetaFactory getMetaFactory() {
        return metaFactory;
    }

    public Env getEnv() {
        return env;
    }
}
