// Stand-in for the host platform: collects the solution folders that configers add.
package com.vellelia.distro.tech.bootsupport.starter.api.ctx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConfigerContext {
    private final List<String> solutionLocations = new ArrayList<>();

    public void addSolution(String name, Class<?> resolverFactory, String[] locations) {
        solutionLocations.addAll(Arrays.asList(locations));
    }

    public List<String> getSolutionLocations() {
        return solutionLocations;
    }
}
