// Stand-in for the host platform: a part's start-up work, run once the program has started.
package com.vellelia.distro.tech.bootsupport.starter.api;

import com.vellelia.yigo.mid.base.DefaultContext;

public interface YigoAdditionalInitiator {
    void init(DefaultContext context);
}
