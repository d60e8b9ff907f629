/*
 * Holds the string keys shared by the PageOffice module: prefixes, the two open-file-type
 * settings, dotted Office suffixes and a few names. It extends OaConstant, so the inherited
 * constants can also be reached through this class.
 */
package com.vellelia.oa.pageoffice.util;

import com.vellelia.oa.util.OaConstant;

public class PageOfficeConstant extends OaConstant{

	public static final String PAGE_OFFICE_PREFIX = "pageoffice";
	public static final String PAGE_OFFICE_CONTROLLER_PREFIX = "/oa/pageoffice";
	public static final String PAGE_OFFICE_WORD_PO = "PO_";
	/**
	 * getOpenFilePath compares the configured type against "web" only; any other value, "local" or
	 * not, takes the local file path.
	 */
	public static final String OPEN_FILE_TYPE_WEB = "web";
	public static final String OPEN_FILE_TYPE_LOCAL = "local";
	
	//office 的后缀
	
	public static final String OFFICE_POSTFIX_DOC = ".doc";
	public static final String OFFICE_POSTFIX_DOCX =".docx";
	public static final String OFFICE_POSTFIX_RTF = ".rtf";
	public static final String OFFICE_POSTFIX_WPS = ".wps";
	
	
	public static final String OFFICE_POSTFIX_XLS = ".xls";
	public static final String OFFICE_POSTFIX_XLSX =".xlsx";
	
	public static final String OFFICE_POSTFIX_PPT = ".ppt";
	public static final String OFFICE_POSTFIX_PPTX = ".pptx";
	
	public static final String OFFICE_POSTFIX_VSD = ".vsd";
	public static final String OFFICE_POSTFIX_VSDX = ".vsdx";
	
	public static final String OFFICE_POSTFIX_MPP = ".mpp";
	public static final String OFFICE_POSTFIX_MPPX = ".mppx";
	
	
	/**
	 * These suffixes are not in the switch in OpenModeReadOnly, so PDF and text files get a null
	 * mode.
	 */
	public static final String OFFICE_POSTFIX_PDF = ".pdf";
	public static final String OFFICE_POSTFIX_TXT = ".txt";
	
	public static final String WORD_TO_PDF_YIGO = "WordToPdfYigo";
	
	public static final String INFO_HTML = "info.html";
}
