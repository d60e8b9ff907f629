// Stand-in for the host platform: a bean that adds solutions before the metadata is read.
package com.vellelia.distro.tech.bootsupport.starter.api;

import com.vellelia.distro.tech.bootsupport.starter.api.ctx.ConfigerContext;

public interface YigoRawConfiger {
    void prepare(ConfigerContext configerContext);
}
