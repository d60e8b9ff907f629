package com.vellelia.oa.util;

public class OaSettings {

    /**
     * 项目Key: the OA solution's project, under which the OA records (e.g. messages) are kept.
     */
    public static final String PROJECT_KEY = "oa";

    public static String getProjectKey() {
        return PROJECT_KEY;
    }
}
