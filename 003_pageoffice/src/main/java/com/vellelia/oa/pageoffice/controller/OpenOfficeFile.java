/*
 * Opens an office document read-only in the PageOffice control. The public GET handler gets a
 * session context from the clientID cookie and delegates to the private overload. The private
 * method picks the open mode from the file name and, for unsupported types, returns an info page
 * instead of opening anything. It then sets up the control, resolves the file's open path through
 * PageOfficeUtil, and puts the control's HTML into the model for the openOfficeFile view.
 */
package com.vellelia.oa.pageoffice.controller;

import com.vellelia.oa.pageoffice.cfg.PageOfficeConfigManager;
import com.vellelia.oa.pageoffice.util.OpenModeReadOnly;
import com.vellelia.oa.pageoffice.util.PageOfficeUtil;
import com.vellelia.oa.util.CommonSessionUtils;
import com.vellelia.oa.util.CommonUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.zhuozhengsoft.pageoffice.OpenModeType;
import com.zhuozhengsoft.pageoffice.PageOfficeCtrl;

import java.io.File;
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
public class OpenOfficeFile {
	
	public static final String CONTROLLER_NAME = "openOfficeFile";
    public static final String CONTROLLER_URI = "/oa/pageoffice/" + CONTROLLER_NAME;

	@RequestMapping(value = CONTROLLER_URI, method = RequestMethod.GET)
	public ModelAndView openOfficeFile(HttpServletRequest request, HttpServletResponse response,
			Map<String, Object> map,
			@CookieValue(value = "clientID", defaultValue = "") String clientId,
			@RequestParam(value = "filePath", defaultValue = "") String filePath) throws Throwable {
		// A missing cookie defaults to an empty string; the result of the lambda is cast back to
		// ModelAndView.
		return (ModelAndView) CommonSessionUtils.runWithContext(clientId, (context)->openOfficeFile(context,request, response, filePath, map));
	}
	
	@SuppressWarnings("unused")
	private ModelAndView openOfficeFile(DefaultContext context,HttpServletRequest request, HttpServletResponse response,
			String filePath, Map<String, Object> map) throws Throwable {
		String contextPath = PageOfficeConfigManager.getContextPath();
		// The File object only extracts the last path element, which selects the open mode and
		// serves as the caption.
		File file = new File(filePath);
		String fileName = file.getName();
		OpenModeType openModeType = OpenModeReadOnly.getOpenModeType(fileName);
		// A null mode means the extension is not supported online, so the info page shows the file
		// name and the control is never created.
		if(openModeType == null) { // 不支持在线查看的文件类型
			return PageOfficeUtil.getInfoModelAndView("文件尚不支持在线打开" + fileName, map);
		}
		PageOfficeCtrl poCtrl = new PageOfficeCtrl(request);
		poCtrl.setServerPage(contextPath + "/poserver.zz"); // 设置服务页面
		poCtrl.setOfficeToolbars(false); // 设置不显示Office工具条
		poCtrl.setCustomToolbar(false); // 隐藏自定义工具条
		poCtrl.setCaption(fileName);
		
		// The context-aware lookup turns the request path into what webOpen accepts; the user name
		// is passed as the editing user.
		String openFilePath = PageOfficeUtil.getOpenFilePath(context,filePath);
		String userName = CommonUtil.getUserName(context);
		poCtrl.webOpen(openFilePath,openModeType,userName);
		// The HTML is stored under the key "pageoffice", and the id "PageOfficeCtrl1" names the
		// control in that markup.
		map.put("pageoffice", poCtrl.getHtmlCode("PageOfficeCtrl1"));
		return new ModelAndView(CONTROLLER_NAME);
	}

}
