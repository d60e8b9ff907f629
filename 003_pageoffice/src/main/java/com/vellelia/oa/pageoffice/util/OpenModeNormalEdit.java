/*
 * Gives normal-edit modes for Word, Excel and PowerPoint; static methods hide rather than
 * override, so the inherited getOpenModeType keeps the read-only modes.
 */
package com.vellelia.oa.pageoffice.util;

import com.zhuozhengsoft.pageoffice.OpenModeType;

public class OpenModeNormalEdit  extends OpenModeReadOnly {

	public static OpenModeType getDocModeType(){
		return OpenModeType.docNormalEdit;
	}
	
	public static OpenModeType getXlsModeType(){
		return OpenModeType.xlsNormalEdit;
	}
	
	public static OpenModeType getPptModeType(){
		return OpenModeType.pptNormalEdit;
	}
}
