/*
 * Stamps a seal image onto the last page of a PDF kept under the attachment data directory, can
 * copy the stamped result over a target file, and then shows the PDF in a PageOffice viewer. The
 * public GET handler gets a session context from the clientID cookie and hands the work to the
 * private overload. Every path built from request input goes through checkInDataPath before it is
 * used. The two links placed in the model call this same endpoint again: the first adds imagePath,
 * which stamps the PDF, and the second adds savePath, which keeps the stamped copy.
 */
package com.vellelia.oa.pageoffice.controller;

import com.vellelia.oa.pageoffice.cfg.PageOfficeConfigManager;
import com.vellelia.oa.pageoffice.util.PageOfficeUtil;
import com.vellelia.oa.util.CommonSessionUtils;
import com.vellelia.oa.util.FileUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.zhuozhengsoft.pageoffice.PDFCtrl;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

@RestController
public class InsertImgToPdf {

	public static final String CONTROLLER_NAME = "insertImgToPDF";
    public static final String CONTROLLER_URI = "/oa/pageoffice/" + CONTROLLER_NAME;
	
	@RequestMapping(value = CONTROLLER_URI, method = RequestMethod.GET)
	public ModelAndView insertImgToPdf(HttpServletRequest request, HttpServletResponse response,
			Map<String, Object> map,
			@CookieValue(value = "clientID", defaultValue = "") String clientId,
			@RequestParam(value = "filePath", defaultValue = "") String filePath) throws Throwable {
		// The cookie defaults to an empty string when it is missing; the lambda runs inside the
		// context that runWithContext supplies, and the result is cast back to ModelAndView.
		return (ModelAndView) CommonSessionUtils.runWithContext(clientId, (context)->insertImgToPdf(context,request, response, filePath, map));
	}
	
