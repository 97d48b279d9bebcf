/*
 * Downloads a server jar in two requests: one asks the download API for the latest build of a
 * project and version, then the "server:default" download URL is read from that JSON and streamed
 * into serverDirectory/serverJarName. Configure it through forServerSoftware and the with-methods.
 * run reads every field, so each one should be set first. build only returns the same instance.
 */
package org.briritix.mcrun.downloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.maven.plugin.logging.Log;

import com.google.gson.JsonParser;

public class ServerJarDownloader {

    private String serverSoftware;
    private Log log;
    private File serverDirectory;
    private String serverJarName;
    private String mcVersion;

    public static ServerJarDownloader forServerSoftware(final String serverSoftware) {
        var downloader = new ServerJarDownloader();
        downloader.serverSoftware = serverSoftware;
        return downloader;
    }

    public ServerJarDownloader withLog(final Log log) {
        this.log = log;
        return this;
    }

    public ServerJarDownloader withServerDirectory(final File serverDirectory) {
        this.serverDirectory = serverDirectory;
        return this;
    }

    public ServerJarDownloader withServerJarName(final String serverJarName) {
        this.serverJarName = serverJarName;
        return this;
    }

    public ServerJarDownloader withMcVersion(final String mcVersion) {
        this.mcVersion = mcVersion;
        return this;
    }

    public ServerJarDownloader build() {
        return this;
    }

    public void run() throws ServerJarDownloadException {
        // The base comes straight before "v3/", so it must end with a slash. With the PaperMC fill
        // default, paper and 1.21.4, the result ends in
        // "v3/projects/paper/versions/1.21.4/builds/latest".
        var address = System.getProperty("mcrun.downloadApi", "https://fill.papermc.io/") + "v3/projects/" + serverSoftware + "/versions/" + mcVersion + "/builds/latest";
        try {
            try (var in = open(address)) {
                // The variable is reused, so a failure's message names the last URL tried. In
                // Gson, a missing key yields null or an exception, and both are caught below.
                address = JsonParser.parseString(new String(in.readAllBytes())).getAsJsonObject().getAsJsonObject("downloads").getAsJsonObject("server:default").get("url").getAsString();
            }
            log.info("Downloading " + address);
            try (var in = open(address)) {
                // REPLACE_EXISTING overwrites an earlier jar. The server directory must already
                // exist, because Files.copy creates no parents.
                Files.copy(in, new File(serverDirectory, serverJarName).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException | RuntimeException e) {
            throw new ServerJarDownloadException("Failed to download " + mcVersion + " from " + address, e);
        }
    }

    /**
     * URLConnection also serves file: URLs, which the install test uses as its API.
     */
    private static InputStream open(final String address) throws IOException {
        var connection = new URL(address).openConnection();
        connection.setRequestProperty("User-Agent", "mcrun-maven-plugin");
        return connection.getInputStream();
    }
}
