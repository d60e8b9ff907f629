// Stand-in for the host platform: a tree node with a key.
package com.vellelia.yigo.meta.base;

public abstract class KeyPairCompositeObject extends AbstractCompositeObject {
}
