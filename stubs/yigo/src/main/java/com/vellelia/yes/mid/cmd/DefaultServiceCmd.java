// Stand-in for the host platform: a command run with the default context.
package com.vellelia.yes.mid.cmd;

import com.vellelia.yigo.mid.base.DefaultContext;

public abstract class DefaultServiceCmd implements IServiceCmd<DefaultContext> {
}
