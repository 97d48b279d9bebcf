/*
 * Prepares a server directory before launch. It copies the plugin jar into the directory's plugins
 * folder, has a downloader built from the configured server software fetch the server jar, then
 * optionally writes an EULA acceptance file. Each stage wraps its checked failure in
 * StepExecutionException, so the first failure stops the stages after it.
 */
package org.briritix.mcrun.steps;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.maven.plugin.logging.Log;
import org.briritix.mcrun.config.ServerInstallConfig;
import org.briritix.mcrun.downloader.ServerJarDownloadException;
import org.briritix.mcrun.downloader.ServerJarDownloader;

public class ServerInstallStep extends Step<ServerInstallConfig> {

    public ServerInstallStep(final Log log, final ServerInstallConfig config) {
        super(log, config);
    }

    @Override
    public void run() throws StepExecutionException {
        // Copy plugin to server directory
        copyPlugin();

        // Download server jar
        downloadServerJar();

        // Accept eula if configured
        acceptEula();
    }

    private void copyPlugin() throws StepExecutionException {
        var pluginsDir = new File(getConfig().serverDirectory(), "plugins");
        pluginsDir.mkdirs();
        try {
            // The copy keeps the jar's own file name, and REPLACE_EXISTING lets repeated runs
            // overwrite an earlier copy instead of failing with FileAlreadyExistsException.
            Files.copy(getConfig().pluginJar().toPath(), new File(pluginsDir, getConfig().pluginJar().getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new StepExecutionException("Failed to copy plugin jar file: " + getConfig().pluginJar().getAbsolutePath(), e);
        }
    }

    private void downloadServerJar() throws StepExecutionException {
        try {
            // Download errors come back as ServerJarDownloadException and are rewrapped, so run()
            // reports only one exception type.
            var jarDownloader = ServerJarDownloader.forServerSoftware(getConfig().serverSoftware())
                    .withLog(getLog())
                    .withServerDirectory(getConfig().serverDirectory())
                    .withServerJarName(getConfig().serverJarName())
                    .withMcVersion(getConfig().mcVersion())
                    .build();
            jarDownloader.run();
        } catch (ServerJarDownloadException e) {
            throw new StepExecutionException("Failed to download server jar", e);
        }
    }

    private void acceptEula() throws StepExecutionException {
        // When acceptance is off, eula.txt is neither read nor created.
        if (!getConfig().acceptEula()) {
            return;
        }

        File eula = new File(getConfig().serverDirectory(), "eula.txt");
        try {
            // An existing file that already contains eula=true is left as is; any other existing
            // content is replaced entirely, since writeString truncates by default.
            if (eula.exists() && Files.readString(eula.toPath()).contains("eula=true")) {
                return;
            }
            Files.writeString(eula.toPath(), "eula=true\n");
            getLog().info("eula.txt created and accepted.");
        } catch (IOException e) {
            throw new StepExecutionException("Failed to write eula.txt: " + e.getMessage(), e);
        }
    }
}
