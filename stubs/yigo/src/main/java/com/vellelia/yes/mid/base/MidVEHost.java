// Stand-in for the host platform: hands a context to serializers.
package com.vellelia.yes.mid.base;

import com.vellelia.yigo.mid.base.DefaultContext;

public class MidVEHost {
    public MidVEHost(DefaultContext context) {
    }
}
