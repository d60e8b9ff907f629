/*
 * Builds a PageOffice open URL for the default controller that carries the encoded file path and
 * the encoded text as the qrString parameter; the code here only encodes and concatenates, and
 * reads nothing.
 */
package com.vellelia.oa.pageoffice.formula;

import com.vellelia.distro.tech.yigosupport.extension.base.IStaticMethodByNameExtServiceWrapper;
import com.vellelia.oa.util.FileUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

public class FileMakerPDF implements IStaticMethodByNameExtServiceWrapper {

	public static String fileMakerPdf(DefaultContext context, String fileFullPath, String stringContent) throws Throwable{
		// 获取文件路径
		String encodeFilePath = FileUtil.encode(fileFullPath);
		
		String url = "openPageOffice?filePath="+encodeFilePath+"&qrString="+FileUtil.encode(stringContent)+"&controllerName="+"defaultYigo";
		return url;
	}

}
