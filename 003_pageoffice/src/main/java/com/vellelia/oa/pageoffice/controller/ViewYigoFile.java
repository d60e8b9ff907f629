/*
 * Both endpoints run the file lookup inside the session named by the clientID cookie, so a request
 * without a known session is refused before any file is read. serve then canonicalises the
 * attachment folder and the requested path. It answers 403 outside the folder, 404 when there is
 * no regular file, and the file body otherwise.
 */
package com.vellelia.oa.pageoffice.controller;

import com.vellelia.oa.util.CommonSessionUtils;
import com.vellelia.oa.util.FileUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;

import org.springframework.core.io.FileSystemResource;
import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.MediaTypeFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Serves the attachment files that PreviewAttchment and PageOfficeUtil link to: /oa/viewYigoFile shows a file
 * (by query filePath or by the path after the prefix), /oa/downloadYigoFile sends it as a download. A path is
 * taken as given when absolute, else under the attachment data folder; only files inside that folder are served.
 */
@RestController
public class ViewYigoFile {
	public static final String VIEW_URI = "/oa/viewYigoFile";
	public static final String DOWNLOAD_URI = "/oa/downloadYigoFile";

	@RequestMapping(value = {VIEW_URI, VIEW_URI + "/**"}, method = RequestMethod.GET)
	public ResponseEntity<?> viewYigoFile(HttpServletRequest request,
			@CookieValue(value = "clientID", defaultValue = "") String clientId,
			@RequestParam(value = "filePath", required = false) String filePath) throws Throwable {
		if (filePath == null) {
			// Drops the servlet context path so the offset below lines up with the mapping.
			String uri = request.getRequestURI().substring(request.getContextPath().length());
			// Skips the prefix and its slash, clamped so the bare prefix yields an empty path. '+'
			// becomes %2B first so decoding keeps a literal plus instead of a space.
			filePath = URLDecoder.decode(uri.substring(Math.min(uri.length(), VIEW_URI.length() + 1)).replace("+", "%2B"), "UTF-8");
		}
		String path = filePath;
		return (ResponseEntity<?>) CommonSessionUtils.runWithContext(clientId, c -> serve(c, path, false));
	}

	@RequestMapping(value = DOWNLOAD_URI, method = RequestMethod.GET)
	public ResponseEntity<?> downloadYigoFile(@CookieValue(value = "clientID", defaultValue = "") String clientId,
			@RequestParam(value = "filePath", defaultValue = "") String filePath) throws Throwable {
		return (ResponseEntity<?>) CommonSessionUtils.runWithContext(clientId, c -> serve(c, filePath, true));
	}

	private static ResponseEntity<?> serve(DefaultContext context, String filePath, boolean download) throws Throwable {
		// Canonical forms resolve '..' and symbolic links, so the check below compares real
		// locations.
		File base = new File(FileUtil.getAttachDataPath(context)).getCanonicalFile();
		File file = new File(filePath);
		// A relative "../x" under /d/attach turns into /d/x and is refused below.
		file = (file.isAbsolute() ? file : new File(base, filePath)).getCanonicalFile();
		// Path.startsWith matches whole name elements, so /d/attach2 is not taken as inside
		// /d/attach.
		if (!file.toPath().startsWith(base.toPath())) {
			return ResponseEntity.status(HttpStatus.FORBIDDEN).build();
		}
		if (!file.isFile()) {
			return ResponseEntity.notFound().build();
		}
		ContentDisposition disposition = ContentDisposition.builder(download ? "attachment" : "inline")
				.filename(file.getName(), StandardCharsets.UTF_8).build();
		// Inline views guess the type from the extension so the browser can render the file.
		// Downloads always use octet-stream.
		MediaType type = download ? MediaType.APPLICATION_OCTET_STREAM
				: MediaTypeFactory.getMediaType(file.getName()).orElse(MediaType.APPLICATION_OCTET_STREAM);
		return ResponseEntity.ok().contentType(type).header(HttpHeaders.CONTENT_DISPOSITION, disposition.toString())
				.body(new FileSystemResource(file));
	}
}
