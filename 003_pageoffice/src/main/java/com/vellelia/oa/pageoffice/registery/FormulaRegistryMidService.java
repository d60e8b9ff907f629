/*
 * Gives the base registry service the formula prefix and the wrapper classes to register as
 * mid-tier formulas; the class list must be kept in step with the one in
 * ExtServiceWrapperRegisterImpl.
 */
package com.vellelia.oa.pageoffice.registery;

import com.vellelia.distro.tech.yigosupport.extension.BaseStaticWrapperMidFuncRegistryService;
import com.vellelia.oa.pageoffice.formula.ElectronicSeal;
import com.vellelia.oa.pageoffice.formula.FileMakerPDF;
import com.vellelia.oa.pageoffice.formula.PreviewAttchment;

public class FormulaRegistryMidService
	extends BaseStaticWrapperMidFuncRegistryService 
{

	@Override
    protected String getFormulaPrefix()	
	{
		return "com.vellelia.oa.pageoffice";
	}

	@Override
    protected Class<?>[] getWrappers()
	{
		return new Class<?>[]
		    {
				PreviewAttchment.class,FileMakerPDF.class,ElectronicSeal.class
		    };		
	}
}
