/*
 * Shows a PDF in a PageOffice PDF control with a fixed set of toolbar buttons for printing,
 * bookmarks, zoom, page navigation and rotation. The public GET handler gets a session context
 * from the clientID cookie and delegates to the private overload. That overload resolves the
 * file's open path through the context-aware PageOfficeUtil lookup, configures the control, and
 * puts its HTML into the model for the openPdf view.
 */
package com.vellelia.oa.pageoffice.controller;

import com.vellelia.oa.pageoffice.cfg.PageOfficeConfigManager;
import com.vellelia.oa.pageoffice.util.PageOfficeUtil;
import com.vellelia.oa.util.CommonSessionUtils;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.zhuozhengsoft.pageoffice.PDFCtrl;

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
public class OpenPdf {
	
	public static final String CONTROLLER_NAME = "openPdf";
    public static final String CONTROLLER_URI = "/oa/pageoffice/" + CONTROLLER_NAME;
	
	@RequestMapping(value = CONTROLLER_URI, method = RequestMethod.GET)
	public ModelAndView openPdf(HttpServletRequest request, HttpServletResponse response, 
			Map<String, Object> map,
			@CookieValue(value = "clientID", defaultValue = "") String clientId,
			@RequestParam(value = "filePath", defaultValue = "") String filePath) throws Throwable {
		// A missing cookie defaults to an empty string; the lambda's result is cast back to
		// ModelAndView.
		return (ModelAndView) CommonSessionUtils.runWithContext(clientId, (context)->openPdf(context,request, response, filePath, map));
	}
	
	@SuppressWarnings("unused")
	private ModelAndView openPdf(DefaultContext context,HttpServletRequest request, HttpServletResponse response,
			String filePath, Map<String, Object> map) throws Throwable {
		String contextPath = PageOfficeConfigManager.getContextPath();
		// This overload takes the context along with the raw filePath, unlike the one-argument
		// call that other controllers use with an already resolved local path.
		String openFilePath = PageOfficeUtil.getOpenFilePathLocal(context,filePath);
        PDFCtrl pdfCtrl = new PDFCtrl(request);
		// The server page comes from the configured context path, so it follows wherever the
		// application is deployed.
		pdfCtrl.setServerPage(contextPath + "/poserver.zz");// 设置服务页面
		// 自定义工具条
		pdfCtrl.addCustomToolButton("打印", "PrintFile()", 6);
		pdfCtrl.addCustomToolButton("隐藏/显示书签", "SetBookmarks()", 0);
		pdfCtrl.addCustomToolButton("-", "", 0);
		pdfCtrl.addCustomToolButton("实际大小", "SetPageReal()", 16);
		pdfCtrl.addCustomToolButton("适合页面", "SetPageFit()", 17);
		pdfCtrl.addCustomToolButton("适合宽度", "SetPageWidth()", 18);
		pdfCtrl.addCustomToolButton("-", "", 0);
		pdfCtrl.addCustomToolButton("首页", "FirstPage()", 8);
		pdfCtrl.addCustomToolButton("上一页", "PreviousPage()", 9);
		pdfCtrl.addCustomToolButton("下一页", "NextPage()", 10);
		pdfCtrl.addCustomToolButton("尾页", "LastPage()", 11);
		pdfCtrl.addCustomToolButton("-", "", 0);
		pdfCtrl.addCustomToolButton("向左旋转90度", "SetRotateLeft()", 12);
		pdfCtrl.addCustomToolButton("向右旋转90度", "SetRotateRight()", 13);
		// webOpen has to run before getHtmlCode so that the generated markup refers to the file.
		pdfCtrl.webOpen(openFilePath);
		// The view reads the markup under the key "pageofficePdf", and the control is identified
		// in it as "PdfCtrl1".
		map.put("pageofficePdf", pdfCtrl.getHtmlCode("PdfCtrl1"));
		return new ModelAndView(CONTROLLER_NAME);
	}
	
}
