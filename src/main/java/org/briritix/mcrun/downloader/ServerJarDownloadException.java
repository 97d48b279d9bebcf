/*
 * Checked exception from ServerJarDownloader.run, wrapping the I/O or parsing cause.
 */
package org.briritix.mcrun.downloader;

public class ServerJarDownloadException extends Exception {

    public ServerJarDownloadException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
