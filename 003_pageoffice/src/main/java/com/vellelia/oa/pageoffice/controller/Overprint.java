/*
 * Serves the overprint page, which opens a Word file in the PageOffice browser editor either as it
 * is or as a copy of a chosen template merged with form data. The public handler binds a session
 * context from the clientID cookie and passes the converted ids to the private overprint method.
 * When a template path is given, that method copies the template next to the file and fills the
 * copy's PO_ bookmarks from the form's main table. It then records the copy's path on that table,
 * saves the form and embeds the original file in the PO_STextS region. In both cases, edits are
 * posted to saveFilePage and the request values are echoed into the model for the overprint view.
 */
package com.vellelia.oa.pageoffice.controller;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vellelia.oa.pageoffice.cfg.PageOfficeConfigManager;
import com.vellelia.oa.pageoffice.util.PageOfficeUtil;
import com.vellelia.oa.pageoffice.util.WordUtil;
import com.vellelia.oa.util.CommonSessionUtils;
import com.vellelia.oa.util.CommonUtil;
import com.vellelia.oa.util.FileUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.mid.util.DocumentUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.Document;
import com.zhuozhengsoft.pageoffice.OpenModeType;
import com.zhuozhengsoft.pageoffice.PageOfficeCtrl;
import com.zhuozhengsoft.pageoffice.wordwriter.DataRegion;
import com.zhuozhengsoft.pageoffice.wordwriter.WordDocument;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

@RestController
public class Overprint {
	public final static String CONTROLLER_NAME = "overprint";
	public final static String CONTROLLER_URI = "/oa/pageoffice/overprint";

