/*
 * Contract for the worker behind a deflater: it is configured by init and receives sources through
 * appendSource. For each source, appendSource returns a Runnable paired with that source's
 * progress object, and done closes out the run.
 */
package com.ur.polyscope.persistence.impl.compressed.deflaterrunners;

import com.ur.polyscope.persistence.compressed.DeflaterConfiguration;
import com.ur.polyscope.persistence.compressed.DeflaterSource;
import com.ur.polyscope.persistence.impl.compressed.DeflateProgressImpl;

public interface DeflaterRunner {
    DeflaterRunner init(DeflaterConfiguration configuration);
    void done();
    Runnable appendSource(DeflateProgressImpl deflateProgress, DeflaterSource source);

    /**
     * No-op runner that the factory uses for every type other than ZIP; its Runnable does nothing
     * and leaves the progress untouched.
     */
    class Template implements DeflaterRunner {
        @Override public DeflaterRunner init(DeflaterConfiguration configuration) { return this; }
        @Override public void done() {}
        @Override public Runnable appendSource(DeflateProgressImpl deflateProgress, DeflaterSource source) {
            return new Runnable() {
                @Override public void run() {}
            };
        }
    }
}
