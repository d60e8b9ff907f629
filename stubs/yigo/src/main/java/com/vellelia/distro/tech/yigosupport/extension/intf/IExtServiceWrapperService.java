// Stand-in for the host platform: lists wrappers, each method served as prefix_method through InvokeExtService.
package com.vellelia.distro.tech.yigosupport.extension.intf;

import com.vellelia.distro.tech.yigosupport.extension.base.IExtServiceWrapper;

public interface IExtServiceWrapperService {
    String getServicePrefix();

    Class<? extends IExtServiceWrapper>[] getWrappers();
}
