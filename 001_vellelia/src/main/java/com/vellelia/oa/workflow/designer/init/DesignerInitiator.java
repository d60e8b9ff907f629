/*
 * Registers the online workflow designer service once the platform calls init at startup. It
 * builds a DesignerFunctionService and passes it, with its description text, to
 * MetaUtil.regExtSysService, logging before and after the registration.
 */
package com.vellelia.oa.workflow.designer.init;

import com.vellelia.distro.tech.bootsupport.starter.api.YigoAdditionalInitiator;
import com.vellelia.oa.util.MetaUtil;
import com.vellelia.oa.workflow.designer.service.DesignerFunctionService;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 流程在线设计组件初始化类
 */
@Component
public class DesignerInitiator
		implements YigoAdditionalInitiator {

	private static final Logger logger = LoggerFactory.getLogger(DesignerInitiator.class);

	@Override
	public void init(DefaultContext context) {
		try {
			logger.info("流程在线设计组件初始化开始。");
			String serviceDesc = "流程在线设计服务";
			logger.info(serviceDesc + "注册开始。");
			GeneralService<DefaultContext> generalService = new DesignerFunctionService();
			MetaUtil.regExtSysService(context, generalService, serviceDesc);
			logger.info(serviceDesc + "注册完成。");
			logger.info("流程在线设计组件初始化完成。");
		} catch (Throwable e) {
			// Any Throwable, checked ones included, is wrapped in a RuntimeException so a failed
			// registration stops init instead of being swallowed.
			throw new RuntimeException(e);
		}
	}

}
