/*
 * Caches the PageOfficeConfig bean in a static field and fetches it from the Spring context on
 * first use; setting null makes the next get fetch it again.
 */
package com.vellelia.oa.pageoffice.cfg;

import com.vellelia.oa.cfg.OaConfigManager;
import com.vellelia.oa.pageoffice.PageOfficeContextBean;

public class PageOfficeConfigManager extends OaConfigManager {

    private static PageOfficeConfig pageOfficeConfig;

    public static PageOfficeConfig getPageOfficeConfig() {
        if(pageOfficeConfig == null){
            pageOfficeConfig = PageOfficeContextBean.getBean(PageOfficeConfig.class);
        }
        return pageOfficeConfig;
    }

    public static void setPageOfficeConfig(PageOfficeConfig pageOfficeConfig) {
        PageOfficeConfigManager.pageOfficeConfig = pageOfficeConfig;
    }
}
