// Stand-in for the host platform: marks a class whose static methods are ext services.
package com.vellelia.distro.tech.yigosupport.extension.base;

public interface IExtServiceWrapper {
}