	@SuppressWarnings("unused")
	private ModelAndView insertImgToPdf(DefaultContext context, HttpServletRequest request, HttpServletResponse response,
			String filePath, Map<String, Object> map) throws Throwable {
		// The trailing slash lets relative parameters be joined by plain concatenation.
		String dataPath = FileUtil.getAttachDataPath(context) + "/";
		filePath = filePath.replaceAll("\\\\", "/");
		// For filePath "docs/a.pdf" this gives realPath "<data>/docs/a.pdf", and the stamped
		// output becomes "<data>/docs/a_AddImage.pdf"; if the path has no dot, lastIndexOf returns
		// -1 and substring throws.
		String realPath = checkInDataPath(dataPath, dataPath + filePath);
		// pdf加盖图章后的存储路径地址 
		String imagePdfRealPath = checkInDataPath(dataPath, realPath.substring(0, realPath.lastIndexOf(".")) + "_AddImage.pdf");
		// 图片路径地址
		String imageName = request.getParameter("imagePath");
		String savePath = request.getParameter("savePath");
		
		// Stamping happens only when imagePath is non-empty; otherwise realPath still names the
		// unstamped file.
		if (imageName != null && imageName.length() > 0) {
			// 图章先于输出文件读取，图章无效时不留下残缺的输出文件
			imageName = checkInDataPath(dataPath, dataPath + imageName);
			Image img = Image.getInstance(imageName);
			// 为pdf文件添加水印/印章的时候，PdfReader读取文件内容,PdfStamper完成写操作 
			PdfReader reader = new PdfReader(realPath);
			// Opening this stream creates or truncates the _AddImage file, so any earlier stamped
			// copy is overwritten.
			PdfStamper stamp = new PdfStamper(reader, Files.newOutputStream(Paths.get(imagePdfRealPath)));
			// 读取pdf的总页数
			int n = reader.getNumberOfPages();
			// Page numbers start at 1, so n is the last page, and the Document is used only to
			// read that page's size.
			Document document = new Document(reader.getPageSize(n)); 
			// 设置图片的坐标位置，必须是同一类型的单位
			float docWidth = document.getPageSize().getWidth();
			docWidth = docWidth - img.getWidth();
			// In PDF user space, (0,0) is the lower-left corner, so the 170 by 170 point image
			// sits in the bottom-left of the last page.
			img.setAbsolutePosition(0, 0);
			// 设置图片大小
			img.scaleAbsolute(170, 170);
			// 图片覆盖在内容之上，即把印章加盖在正文之上
			PdfContentByte under = stamp.getOverContent(n);
			// 添加图片到指定页
			under.addImage(img);
			// Closing the stamper writes the output file; the reader is closed after that, once
			// the stamper no longer needs it.
			stamp.close();
			reader.close();
			// From here on the viewer and the save step work on the stamped copy.
			realPath = imagePdfRealPath;
		}
		// The stamped file name still comes from filePath, not savePath. The replacement happens
		// only when both the target and a stamped copy already exist: the target is deleted and
		// the stamped copy is renamed onto it. realPath then points at the saved file.
		if (savePath != null && savePath.length() > 0) {
			savePath = savePath.replaceAll("\\\\", "/");
			realPath = checkInDataPath(dataPath, dataPath + savePath);
			File saveFile = new File(realPath);
			File imagePdfFile = new File(imagePdfRealPath);
			if (saveFile.exists() && imagePdfFile.exists()) {
				saveFile.delete();
				imagePdfFile.renameTo(saveFile);
			}
		}
		// 使用PageOffice打开页面
		String contextPath = PageOfficeConfigManager.getContextPath();
        PDFCtrl pdfCtrl = new PDFCtrl(request);
		// 设置服务页面
		pdfCtrl.setServerPage(contextPath + "/poserver.zz");
		// 自定义工具条
		pdfCtrl.addCustomToolButton("加盖签章", "addSeal()", 5);
		// 自定义保存按钮
		pdfCtrl.addCustomToolButton("保存", "Save()", 1);
		pdfCtrl.addCustomToolButton("隐藏/显示书签", "SetBookmarks()", 0);
		pdfCtrl.addCustomToolButton("实际大小", "SetPageReal()", 16);
		pdfCtrl.addCustomToolButton("适合页面", "SetPageFit()", 17);
		pdfCtrl.addCustomToolButton("适合宽度", "SetPageWidth()", 18);
		pdfCtrl.addCustomToolButton("首页", "FirstPage()", 8);
		pdfCtrl.addCustomToolButton("末页", "LastPage()", 11);
		// realPath here is the original file, the stamped copy or the saved target, depending on
		// which parameters were given.
		String openFilePath = PageOfficeUtil.getOpenFilePathLocal(realPath);
		pdfCtrl.webOpen(openFilePath);
		// This tag id matches the id passed to getHtmlCode on the next line.
		pdfCtrl.setTagId("PDFCtrl1");
		map.put(CONTROLLER_NAME, pdfCtrl.getHtmlCode("PDFCtrl1"));
		// 查询当前用户可用的签章
		String sql = "SELECT NAME,SEAL from OA_Seal_H h join OA_Seal_D d on h.oid=d.soid where h.oid>0 and h.enable=1 and d.OperatorID=?";
		IDBManager dbm = context.getDBManager();
		// The prepared statement binds the current user ID. Only enabled seal headers with oid
		// above zero are joined to their detail rows.
		DataTable dt = dbm.execPrepareQuery(sql, context.getUserID());
		// 没有可用签章时，加盖签章的链接不带图章
		String seal = dt.first() ? dt.getString("SEAL") : "";
		// Only the first matching row's SEAL is used, and both paths are encoded before being put
		// into the links.
		String sealName = FileUtil.encodePath(seal);
		String fileName = FileUtil.encodePath(filePath);
		// For example: insertImgToPDF?filePath=<encoded file>&imagePath=<encoded seal>. An empty
		// seal gives an empty imagePath, so the follow-up request skips stamping.
		String insertImgToPDF_imageName = CONTROLLER_NAME + "?filePath=" + fileName  + "&imagePath=" + sealName;
		map.put("insertImgToPDF_imageName", insertImgToPDF_imageName);
		// savePath equals filePath, so following this link replaces the original file with its
		// _AddImage copy.
		String insertImgToPDF_savePath =CONTROLLER_NAME + "?filePath=" + fileName  + "&savePath=" + fileName;
		map.put("insertImgToPDF_savePath", insertImgToPDF_savePath);
		map.put("basePath", openFilePath);
		return new ModelAndView(CONTROLLER_NAME);
	}

	private static String checkInDataPath(String dataPath, String path) {
		// normalize removes "." and ".." segments without touching the file system.
		// Path.startsWith compares whole name elements, so "/data2/x" is not inside "/data", and
		// "<data>/../x" is rejected. The original string is returned, not the normalized one.
		Path base = Paths.get(dataPath).toAbsolutePath().normalize();
		Path target = Paths.get(path).toAbsolutePath().normalize();
		if (!target.startsWith(base)) {
			throw new IllegalArgumentException("Path is outside the data directory: " + path);
		}
		return path;
	}
	
}
