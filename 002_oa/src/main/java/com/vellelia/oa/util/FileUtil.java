package com.vellelia.oa.util;

import com.vellelia.oa.CommonContextBean;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class FileUtil {

	/** Setting that names the attachment data folder; by default data/attach under the working directory. */
	public static final String ATTACH_DATA_PATH = "oa.attach-data-path";

	/**
	 * 文件后缀(小写, 含点): "a/b.DOCX" gives ".docx"; "" when the name has none.
	 */
	public static String getPostFix(String fileName) {
		String name = new File(fileName.replace('\\', '/')).getName();
		int index = name.lastIndexOf('.');
		return index < 0 ? "" : name.substring(index).toLowerCase(Locale.ROOT);
	}

	/**
	 * UTF-8 URL encoding; a space becomes %20, so the value fits a query and a path segment alike.
	 */
	public static String encode(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
	}

	/**
	 * Encodes each segment of a path and keeps its slashes.
	 */
	public static String encodePath(String path) throws UnsupportedEncodingException {
		String[] parts = path.replace('\\', '/').split("/", -1);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			sb.append(i == 0 ? "" : "/").append(encode(parts[i]));
		}
		return sb.toString();
	}

	/**
	 * 附件数据路径: the absolute folder named by oa.attach-data-path.
	 */
	public static String getAttachDataPath(DefaultContext context) {
		String path = CommonContextBean.getProperty(ATTACH_DATA_PATH, String.class, "data/attach");
		return new File(path).getAbsolutePath().replace('\\', '/');
	}
}
