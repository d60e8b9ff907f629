// Stand-in for the host platform: boot: reads the solutions named by yigo.solutions and those that configers add, wraps the
// DataSource into each session, and after start registers the ServiceLoader-listed wrappers and formulas and runs
// every YigoAdditionalInitiator.
package com.vellelia.distro.tech.bootsupport.starter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ServiceLoader;

import javax.sql.DataSource;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;

import com.vellelia.distro.tech.bootsupport.starter.api.YigoAdditionalInitiator;
import com.vellelia.distro.tech.bootsupport.starter.api.YigoRawConfiger;
import com.vellelia.distro.tech.bootsupport.starter.api.ctx.ConfigerContext;
import com.vellelia.distro.tech.yigosupport.extension.BaseStaticWrapperMidFuncRegistryService;
import com.vellelia.distro.tech.yigosupport.extension.intf.IExtServiceWrapperService;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.SolutionMetaFactory;
import com.vellelia.yigo.struct.env.Env;

@Configuration
public class YigoAutoConfiguration {
    @Bean
    public IMetaFactory yigoMetaFactory(Environment environment,
            ObjectProvider<YigoRawConfiger> configers) throws Exception {
        List<String> locations = new ArrayList<>(Binder.get(environment)
                .bind("yigo.solutions", Bindable.listOf(String.class)).orElse(Collections.emptyList()));
        ConfigerContext configerContext = new ConfigerContext();
        configers.orderedStream().forEach(c -> c.prepare(configerContext));
        locations.addAll(configerContext.getSolutionLocations());
        return new SolutionMetaFactory(locations);
    }

    @Bean
    public YigoServlet yigoServlet(IMetaFactory metaFactory, DataSource dataSource) {
        return new YigoServlet(metaFactory, dataSource);
    }

    @Bean
    public ApplicationRunner yigoStart(IMetaFactory metaFactory, DataSource dataSource,
            ObjectProvider<YigoAdditionalInitiator> initiators) {
        return args -> {
            for (IExtServiceWrapperService service : ServiceLoader.load(IExtServiceWrapperService.class)) {
                YigoRuntime.registerStaticMethods(YigoRuntime.EXT_SERVICES, service.getServicePrefix() + "_", service.getWrappers());
            }
            for (BaseStaticWrapperMidFuncRegistryService registry : ServiceLoader.load(BaseStaticWrapperMidFuncRegistryService.class)) {
                registry.register();
            }
            for (YigoAdditionalInitiator initiator : initiators) {
                try {
                    YigoRuntime.run(new MidVE(metaFactory, new Env(), dataSource), context -> {
                        initiator.init(context);
                        return null;
                    });
                } catch (RuntimeException e) {
                    throw e;
                } catch (Throwable t) {
                    throw new IllegalStateException(t);
                }
            }
        };
    }
}
