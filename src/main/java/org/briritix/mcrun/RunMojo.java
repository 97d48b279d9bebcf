/*
 * Maven goal "run" that first installs a server into serverDirectory through ServerInstallStep and
 * then starts it through ServerRunStep, each step fed an immutable config record built from this
 * mojo's parameters. The install must finish before the run step is created, and a
 * StepExecutionException from either step ends the goal as a MojoExecutionException.
 */
package org.briritix.mcrun;

import java.io.File;
import java.util.List;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.briritix.mcrun.config.ServerInstallConfig;
import org.briritix.mcrun.config.ServerRunStepConfig;
import org.briritix.mcrun.steps.ServerInstallStep;
import org.briritix.mcrun.steps.ServerRunStep;
import org.briritix.mcrun.steps.StepExecutionException;

@Mojo(name = "run")
public class RunMojo extends AbstractMojo {

    @Parameter(defaultValue = "${project.build.directory}/server")
    private File serverDirectory;
    @Parameter(defaultValue = "${project.build.directory}/${project.build.finalName}.jar")
    private File pluginJar;
    @Parameter(defaultValue = "paper")
    private String serverSoftware;
    @Parameter(defaultValue = "server.jar")
    private String serverJarName;
    /**
     * Required, so Maven fails the build before execute when no version is configured.
     */
    @Parameter(required = true)
    private String mcVersion;
    /**
     * Primitive, so it is false unless set in the plugin configuration.
     */
    @Parameter
    private boolean acceptEula;
    @Parameter(defaultValue = "2G")
    private String maxMemory;
    @Parameter(defaultValue = "1G")
    private String minMemory;
    @Parameter
    private boolean remoteDebug;
    @Parameter(defaultValue = "5005")
    private int debugPort;
    /**
     * Empty immutable list when not configured, so the run step never gets null from this field.
     */
    @Parameter
    private List<String> jvmArgs = List.of();
    /**
     * Boxed so that an unset port stays null and can be told apart from any configured number.
     */
    @Parameter
    private Integer port;

    @Override
    public void execute() throws MojoExecutionException {
        try {
            // Completes before the run step below is built, so that step starts from the jar this
            // step places at serverJarName.
            new ServerInstallStep(getLog(), new ServerInstallConfig(serverDirectory, pluginJar, serverSoftware, serverJarName, mcVersion, acceptEula)).run();
            new ServerRunStep(getLog(), new ServerRunStepConfig(serverDirectory, serverJarName, maxMemory, minMemory, remoteDebug, debugPort, jvmArgs, port)).run();
        } catch (StepExecutionException e) {
            // The step's message becomes the build error, and the step exception is kept as the
            // cause.
            throw new MojoExecutionException(e.getMessage(), e);
        }
    }
}
