/*
 * Immutable settings for the run step; port may be null when not configured.
 */
package org.briritix.mcrun.config;

import java.io.File;
import java.util.List;

public record ServerRunStepConfig(File serverDirectory, String serverJarName, String maxMemory, String minMemory, boolean remoteDebug, int debugPort, List<String> jvmArgs, Integer port) {
}
