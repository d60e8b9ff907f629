package com.vellelia.oa.util;

import com.vellelia.distro.tech.bootsupport.starter.YigoRuntime;
import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.mid.base.DefaultContext;

public class CommonSessionUtils {

    /**
     * Runs fn in the context of the user signed in under clientID: committed when it returns,
     * rolled back when it throws. An unknown clientID is refused.
     */
    public static Object runWithContext(String clientID, Callback<DefaultContext, ?> fn) throws Throwable {
        return YigoRuntime.runInSession(clientID, fn);
    }
}
