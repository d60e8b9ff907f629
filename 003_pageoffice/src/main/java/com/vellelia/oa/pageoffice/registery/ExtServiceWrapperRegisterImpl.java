/*
 * Supplies the service prefix and the list of wrapper classes to the extension service mechanism;
 * the list names the same three classes as FormulaRegistryMidService, so a new formula class goes
 * in both.
 */
package com.vellelia.oa.pageoffice.registery;

import com.vellelia.distro.tech.yigosupport.extension.base.IExtServiceWrapper;
import com.vellelia.distro.tech.yigosupport.extension.intf.IExtServiceWrapperService;
import com.vellelia.oa.pageoffice.formula.ElectronicSeal;
import com.vellelia.oa.pageoffice.formula.FileMakerPDF;
import com.vellelia.oa.pageoffice.formula.PreviewAttchment;

public class ExtServiceWrapperRegisterImpl implements IExtServiceWrapperService
{

	@Override
	public String getServicePrefix()
	{

		return "pageoffice";
	}

	@Override
	public Class<? extends IExtServiceWrapper>[] getWrappers()
	{

		return new Class[] { PreviewAttchment.class, FileMakerPDF.class,ElectronicSeal.class};
	}

}
