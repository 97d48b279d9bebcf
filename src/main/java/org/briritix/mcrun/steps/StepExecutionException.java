/*
 * Checked exception the steps raise; RunMojo rethrows it as MojoExecutionException.
 */
package org.briritix.mcrun.steps;

public class StepExecutionException extends Exception {

    public StepExecutionException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
