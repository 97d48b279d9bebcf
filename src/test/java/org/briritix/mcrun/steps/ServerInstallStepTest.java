/*
 * Exercises ServerInstallStep without a network. It lays out a fake download API as plain files
 * under a temp directory and points mcrun.downloadApi at it with a file: URI. It then checks that
 * the plugin was copied into plugins, the jar was downloaded, and the EULA file was rewritten.
 */
package org.briritix.mcrun.steps;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.maven.plugin.logging.SystemStreamLog;
import org.briritix.mcrun.config.ServerInstallConfig;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerInstallStepTest {

    @TempDir
    Path dir;

    @Test
    void copiesPluginDownloadsJarAndAcceptsEula() throws Exception {
        // Mirrors the path the downloader builds after the base "api/":
        // v3/projects/paper/versions/1.21.4/builds/latest.
        var builds = Files.createDirectories(dir.resolve("api/v3/projects/paper/versions/1.21.4/builds"));
        var jar = Files.writeString(dir.resolve("paper.jar"), "server");
        // The JSON points at paper.jar's file: URI, so the second request reads the text "server".
        Files.writeString(builds.resolve("latest"), "{\"downloads\":{\"server:default\":{\"url\":\"" + jar.toUri() + "\"}}}");
        var plugin = Files.writeString(dir.resolve("plugin.jar"), "plugin");
        // The system property is JVM-wide and stays set for any later test in the same run. toUri
        // of a directory ends with the slash the downloader needs.
        System.setProperty("mcrun.downloadApi", dir.resolve("api").toUri().toString());
        var server = dir.resolve("server");
        // A prior eula=false proves the step overwrites the file instead of only creating it.
        Files.writeString(Files.createDirectories(server).resolve("eula.txt"), "eula=false");
        new ServerInstallStep(new SystemStreamLog(), new ServerInstallConfig(server.toFile(), plugin.toFile(), "paper", "server.jar", "1.21.4", true)).run();
        assertEquals("plugin", Files.readString(server.resolve("plugins/plugin.jar")));
        assertEquals("server", Files.readString(server.resolve("server.jar")));
        assertEquals("eula=true\n", Files.readString(server.resolve("eula.txt")));
    }
}
