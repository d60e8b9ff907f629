// Stand-in for the host platform: reads solutions from Spring resource locations.
package com.vellelia.distro.tech.bootsupport.starter.deployment;

public class SpringResourceMultiSolutionMetaResolverFactory {
    public static String[] buildParas(String... locations) {
        return locations;
    }
}
