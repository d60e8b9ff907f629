/*
 * Gives static access to the designer settings. The first call fetches the DesignerConfig bean
 * from the Spring context and caches it in a static field, which the setter can replace.
 */
package com.vellelia.oa.workflow.designer.cfg;

import com.vellelia.oa.cfg.OaConfigManager;
import com.vellelia.oa.workflow.designer.DesignerContextBean;

public class DesignerConfigManager extends OaConfigManager {

  private static DesignerConfig designerConfig;

  public static DesignerConfig getDesignerConfig() {
    if (null == designerConfig) {
      designerConfig = DesignerContextBean.getBean(DesignerConfig.class);
    }
    return designerConfig;
  }

  public static void setDesignerConfig(DesignerConfig designerConfig) {
    DesignerConfigManager.designerConfig = designerConfig;
  }
}
