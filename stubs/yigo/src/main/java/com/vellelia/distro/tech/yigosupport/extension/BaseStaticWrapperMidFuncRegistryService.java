// Stand-in for the host platform: registers wrappers' static methods as formula functions, named prefix.method.
package com.vellelia.distro.tech.yigosupport.extension;

import com.vellelia.distro.tech.bootsupport.starter.YigoRuntime;

public abstract class BaseStaticWrapperMidFuncRegistryService {
    protected abstract String getFormulaPrefix();

    protected abstract Class<?>[] getWrappers();

    public void register() {
        YigoRuntime.registerStaticMethods(YigoRuntime.FORMULAS, getFormulaPrefix() + ".", getWrappers());
    }
}
