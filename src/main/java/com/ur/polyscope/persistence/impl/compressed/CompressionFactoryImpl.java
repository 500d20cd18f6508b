/*
 * Builds the compression objects: fresh configurations and sources, deflaters bound to a runner
 * chosen by compression type, and a composite that merges several progress reports. getDeflater
 * copies the caller's configuration into a new one and initialises the runner with that copy. It
 * then hands both the copy and the runner to DeflaterImpl, so the runner and the deflater share
 * one configuration object.
 */
package com.ur.polyscope.persistence.impl.compressed;

import com.ur.polyscope.persistence.compressed.CompressionFactory;
import com.ur.polyscope.persistence.compressed.DeflateProgress;
import com.ur.polyscope.persistence.compressed.Deflater;
import com.ur.polyscope.persistence.compressed.DeflaterConfiguration;
import com.ur.polyscope.persistence.compressed.DeflaterSource;
import com.ur.polyscope.persistence.impl.compressed.deflaterrunners.DeflaterRunner;
import com.ur.polyscope.persistence.impl.compressed.deflaterrunners.ZipDeflaterRunner;

import java.util.List;

public class CompressionFactoryImpl implements CompressionFactory
{
    @Override
    public DeflaterConfiguration getDeflaterConfiguration()
    {
        return new DeflaterConfigurationImpl();
    }

    @Override
    public DeflaterSource getDeflaterSource()
    {
        return new DeflaterSourceImpl();
    }

    @Override
    public Deflater getDeflater(DeflaterConfiguration configuration)
    {
        // Copying the fields means later setter calls on the caller's configuration do not reach
        // this deflater; the output stream is passed across as the same reference.
        DeflaterConfiguration copyConfiguration = getDeflaterConfiguration()
                .setCompressionLevel(configuration.getCompressionLevel())
                .setCompressionType(configuration.getCompressionType())
                .setIsSynchronous(configuration.isSynchronous())
                .setOutputStream(configuration.getOutputStream());

        DeflaterRunner deflaterRunner;
        // ZIP gets a real runner; every other type falls to the Template, whose methods do
        // nothing.
        switch (configuration.getCompressionType())
        {
            case ZIP:
                deflaterRunner = new ZipDeflaterRunner();
                break;
            default:
                deflaterRunner = new DeflaterRunner.Template();
                break;
        }

        // The runner is initialised with the copy rather than the caller's configuration, so it
        // sees the same settings the deflater is built with.
        deflaterRunner.init(copyConfiguration);

        return new DeflaterImpl(copyConfiguration, deflaterRunner);
    }


    @Override
    public DeflateProgress compositeDeflateProgress(List<DeflateProgress> dpList)
    {
        DeflateProgressComposite compound = new DeflateProgressComposite();
        for (DeflateProgress progress : dpList) {
            compound.addDeflateProgress(progress);
        }
        return compound;
    }

}
