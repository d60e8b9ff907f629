/*
 * Turns a file name into a PageOffice open URL for sealing: the extension picks the controller,
 * with Word files going to one and PDF to another, and any other type stops with a localized
 * error.
 */
package com.vellelia.oa.pageoffice.formula;

import com.vellelia.distro.tech.yigosupport.extension.base.IStaticMethodByNameExtServiceWrapper;
import com.vellelia.oa.util.FileUtil;
import com.vellelia.oa.util.OaStrUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

public class ElectronicSeal implements IStaticMethodByNameExtServiceWrapper {

	public static final String DOC = "DOC";
	public static final String DOCX = "DOCX";
	public static final String PDF = "PDF";
	public static  String electronicSeal(DefaultContext context,  String fileName) throws Throwable{ 
		//获取文件后缀
		int index = fileName.lastIndexOf('.');
		// Takes the text after the last dot, so "a.b.docx" gives "docx"; with no dot the index is
		// -1 and the whole name is compared.
		String fileType = fileName.substring(index + 1);
		String controller = "";
		if(DOC.equalsIgnoreCase(fileType) || DOCX.equalsIgnoreCase(fileType))
		{
			//word
			controller = "wordTableYigo";
		}
		else if(PDF.equalsIgnoreCase(fileType))
		{
			controller = "insertImgToPDF";
		}
		else
		{
			String infoName = "file_type_not_supported";
			String info = OaStrUtil.localeString(context, "oa", infoName);
			throw new Error(info);
		}
		
		String url = "openPageOffice?filePath="+FileUtil.encode(fileName)+"&controllerName="+controller;
		
		return  url;
	}
}
