/*
 * Lists bookmark names with Apache POI. It uses the XML reader when the lower-cased suffix equals
 * OFFICE_POSTFIX_DOCX and the binary reader for any other name.
 */
package com.vellelia.oa.pageoffice.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import com.vellelia.oa.util.FileUtil;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Bookmarks;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

public class WordUtil {

	private static final String W_NS = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

	/**
	 * Names of the bookmarks in a Word file (.docx, else the binary .doc format), in document order.
	 */
	public static List<String> getBookmarks(String path) throws Exception {
		List<String> list = new ArrayList<>();
		try (InputStream in = new FileInputStream(path)) {
			if (PageOfficeConstant.OFFICE_POSTFIX_DOCX.equals(FileUtil.getPostFix(path))) {
				try (XWPFDocument doc = new XWPFDocument(in)) {
					// The XPath query finds every w:bookmarkStart at any depth of the main
					// document part.
					XmlObject[] starts = doc.getDocument().selectPath("declare namespace w='" + W_NS + "' .//w:bookmarkStart");
					for (XmlObject start : starts) {
						try (XmlCursor cursor = start.newCursor()) {
							// The name attribute sits in the same namespace; each cursor is closed
							// after use.
							list.add(cursor.getAttributeText(new QName(W_NS, "name")));
						}
					}
				}
			} else {
				// A name with any other suffix is parsed as the binary format, which fails if the
				// file is not one.
				try (HWPFDocument doc = new HWPFDocument(in)) {
					Bookmarks bookmarks = doc.getBookmarks();
					for (int i = 0; i < bookmarks.getBookmarksCount(); i++) {
						list.add(bookmarks.getBookmark(i).getName());
					}
				}
			}
		}
		return list;
	}
}
