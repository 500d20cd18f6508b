/*
 * When the bundle starts, the base activator's start runs first. Then an XStream-backed factory
 * becomes the global serialization factory in SerializationFacade, and a ServicesBinder is
 * registered in the OSGi service registry. Stopping does nothing.
 */
package com.ur.polyscope.persistence.impl;

import com.ur.injection.ServicesBinder;
import com.ur.polyscope.persistence.SerializationFacade;
import com.ur.polyscope.platform.api.AbstractGenerationBundleActivator;

import org.osgi.framework.BundleContext;

public class Activator extends AbstractGenerationBundleActivator {
    public void start(BundleContext bundleContext) {
        super.start(bundleContext);

        SerializationFacade.setSerializationFactory(new XStreamSerializationFactory());
        bundleContext.registerService(ServicesBinder.class, new ServiceBinderImpl(), null);
    }

    public void stop(BundleContext bundleContext) {
    }
}
