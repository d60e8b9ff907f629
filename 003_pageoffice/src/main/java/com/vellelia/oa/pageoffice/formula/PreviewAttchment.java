/*
 * Decides how a stored attachment is previewed and returns the URL to redirect to. Office types
 * known to OpenModeReadOnly open through PageOffice with the full encoded path. PDF and text files
 * go to the viewer route and all other files to the download route, and both of those are built
 * from the parent folder plus the encoded file name.
 */
package com.vellelia.oa.pageoffice.formula;

import com.vellelia.distro.tech.yigosupport.extension.base.IStaticMethodByNameExtServiceWrapper;
import com.vellelia.oa.pageoffice.util.OpenModeReadOnly;
import com.vellelia.oa.util.FileUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.zhuozhengsoft.pageoffice.OpenModeType;

import java.io.File;

public class PreviewAttchment implements IStaticMethodByNameExtServiceWrapper {

	/**
	 * 文件预览
	 * 
	 * @param context
	 *            Yigo上下文
	 * @param fileFullPath
	 *            文件在服务器上的完整路径
	 * @return 重定向的文件URL
	 * @throws Throwable
	 */
	public static String previewAttchment(DefaultContext context, String fileFullPath) throws Throwable {
		File file = new File(fileFullPath);
		String fileName = file.getName();
		String fileOpenHandle = fileName;
		// Delegates with the bare file name as the handle, e.g. "/data/form/a.pdf" gives "a.pdf".
		return previewAttchment(context, fileFullPath, fileOpenHandle);
	}

	/**
	 * 文件预览
	 * 
	 * @param context
	 *            Yigo上下文
	 * @param fileOpenHandle
	 *            文件名
	 * @return 重定向的文件URL
	 * @throws Throwable
	 */

	public static String previewAttchment(DefaultContext context, String fileFullPath, String fileOpenHandle)
			throws Throwable {

		File file = new File(fileFullPath);

		String fileAbsolutePath = "/" + file.getName();
		String postFix = FileUtil.getPostFix(fileAbsolutePath);
		String url = "";

		// 看看支不支持office
		OpenModeType openModeType = OpenModeReadOnly.getOpenModeType(fileFullPath);

		// A null mode means the extension is not one of the Office types listed in
		// OpenModeReadOnly.
		if (openModeType == null) {
			// 不支持
			String parent = file.getParent();
			// Backslashes become forward slashes, so a parent of "D:\data\form" is sent as
			// "D:/data/form"; the regex needs four escapes to match one backslash.
			parent = parent.replaceAll("\\\\", "/");

			if (".pdf".equals(postFix) || ".txt".equals(postFix)) {
				// pdf txt方式使用pdf.js预览
				fileAbsolutePath = parent + FileUtil.encode(fileAbsolutePath);
				url = "oa/viewYigoFile?filePath=" + fileAbsolutePath;
			} else {
				// 否则走直接下载方式
				fileAbsolutePath = parent + FileUtil.encode(fileAbsolutePath);
				url = "oa/downloadYigoFile?filePath=" + fileAbsolutePath;
			}

		} else {
			// 支持pageoffice预览
			// 获取文件路径
			String encodeFilePath = FileUtil.encode(fileFullPath);

			url = "openPageOffice?filePath=" + encodeFilePath + "&controllerName=" + "openOfficeFile";

		}

		return url;
	}

}
