// Stand-in for the host platform: the environment of a middle-tier call.
package com.vellelia.yes.mid.base;

import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

public class MidVE extends VE {
    public MidVE(IMetaFactory metaFactory, Env env) {
        super(metaFactory, env);
    }
}
