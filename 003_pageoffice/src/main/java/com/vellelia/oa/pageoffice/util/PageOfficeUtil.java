package com.vellelia.oa.pageoffice.util;

import com.vellelia.oa.pageoffice.cfg.PageOfficeConfigManager;
import com.vellelia.oa.util.FileUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.springframework.ui.ModelMap;
import org.springframework.web.servlet.ModelAndView;

public class PageOfficeUtil {

	public PageOfficeUtil() {

	}

	/**
	 * A null model is replaced by a new ModelMap; otherwise the caller's map is changed in place
	 * before the "info" view is built.
	 */
	public static ModelAndView getInfoModelAndView(String info,  Map<String, Object> model){
		
		Map<String, Object> myModel = model;
		if(model == null){
			myModel = new ModelMap();			
		}
	       myModel.put("info", info);
	        return new ModelAndView("info", myModel);

	}
	
	public static String getBasePath(HttpServletRequest req){
		
		return req.getScheme() + "://" + req.getServerName()+":"+req.getServerPort();
		
	}
    /**
     * 根据配置获取打开文件路径
     * @param filePath   
     * @return
     * @throws Throwable
     */
    public static String getOpenFilePath(DefaultContext ctx, String filePath) throws Throwable{
    	//获取打开方式配置
    	String openFileType = PageOfficeConfigManager.getPageOfficeConfig().getOpenFileType();
    	
    	return getOpenFilePath(ctx, openFileType,  filePath);
    	
    }
    
    public static String getOpenFilePath(DefaultContext ctx,
			String openFileType, String filePath) throws Throwable {
    	String openFilePath;
    	//配置web方式打开文件
		if(openFileType.equals(PageOfficeConstant.OPEN_FILE_TYPE_WEB)){
			//获取文件路径
			openFilePath = getOpenFilePathWeb(filePath);
		}else{
    	//配置本地文件方式打开文件
			openFilePath = getOpenFilePathLocal(ctx, filePath);
		}
		
    	
		return openFilePath;
	}
    public static String getOpenFilePathWeb(String filePath) throws Throwable{
    	
    	//   /{weburl}/oa/viewYigoFile/d:/yigoplatform/data seal/yigoAttachData/form/1578971664064_109.tif
    	
    	String contextPath = PageOfficeConfigManager.getContextPath();
    	File file = new File(filePath);
    	String fileName = file.getName();
    	String filePathTemp = file.getParent();
    	filePathTemp = filePathTemp.replaceAll("\\\\", "/");
    	fileName = FileUtil.encode(fileName);
    	
    	// For "d:/data/form/a.tif" and the context path "/app", this gives
    	// "/app/oa/viewYigoFile/d:/data/form/" plus the encoded "a.tif".
    	return contextPath + "/oa/viewYigoFile"+"/"+filePathTemp+"/"+fileName;
    }
    
    public static String getOpenFilePathLocal(DefaultContext ctx, String filePath) throws Throwable{
    	String openFilePath;
    	// 获取附件数据路径
    			String dataPath = FileUtil.getAttachDataPath(ctx);
    			Path basePath = Paths.get(dataPath).toAbsolutePath().normalize();
    			Path targetPath = Paths.get(dataPath, filePath).toAbsolutePath().normalize();
    			// Both paths are made absolute and normalized before the check, so a "../x" that
    			// climbs above the data folder is rejected.
    			if (!targetPath.startsWith(basePath)) {
    				throw new IllegalArgumentException("File path is outside the attachment data path: " + filePath);
    			}
    			// The returned path is built from the unnormalized input once that input has
    			// passed the check.
    			openFilePath = dataPath+"/"+filePath;
    			// 如果包含file://
    			if (openFilePath.contains("file://")) {

    			} else {
    				openFilePath = "file://" + openFilePath;
    			}
			
		return openFilePath;
    }
    
    public static String getOpenFilePathLocal(String filePath){

			// 如果包含file://
			if (filePath.contains("file://")) {

			} else {
				filePath = "file://" + filePath;
			}
		return filePath;
    }
	/**
	 * Discards the first CR-terminated line and returns the second; on an IOException it prints
	 * the trace and returns null.
	 */
	public static String getInputStreamStr(HttpServletRequest req) {
		String saveStreamStr = null;
		try {
			ServletInputStream in = req.getInputStream();
			// 跳过第一行
			getInputStreamStr(in);
			saveStreamStr = getInputStreamStr(in);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return saveStreamStr;

	}

	public static String getInputStreamStr(ServletInputStream in)
			throws IOException {
		ByteArrayOutputStream streamStr = new ByteArrayOutputStream();
		byte[] b = new byte[1];
		// 读到回车为止，再跳过其后的一个字节；未读到回车则返回空串
		while (in.read(b) > 0) {
			// At a CR, one more byte, expected to be the LF of a CRLF pair, is read and dropped;
			// the bytes are collected and decoded as UTF-8 together, so multi-byte characters
			// survive.
			if (b[0] == '\r') {
				in.read(b);
				return streamStr.toString("UTF-8");
			} else {
				streamStr.write(b[0]);

			}
		}
		return "";
	}

}
