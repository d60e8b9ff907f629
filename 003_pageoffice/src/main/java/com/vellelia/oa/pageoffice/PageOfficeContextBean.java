/*
 * Registers the PageOffice document servlet and its seal-administration servlet with the embedded
 * web container. Each servlet is mapped under the same file names at the root, at /oa and at
 * /oa/pageoffice, so one servlet answers whichever of those three prefixes a page requests. Both
 * servlets take their system folder from the licence path held by PageOfficeConfig, fetched
 * through PageOfficeConfigManager, so that configuration bean must be obtainable when these bean
 * methods run. The controllers point their PageOffice controls at /poserver.zz under the context
 * path, which is one of the mappings registered here.
 */
package com.vellelia.oa.pageoffice;

import com.vellelia.oa.OaContextBean;
import com.vellelia.oa.pageoffice.cfg.PageOfficeConfigManager;
import com.zhuozhengsoft.pageoffice.poserver.AdminSeal;
import com.zhuozhengsoft.pageoffice.poserver.Server;

import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan
public class PageOfficeContextBean extends OaContextBean {

    @Bean
    public ServletRegistrationBean<Server> servletRegistrationBean() {
        // Asking for the licence path here may copy the licence out of the classpath into a new
        // temporary folder the first time it is read; see PageOfficeConfig.
        Server poserver = new Server();
        poserver.setSysPath(PageOfficeConfigManager.getPageOfficeConfig().getLicensePath());
        ServletRegistrationBean<Server> srb = new ServletRegistrationBean<>(poserver);
        srb.addUrlMappings("/poserver.zz");
        srb.addUrlMappings("/posetup.exe");
        srb.addUrlMappings("/pageoffice.js");
        srb.addUrlMappings("/jquery.min.js");
        srb.addUrlMappings("/pobstyle.css");
        srb.addUrlMappings("/sealsetup.exe");

        srb.addUrlMappings("/oa/poserver.zz");
        srb.addUrlMappings("/oa/posetup.exe");
        srb.addUrlMappings("/oa/pageoffice.js");
        srb.addUrlMappings("/oa/jquery.min.js");
        srb.addUrlMappings("/oa/pobstyle.css");
        srb.addUrlMappings("/oa/sealsetup.exe");

        srb.addUrlMappings("/oa/pageoffice/poserver.zz");
        srb.addUrlMappings("/oa/pageoffice/posetup.exe");
        srb.addUrlMappings("/oa/pageoffice/pageoffice.js");
        srb.addUrlMappings("/oa/pageoffice/jquery.min.js");
        srb.addUrlMappings("/oa/pageoffice/pobstyle.css");
        srb.addUrlMappings("/oa/pageoffice/sealsetup.exe");
        return srb;
    }

    @Bean
    public ServletRegistrationBean<AdminSeal> servletRegistrationBean2() {
        // The seal servlet gets its admin password from the oa.pageoffice.seal-password property
        // and shares the licence folder with the document servlet.
        AdminSeal adminSeal = new AdminSeal();
        adminSeal.setAdminPassword(PageOfficeConfigManager.getPageOfficeConfig().getSealPassword()); //设置印章管理员admin的登录密码
        adminSeal.setSysPath(PageOfficeConfigManager.getPageOfficeConfig().getLicensePath());
        ServletRegistrationBean<AdminSeal> srb = new ServletRegistrationBean<>(adminSeal);
        srb.addUrlMappings("/adminseal.zz");
        srb.addUrlMappings("/sealimage.zz");
        srb.addUrlMappings("/loginseal.zz");
        srb.addUrlMappings("/oa/adminseal.zz");
        srb.addUrlMappings("/oa/sealimage.zz");
        srb.addUrlMappings("/oa/loginseal.zz");

        srb.addUrlMappings("/oa/pageoffice/adminseal.zz");
        srb.addUrlMappings("/oa/pageoffice/sealimage.zz");
        srb.addUrlMappings("/oa/pageoffice/loginseal.zz");
        return srb;
    }
}
