/*
 * Builds the launch page that points a PageOffice viewer at one of the /oa/pageoffice controllers.
 * The GET handler takes the target controller name and a set of optional parameters. It encodes
 * each non-blank parameter, appends it to a URL rooted at that controller, and also stores the
 * encoded value in the model under its own name. It works without a session context and only
 * assembles strings for the openPageOffice view.
 */
package com.vellelia.oa.pageoffice.controller;

import com.vellelia.oa.pageoffice.cfg.PageOfficeConfigManager;
import com.vellelia.oa.util.FileUtil;
import com.vellelia.yes.common.util.StringUtil;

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
public class OpenPageOffice {

	public static final String CONTROLLER_NAME = "openPageOffice";
    public static final String CONTROLLER_URI = "/" + CONTROLLER_NAME;
	
	@RequestMapping(value = CONTROLLER_URI, method = RequestMethod.GET) 
	public ModelAndView openPageOffice(HttpServletRequest request, HttpServletResponse response,
			Map<String, Object> map,
			@CookieValue(value = "clientID", defaultValue = "") String clientId,
			@RequestParam(value = "controllerName", defaultValue = "") String controllerName,
			@RequestParam(value = "filePath", defaultValue = "") String filePath,
			@RequestParam(value = "qrString", defaultValue = "") String qrString,
			@RequestParam(value = "formID", defaultValue = "") String formID,
			@RequestParam(value = "fileTemplateId", defaultValue = "") String fileTemplateId,
			@RequestParam(value = "fileTemplatePath", defaultValue = "") String fileTemplatePath,
			@RequestParam(value = "formKey", defaultValue = "") String formKey,
			@RequestParam(value = "oid", defaultValue = "") String oid) throws Throwable {
		String contextPath = PageOfficeConfigManager.getContextPath();
		// For example, a context path "/app" and controllerName "openPdf" give
		// "/app/oa/pageoffice/openPdf". An empty controllerName leaves the URL ending in a slash.
		String rootUrl = contextPath + "/oa/pageoffice" + "/" + controllerName;
		map.put("formID", formID);
		map.put("rootUrl", rootUrl);
		// Parameters are appended in a fixed order: filePath, qrString, fileTemplateId,
		// fileTemplatePath, formKey, oid.
		StringBuilder openFilePath = new StringBuilder(rootUrl);
		// Only filePath is appended with "?"; every later parameter starts with "&". This relies
		// on filePath coming first.
		if (!StringUtil.isBlankOrNull(filePath)) {
			filePath = FileUtil.encode(filePath);
			openFilePath.append("?filePath=");
			openFilePath.append(filePath);
			// The model receives the encoded value, not the raw parameter, and blank parameters
			// get no model entry.
			map.put("filePath", filePath);
		}
		if (!StringUtil.isBlankOrNull(qrString)) {
			qrString = FileUtil.encode(qrString);
			openFilePath.append("&qrString=");
			openFilePath.append(qrString);
			map.put("qrString", qrString);
		}
		if (!StringUtil.isBlankOrNull(fileTemplateId)) {
			fileTemplateId = FileUtil.encode(fileTemplateId);
			openFilePath.append("&fileTemplateId=");
			openFilePath.append(fileTemplateId);
			map.put("fileTemplateId", fileTemplateId);
		}
		if (!StringUtil.isBlankOrNull(fileTemplatePath)) {
			fileTemplatePath = FileUtil.encode(fileTemplatePath);
			openFilePath.append("&fileTemplatePath=");
			openFilePath.append(fileTemplatePath);
			map.put("fileTemplatePath", fileTemplatePath);
		}
		if (!StringUtil.isBlankOrNull(formKey)) {
			formKey = FileUtil.encode(formKey);
			openFilePath.append("&formKey=");
			openFilePath.append(formKey);
			map.put("formKey", formKey);
		}
		if (!StringUtil.isBlankOrNull(oid)) {
			oid = FileUtil.encode(oid);
			openFilePath.append("&oid=");
			openFilePath.append(oid);
			map.put("oid", oid);
		}
		// Without filePath the first parameter still opens the query string.
		if (openFilePath.indexOf("?") < 0 && openFilePath.indexOf("&") > 0) {
			// For example, with only oid given, "/app/oa/pageoffice/openPdf&oid=<encoded>" becomes
			// "/app/oa/pageoffice/openPdf?oid=<encoded>". Only the first "&" is replaced, so any
			// later ones still separate parameters.
			openFilePath.setCharAt(openFilePath.indexOf("&"), '?');
		}
		map.put("openFilePath", openFilePath.toString());
		// With no optional parameters, openFilePath equals rootUrl.
		return new ModelAndView(CONTROLLER_NAME);
	}
	
}