	@RequestMapping(value = "/oa/pageoffice/overprint")
	public ModelAndView overprint(HttpServletRequest request, HttpServletResponse response,
			Map<String, Object> map,
			@CookieValue(value = "clientID", defaultValue = "") String clientId,
			@RequestParam(value = "filePath", defaultValue = "") String filePath,
			@RequestParam(value = "fileTemplateId", defaultValue = "") String fileTemplateId,
			@RequestParam(value = "fileTemplatePath", defaultValue = "") String fileTemplatePath,
			@RequestParam(value = "formKey", defaultValue = "") String formKey,
			@RequestParam(value = "oid", defaultValue = "") String oid) throws Throwable {
		// Runs the work inside the context bound to the clientID cookie; the ids are converted to
		// Long here, so the private method compares numbers with 0L.
		return (ModelAndView) CommonSessionUtils.runWithContext(clientId,
				(c) -> overprint(c, request, response, filePath, TypeConvertor.toLong(fileTemplateId), fileTemplatePath, formKey, TypeConvertor.toLong(oid), map));
	}
	private ModelAndView overprint(DefaultContext context, HttpServletRequest request,
			HttpServletResponse response, String filePath, Long fileTemplateId, String fileTemplatePath, String formKey,
			Long oid, Map<String, Object> map) throws Throwable {
		String contextPath = PageOfficeConfigManager.getContextPath();
		PageOfficeCtrl poCtrl = new PageOfficeCtrl(request);
		poCtrl.setServerPage(contextPath + "/poserver.zz");
		// 在页面当中隐藏自带的菜单栏
		poCtrl.setMenubar(false);
		// 关闭自定义自带工具栏
		poCtrl.setCustomToolbar(false);
		// Relative paths from the request are resolved against the attachment data directory; the
		// trailing slash lets openPath and template paths be appended directly.
		String dataPath = FileUtil.getAttachDataPath(context)+"/";
		filePath = filePath.replaceAll("\\\\", "/");
		String saveFileName = filePath;
		File file = new File(filePath);
		String fileName = file.getName();
		String openFileName = fileName;
		// Directory part with its trailing slash, found by cutting at the file name:
		// "a/b/doc.docx" gives "a/b/".
		String openPath = filePath.substring(0, filePath.lastIndexOf(fileName));
		String realPath = dataPath + openPath;
		int lastIndex = fileName.lastIndexOf(".");
		// File name without extension: "doc.docx" gives "doc"; a name without one stays whole.
		fileName = lastIndex < 0 ? fileName : fileName.substring(0, lastIndex);
		String openFilePath;
		if(StringUtil.isBlankOrNull(fileTemplatePath))
		    openFilePath = PageOfficeUtil.getOpenFilePathLocal(context, filePath);
		else {
			String realTemplatePath = dataPath + fileTemplatePath;
			// The template must resolve inside the data directory before it is read or copied.
			checkInsideDataPath(dataPath, realTemplatePath);
			File templateFile = new File(realTemplatePath);
			String templateFileName = templateFile.getName();
			// The copy is named after the source and the template: source "a/b/doc.docx" with
			// template "tpl/red.docx" gives "doc_red.docx", saved as "a/b/doc_red.docx".
			openFileName = fileName+"_"+templateFileName;
			saveFileName = openPath+ openFileName;
			// urlName points at the original file, which is embedded into the copy; openFilePath
			// points at the copy, which the editor opens.
			String urlName = PageOfficeUtil.getOpenFilePathLocal(context, filePath);
			openFilePath = PageOfficeUtil.getOpenFilePathLocal(context, saveFileName);
			String targetName = realPath + openFileName;
			// The copy target is checked too, because its directory comes from the request's
			// filePath.
			checkInsideDataPath(dataPath, targetName);
			Path targetPath = Paths.get(targetName);
			// REPLACE_EXISTING means a repeated overprint with the same file and template
			// overwrites the earlier copy, including edits already saved to it.
			Files.copy(templateFile.toPath(), targetPath,StandardCopyOption.REPLACE_EXISTING);
			List<String> list = WordUtil.getBookmarks(realTemplatePath);
			final int len = "PO_".length();
			Document doc = DocumentUtil.loadDocument(formKey, oid, context);
			MetaDataObject metaDataObject = doc.getMetaDataObject();
			DataTable dt = doc.get(metaDataObject.getMainTableKey());
			WordDocument wDoc = new WordDocument();
			DataTableMetaData dataTableMetaData = dt.getMetaData();
			for (String name : list) {
				// Drops the first three characters, so bookmark "PO_Title" gives key "Title"; only
				// keys that name a main-table column get a data region, and the rest are skipped.
				String key = name.substring(len);
				if(!StringUtil.isBlankOrNull(key)&&dataTableMetaData.constains(key)) {
					String value = TypeConvertor.toString(dt.getObject(key));
					DataRegion dataRegion = wDoc.openDataRegion(name);
					dataRegion.setValue(value);
				}
			}
			doc.setModified();
			// Stores the merged copy's relative path on the form's main table, and the save below
			// persists it together with the loaded document.
			dt.setString("OverprintFilePath", saveFileName);//记录覆盖打印文件路径
			DefaultContext newContext = new DefaultContext(context);
			SaveData saveData = new SaveData(metaDataObject, null, doc);
			// The form is saved through a new context built from the session context, before the
			// editor page is produced.
			saveData.save(newContext);
			DataRegion sTextS = wDoc.openDataRegion("PO_STextS");
			// The original document goes into the PO_STextS region, with its URL wrapped in the
			// [word]...[/word] marker.
			sTextS.setValue("[word]" + urlName + "[/word]");
			poCtrl.setWriter(wDoc);
		}
		poCtrl.setCaption(openFileName);
		// Saves go to the copy when a template was used and otherwise to the original file;
		// saveFilePage resolves either one under the data directory.
		poCtrl.setSaveFilePage("saveFilePage?filePath=" + FileUtil.encode(saveFileName));
		String userName = CommonUtil.getUserName(context);
		poCtrl.webOpen(openFilePath, OpenModeType.docNormalEdit, userName);
		map.put("pageoffice", poCtrl.getHtmlCode("PageOfficeCtrl1"));
		if(!StringUtil.isBlankOrNull(filePath)) {
			filePath = FileUtil.encode(filePath);
			map.put("filePath", filePath);
		}
		// With a template id, the attachment rows whose SOID matches it become a JSON array of
		// encoded Path and Name values for the view.
		if(fileTemplateId>0L) {
			map.put("fileTemplateId", fileTemplateId);
			String sql = "select * from OA_Attachment where SOID=?";
			DataTable dt = context.getDBManager().execPrepareQuery(sql, fileTemplateId);
			JSONArray jsonArray = new JSONArray();
			dt.beforeFirst();
			while (dt.next()) {
				JSONObject jsonObject = new JSONObject();
				String path = dt.getString("Path");
				path = FileUtil.encode(path);
				jsonObject.put("Path", path);
				String name = dt.getString("Name");
				jsonObject.put("Name", name);
				jsonArray.add(jsonObject);
			}
			map.put("fileTemplateJson", jsonArray);
		}
		if(!StringUtil.isBlankOrNull(fileTemplatePath)) {
			fileTemplatePath = FileUtil.encode(fileTemplatePath);
			map.put("fileTemplatePath", fileTemplatePath);
		}
		if(!StringUtil.isBlankOrNull(formKey)) {
			formKey = FileUtil.encode(formKey);
			map.put("formKey", formKey);
		}
		if(oid>0L)
			map.put("oid", oid);
		return new ModelAndView("overprint");
	}

	/**
	 * Makes both paths absolute and normalised, and throws IllegalArgumentException unless the
	 * target lies under the base; Path.startsWith compares whole name elements, so with base
	 * "/data", "/data/x/../y" passes while "/data/../etc" and "/data2/f" fail.
	 */
	private static void checkInsideDataPath(String dataPath, String path) {
		Path base = Paths.get(dataPath).toAbsolutePath().normalize();
		if (!Paths.get(path).toAbsolutePath().normalize().startsWith(base)) {
			throw new IllegalArgumentException("Invalid file path: " + path);
		}
	}
}
