/*
 * Receives the document that the PageOffice editor posts back and writes it under the attachment
 * data directory. The public POST handler binds a session context from the clientID cookie. The
 * private method resolves the relative filePath, rejects paths outside the data directory, creates
 * missing parent directories and lets FileSaver write the upload and reply "ok".
 */
package com.vellelia.oa.pageoffice.controller;

import com.vellelia.oa.util.CommonSessionUtils;
import com.vellelia.oa.util.FileUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.zhuozhengsoft.pageoffice.FileSaver;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class SaveFilePage {
	public final static String CONTROLLER_NAME = "saveFilePage";
	public final static String CONTROLLER_URI = "/oa/pageoffice/saveFilePage";

	@RequestMapping(value = "/oa/pageoffice/saveFilePage", method = RequestMethod.POST)
	public void saveFilePage(HttpServletRequest request, HttpServletResponse response,
			@CookieValue(value = "clientID", defaultValue = "") String clientId,
			@RequestParam(value = "filePath", defaultValue = "") String filePath)throws Throwable {
		CommonSessionUtils.runWithContext(clientId, (ctx) -> saveFilePage(ctx, request, response, filePath));
	}

	private Boolean saveFilePage(DefaultContext ctx, HttpServletRequest request, HttpServletResponse response,
			String filePath) throws Throwable {
		filePath = filePath.replaceAll("\\\\", "/");
		String dataPath = FileUtil.getAttachDataPath(ctx);
		// After the slashes are normalised, filePath "a\b\doc.docx" gives the target dataPath +
		// "/a/b/doc.docx".
		String openFilePath = dataPath + "/" + filePath;
		// The check runs before any directory is created or any byte is written.
		checkInsideDataPath(dataPath + "/", openFilePath);
		FileSaver fs = new FileSaver(request, response);
		File file = new File(openFilePath);
		File parentFile = file.getParentFile();
		// Parent directories are created first, so a save into a folder that does not yet exist
		// can still be written.
		if (!parentFile.isDirectory()) {
			parentFile.mkdirs();
		}
		fs.saveToFile(openFilePath);
		// The custom result "ok" is returned to the editor as the save's answer, and close then
		// ends the response.
		fs.setCustomSaveResult("ok");
		fs.close();
		return true;
	}

	private static void checkInsideDataPath(String dataPath, String path) {
		Path base = Paths.get(dataPath).toAbsolutePath().normalize();
		if (!Paths.get(path).toAbsolutePath().normalize().startsWith(base)) {
			throw new IllegalArgumentException("Invalid file path: " + path);
		}
	}
}
