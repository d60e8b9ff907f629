/*
 * Maps a file name's extension to a PageOffice open mode and returns null for blank names and
 * unlisted extensions, which PreviewAttchment treats as not openable through PageOffice.
 */
package com.vellelia.oa.pageoffice.util;

import com.vellelia.oa.util.FileUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.zhuozhengsoft.pageoffice.OpenModeType;

public class OpenModeReadOnly {

	public static OpenModeType getOpenModeType(String fileName) {
		OpenModeType openModeType = null;
		if (!StringUtil.isBlankOrNull(fileName)) {
			String extType = FileUtil.getPostFix(fileName);
			// The case labels carry the leading dot, so a match needs getPostFix to return the
			// suffix in that form, e.g. ".docx"; the string comparison is case-sensitive.
			switch (extType) {
			case PageOfficeConstant.OFFICE_POSTFIX_DOC:
			case PageOfficeConstant.OFFICE_POSTFIX_DOCX:
			case PageOfficeConstant.OFFICE_POSTFIX_RTF:
			case PageOfficeConstant.OFFICE_POSTFIX_WPS:
				openModeType = OpenModeReadOnly.getDocModeType();
				break;
			case PageOfficeConstant.OFFICE_POSTFIX_XLS:
			case PageOfficeConstant.OFFICE_POSTFIX_XLSX:
				openModeType = OpenModeReadOnly.getXlsModeType();
				break;
			case PageOfficeConstant.OFFICE_POSTFIX_PPT:
			case PageOfficeConstant.OFFICE_POSTFIX_PPTX:
				openModeType = OpenModeReadOnly.getPptModeType();
				break;
			// Visio and Project files get normal-edit modes from their helpers, unlike the
			// read-only modes used for the other groups.
			case PageOfficeConstant.OFFICE_POSTFIX_VSD:
			case PageOfficeConstant.OFFICE_POSTFIX_VSDX:
				openModeType = OpenModeReadOnly.getVsdModeType();

				break;
			case PageOfficeConstant.OFFICE_POSTFIX_MPP:
			case PageOfficeConstant.OFFICE_POSTFIX_MPPX:
				openModeType = OpenModeReadOnly.getMppModeType();
				break;

			default:
				openModeType = null;

			}
		}
		return openModeType;
	}

	/**
	 * The switch calls this by class name, so a subclass cannot change the result by declaring a
	 * method with the same name.
	 */
	public static OpenModeType getDocModeType() {
		return OpenModeType.docReadOnly;
	}

	public static OpenModeType getXlsModeType() {
		return OpenModeType.xlsReadOnly;
	}

	public static OpenModeType getPptModeType() {
		return OpenModeType.pptReadOnly;
	}

	public static OpenModeType getVsdModeType() {
		return OpenModeType.vsdNormalEdit;
	}

	public static OpenModeType getMppModeType() {

		return OpenModeType.mppNormalEdit;
	}
}
