// Stand-in for the host platform: the base of every metadata object.
package com.vellelia.yigo.meta.base;

public abstract class AbstractMetaObject {
}
