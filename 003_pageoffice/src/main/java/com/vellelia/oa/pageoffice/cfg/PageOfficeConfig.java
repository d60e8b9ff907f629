/*
 * Holds the PageOffice settings bound from properties under oa.pageoffice and supplies the folder
 * that holds the licence file. When no licence path is configured, the first getLicensePath call
 * reads pageoffice/lic/license.lic from the classpath, copies it into a new uniquely named
 * temporary directory and caches the folder holding the copy, so later calls return that same
 * folder. A configured path is used as is and only has its folders created.
 */
package com.vellelia.oa.pageoffice.cfg;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.stereotype.Component;

@ConfigurationProperties(prefix = "oa.pageoffice")
@Component
public class PageOfficeConfig {

    private static final Logger logger = LoggerFactory.getLogger(PageOfficeConfig.class);

    /**
     * 证书在classpath下目录路径,证书放在classpath下面之后,首次加载会把证书从jar包里面以文件的形式保存到系统临时目录里面的随机文件夹下面
     */
    public static final String PAGE_OFFICE_LIC_PATH = "pageoffice/lic";

    public static final String PAGE_OFFICE_LIC_FILE = "license.lic";

    /**
     * 证书在classpath下面的路径
     */
    public static final String PAGE_OFFICE_LIC_FILE_PATH = PAGE_OFFICE_LIC_PATH + "/" + PAGE_OFFICE_LIC_FILE;

    /**
     * 证书文件存放在系统临时目录下的路径
     */
    private String licensePath;

    @Autowired
    ResourceLoader resourceLoader;

    /**
     * 获取存放证书文件的系统目录
     */
    public String getLicensePath() {
        // Each time this runs with no path cached, a fresh temporary directory is made; for
        // example, a temp root of /tmp gives a folder like
        // /tmp/com.vellelia.oa.pageoffice.cfg.PageOfficeConfig-<millis><random>/pageoffice/lic.
        if (licensePath == null) {
            Resource resource = resourceLoader.getResource("classpath:" + PAGE_OFFICE_LIC_FILE_PATH);
            try {
                InputStream inputStream = resource.getInputStream();
                // 获取系统临时目录,并在下面创建一个pageoffice目录
                File tempClasspath = createTempClasspath();
                String temp = tempClasspath.getPath() + "/" + PAGE_OFFICE_LIC_FILE_PATH;
                logger.info("PageOffice授权文件license.lic临时存放路径: " + temp);
                File tempFile = new File(temp);
                FileUtils.copyToFile(inputStream, tempFile);
                // The cached value is the lic folder that contains license.lic, not the file
                // itself, and that folder is what the servlets receive as their system path.
                licensePath = tempFile.getParent();
            } catch (IOException e) {
                // A missing licence resource or a failed copy surfaces as an unchecked exception,
                // so the servlet beans that ask for this path fail to build.
                throw new RuntimeException(e);
            }
        }
        return licensePath;
    }

    /**
     * 在系统临时目录下创建一个随机目录
     */
    public static File createTempClasspath() throws IOException {
        File tmpPath = Files.createTempDirectory(PageOfficeConfig.class.getName() + "-" + Long.toString(System.currentTimeMillis())).toFile();
        logger.info("PageOffice文件临时存放目录: " + tmpPath);
        return tmpPath;
    }

    /**
     * 设置证书文件存放的系统目录
     * @param licensePath
     */
    public void setLicensePath(String licensePath) {
        // The PageOffice servlets need the folder to exist; the licence itself is put there by its owner.
        new File(licensePath).mkdirs();
        // Once a path is set from properties, getLicensePath returns it unchanged and no classpath
        // extraction takes place.
        this.licensePath = licensePath;
    }

    private String sealPassword = "";

    public String getSealPassword() {
        return sealPassword;
    }

    public void setSealPassword(String sealPassword) {
        this.sealPassword = sealPassword;
    }

    private String openFileType = "web";

    public String getOpenFileType() {
        return openFileType;
    }

    public void setOpenFileType(String openFileType) {
        this.openFileType = openFileType;
    }
}
