// Stand-in for the host platform: marks a wrapper whose public static methods are called by name; the first argument is the context.
package com.vellelia.distro.tech.yigosupport.extension.base;

public interface IStaticMethodByNameExtServiceWrapper extends IExtServiceWrapper {
}
