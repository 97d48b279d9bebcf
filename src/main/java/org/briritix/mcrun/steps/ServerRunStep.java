/*
 * Launches the server as a child java process, building its command line from the step config and
 * blocking the build until that process exits.
 */
package org.briritix.mcrun.steps;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.maven.plugin.logging.Log;
import org.briritix.mcrun.config.ServerRunStepConfig;

public class ServerRunStep extends Step<ServerRunStepConfig> {

    public ServerRunStep(final Log log, final ServerRunStepConfig config) {
        super(log, config);
    }

    @Override
    public void run() throws StepExecutionException {
        startServerProcess();
    }

    private List<String> buildCommand() {
        var cmd = new ArrayList<String>();
        cmd.add("java");
        cmd.add("-Xmx" + getConfig().maxMemory());
        cmd.add("-Xms" + getConfig().minMemory());

        // Debugging is added only when it is enabled and the port is positive; with port 5005 this
        // yields address=*:5005, and suspend=n lets the server start without waiting for a
        // debugger.
        if (getConfig().remoteDebug() && getConfig().debugPort() > 0) {
            cmd.add(String.format("-agentlib:jdwp=transport=dt_socket,server=y,suspend=n,address=*:%d", getConfig().debugPort()));
        }

        // Extra JVM args come after the memory flags and before -jar, so the JVM reads them rather
        // than the server.
        cmd.addAll(getConfig().jvmArgs());

        cmd.add("-jar");
        cmd.add(getConfig().serverJarName());
        cmd.add("--nogui");

        if (getConfig().port() != null) {
            cmd.add("--port");
            cmd.add(String.valueOf(getConfig().port()));
        }
        return cmd;
    }

    private void startServerProcess() throws StepExecutionException {
        var command = buildCommand();
        getLog().info("Starting server with command: " + String.join(" ", command));
        var pb = new ProcessBuilder(command);
        // The jar name is resolved against this working directory, and inheritIO routes the server
        // console through Maven's.
        pb.directory(getConfig().serverDirectory());
        pb.inheritIO();

        try {
            var process = pb.start();
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            throw new StepExecutionException("Failed to start server: " + e.getMessage(), e);
        }
    }
}
