/*
 * Base for build steps: it holds a Maven log and a typed config given at construction, which
 * subclasses read through the protected getters inside run().
 */
package org.briritix.mcrun.steps;

import org.apache.maven.plugin.logging.Log;

public abstract class Step<T> {

    private final Log log;
    private final T config;

    public Step(final Log log, final T config) {
        this.log = log;
        this.config = config;
    }

    public abstract void run() throws StepExecutionException;

    protected Log getLog() {
        return log;
    }

    protected T getConfig() {
        return config;
    }
}
