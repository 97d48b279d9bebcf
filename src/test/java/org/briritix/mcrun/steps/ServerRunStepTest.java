/*
 * Checks ServerRunStep's command line by having it launch this class's main instead of a real
 * server jar.
 */
package org.briritix.mcrun.steps;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.maven.plugin.logging.SystemStreamLog;
import org.briritix.mcrun.config.ServerRunStepConfig;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerRunStepTest {

    @TempDir
    Path dir;

    /**
     * Writes its arguments to args.txt in the working directory, so finding the file in dir means
     * the process ran there.
     */
    public static void main(final String[] args) throws Exception {
        Files.writeString(Path.of("args.txt"), String.join(" ", args));
    }

    @Test
    void startsServerJarWithPort() throws Exception {
        // These JVM arguments come before "-jar", so java starts this class and passes the rest as
        // program arguments.
        var jvmArgs = List.of("-cp", System.getProperty("java.class.path"), ServerRunStepTest.class.getName());
        new ServerRunStep(new SystemStreamLog(), new ServerRunStepConfig(dir.toFile(), "server.jar", "64M", "32M", false, 5005, jvmArgs, 25566)).run();
        // Expected order: jar, then --nogui, then --port with the configured number.
        assertEquals("-jar server.jar --nogui --port 25566", Files.readString(dir.resolve("args.txt")));
    }
}
