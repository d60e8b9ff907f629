/*
 * Shows a Word file in the PageOffice editor with a seal button, but only to users who have an
 * electronic seal. The public GET handler binds the session context from the clientID cookie, and
 * the private method builds the editor with custom seal and save buttons, directs saves to
 * saveFilePage and opens the file for editing. It then looks up the current user's seal image. If
 * the user has a seal, the wordTableYigo view receives the editor HTML, the path and the image
 * URL; if not, the info view receives only a message.
 */
package com.vellelia.oa.pageoffice.controller;

import com.vellelia.oa.pageoffice.cfg.PageOfficeConfigManager;
import com.vellelia.oa.pageoffice.util.PageOfficeUtil;
import com.vellelia.oa.util.CommonSessionUtils;
import com.vellelia.oa.util.CommonUtil;
import com.vellelia.oa.util.FileUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.zhuozhengsoft.pageoffice.OpenModeType;
import com.zhuozhengsoft.pageoffice.PageOfficeCtrl;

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
public class WordTableYigo {
	public final static String CONTROLLER_NAME = "wordTableYigo";
	public final static String CONTROLLER_URI = "/oa/pageoffice/wordTableYigo";

	@RequestMapping(value = "/oa/pageoffice/wordTableYigo", method = RequestMethod.GET)
	public ModelAndView wordTableYigo(HttpServletRequest request, HttpServletResponse response,
			Map<String, Object> map,
			@CookieValue(value = "clientID", defaultValue = "") String clientId,
			@RequestParam(value = "filePath", defaultValue = "") String filePath) throws Throwable {
		return (ModelAndView) CommonSessionUtils.runWithContext(clientId,
				(c) -> wordTableYigo(c, request, response, filePath, map));
	}

	private ModelAndView wordTableYigo(DefaultContext context, HttpServletRequest request,
			HttpServletResponse response, String filePath, Map<String, Object> map) throws Throwable {
		filePath = filePath.replaceAll("\\\\", "/");
		String contextPath = PageOfficeConfigManager.getContextPath();
		PageOfficeCtrl poCtrl = new PageOfficeCtrl(request);
		poCtrl.setServerPage(contextPath + "/poserver.zz");
		// The button label reads "add seal" and calls the page's addSeal() script; the built-in
		// Office toolbars are hidden on the next line.
		poCtrl.addCustomToolButton("加盖签章", "addSeal()", 5);
		poCtrl.setOfficeToolbars(false);
		String wordFilePath = FileUtil.encodePath(filePath);
		String saveFilePage = "saveFilePage?filePath=" + wordFilePath;
		poCtrl.setSaveFilePage(saveFilePage);
		poCtrl.addCustomToolButton("保存", "Save()", 1);
		String openFilePath = PageOfficeUtil.getOpenFilePathLocal(context, filePath);
		String userName = CommonUtil.getUserName(context);
		poCtrl.webOpen(openFilePath, OpenModeType.docNormalEdit, userName);
		poCtrl.setTagId("PageOfficeCtrl1");
		map.put("basePath", filePath);
		map.put("wordTableYigo", poCtrl.getHtmlCode("PageOfficeCtrl1"));
		// Joins seal headers to their detail rows, keeping enabled headers with a positive oid
		// whose detail row's OperatorID equals the current user.
		String sql = "SELECT NAME,SEAL from OA_Seal_H h join OA_Seal_D d on h.oid=d.soid where h.oid>0 and h.enable=1 and d.OperatorID=?";
		IDBManager dbm = context.getDBManager();
		DataTable dt = dbm.execPrepareQuery(sql, context.getUserID());
		// When the user has several seals, only the first row is used.
		if (dt.size() > 0) {
			dt.first();
			String seal = dt.getString("SEAL");
			String imagePath = PageOfficeUtil.getOpenFilePath(context, seal);
			map.put("imagePath", imagePath);
		} else {
			// Clearing the map drops the editor HTML and the path already put there, so the info
			// view shows only the message that the current user has no electronic seal.
			map.clear();
			map.put("info", "当前用户没有设置电子签章。");
			return new ModelAndView("info");
		}
		return new ModelAndView("wordTableYigo");
	}
}
