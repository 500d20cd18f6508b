/*
 * Stand-in for the maker's platform library, which no registry serves: the platform's base bundle activator.
 * The real one does the platform's own bookkeeping on start; this one does nothing beyond being a BundleActivator.
 */
package com.ur.polyscope.platform.api;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public abstract class AbstractGenerationBundleActivator implements BundleActivator {
    @Override
    public void start(BundleContext bundleContext) {
    }
}
