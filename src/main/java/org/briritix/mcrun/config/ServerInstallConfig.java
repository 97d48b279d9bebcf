/*
 * Immutable settings for the install step, built by RunMojo from its parameters.
 */
package org.briritix.mcrun.config;

import java.io.File;

public record ServerInstallConfig(File serverDirectory, File pluginJar, String serverSoftware, String serverJarName, String mcVersion, boolean acceptEula) {
}
