/*
 * Prepares a page in which the PageOffice FileMakerCtrl converts a Word attachment into a PDF
 * stored next to it. The public GET handler binds the session context from the clientID cookie.
 * The private method resolves the file under the attachment data directory, deletes any PDF with
 * the same base name and copies the source to a working copy. The control then fills that copy as
 * a PDF and posts the result to saveFilePage with the PDF's relative path, and saveFilePage writes
 * it under the data directory.
 */
package com.vellelia.oa.pageoffice.controller;

import com.vellelia.oa.pageoffice.cfg.PageOfficeConfigManager;
import com.vellelia.oa.pageoffice.util.PageOfficeUtil;
import com.vellelia.oa.util.CommonSessionUtils;
import com.vellelia.oa.util.FileUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.zhuozhengsoft.pageoffice.DocumentOpenType;
import com.zhuozhengsoft.pageoffice.FileMakerCtrl;
import com.zhuozhengsoft.pageoffice.wordwriter.WordDocument;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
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
public class WordToPDF {
	public final static String CONTROLLER_NAME = "wordToPDF";
	public final static String CONTROLLER_URI = "/oa/pageoffice/wordToPDF";

	@RequestMapping(value = "/oa/pageoffice/wordToPDF", method = RequestMethod.GET)
	public ModelAndView wordToPdf(HttpServletRequest request, HttpServletResponse response,
			Map<String, Object> map,
			@CookieValue(value = "clientID", defaultValue = "") String clientId,
			@RequestParam(value = "filePath", defaultValue = "") String filePath) throws Throwable {
		return (ModelAndView) CommonSessionUtils.runWithContext(clientId,
				(c) -> wordToPdf(c, request, response, filePath, map));
	}

	private ModelAndView wordToPdf(DefaultContext context, HttpServletRequest request,
			HttpServletResponse response, String filePath, Map<String, Object> map) throws Throwable {
		String dataPath = FileUtil.getAttachDataPath(context)+"/";
		filePath = filePath.replaceAll("\\\\", "/");
		File file = new File(filePath);
		String name = file.getName();
		// For "a/b/doc.docx", path is "a/b/", realPath is the data directory plus "a/b/", and
		// pdfName is "doc.pdf"; the name must contain a dot, or substring throws.
		String path = filePath.substring(0, filePath.lastIndexOf(name));
		String realPath = dataPath + path;
		String pdfName = name.substring(0, name.lastIndexOf("."))+".pdf";
		String pdfRealPath = realPath + pdfName;
		// Both the directory and the source file must resolve inside the data directory before
		// anything is deleted or copied.
		checkInsideDataPath(dataPath, realPath);
		checkInsideDataPath(dataPath, realPath + name);
		File pdfFile = new File(pdfRealPath);
		// An existing PDF with the target name is removed before the new conversion is set up.
		if(pdfFile.exists())
			pdfFile.delete();
		String wordPath = realPath + name;
		File wordFile = new File(wordPath);
		String suffix = FileUtil.getPostFix(name);
		// The source is copied to its own base name plus "_WordToPdfYigo" and its extension, in the
		// same directory, and conversion reads that copy: "doc.docx" gives "doc_WordToPdfYigo.docx".
		String wordToPdfName = name.substring(0, name.lastIndexOf(".")) + "_WordToPdfYigo" + suffix;
		String  wordToPdfPath = realPath + wordToPdfName;
		Path targetPath = Paths.get(wordToPdfPath);
		Files.copy(wordFile.toPath(), targetPath, StandardCopyOption.REPLACE_EXISTING);
		// Only the PDF name is encoded; the directory part is appended as it is.
		String pdfFilePath = path+FileUtil.encode(pdfName);
		// qrString is passed on from the incoming request unchanged; when it is absent,
		// getParameter returns null and the text "null" is appended.
		String saveFilePage = "saveFilePage?filePath="+pdfFilePath+"&qrString="+request.getParameter("qrString");
		String contextPath = PageOfficeConfigManager.getContextPath();
		FileMakerCtrl fmCtrl= new FileMakerCtrl(request);
		fmCtrl.setServerPage(contextPath+"/poserver.zz");
		fmCtrl.setSaveFilePage(saveFilePage);
		WordDocument doc = new WordDocument();
		doc.setDisableWindowRightClick(true);
		fmCtrl.setWriter(doc);
		// The page's OnProgressComplete() script runs when the conversion finishes.
		fmCtrl.setJsFunction_OnProgressComplete("OnProgressComplete()");
		String fillPath = PageOfficeUtil.getOpenFilePathLocal(context, path+wordToPdfName);
		// The working copy is opened as a Word document and produced as pdfName, which is sent
		// through the save page set above.
		fmCtrl.fillDocumentAsPDF(fillPath, DocumentOpenType.Word, pdfName);
		fmCtrl.setTagId("FileMakerCtrl1");
		map.put("wordToPDF", fmCtrl.getHtmlCode("FileMakerCtrl1"));
		return new ModelAndView("wordToPDF");
	}

	/**
	 * Makes both paths absolute and normalised, and throws IllegalArgumentException for any target
	 * that does not lie under the base directory.
	 */
	private static void checkInsideDataPath(String dataPath, String path) {
		Path base = Paths.get(dataPath).toAbsolutePath().normalize();
		if (!Paths.get(path).toAbsolutePath().normalize().startsWith(base)) {
			throw new IllegalArgumentException("Invalid file path: " + path);
		}
	}
}
