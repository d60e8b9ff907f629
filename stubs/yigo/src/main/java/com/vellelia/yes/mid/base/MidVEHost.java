// Stand-in for the host platform: hands a context to serializers.
package com.vellelia.yes.mid.base;

import com.vellelia.yigo.mid.base.DefaultContext;

public class MidVEHost {
    private final DefaultContext context;

    public MidVEHost(DefaultContext context) {
        this.context = context;
    }

    public DefaultContext getContext() {
        return context;
    }
}
