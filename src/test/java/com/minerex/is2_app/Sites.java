package com.minerex.is2_app;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import sites.SitesServer;

/**
 * Test helper: writes a data folder for the sites stand-in, serves it on loopback and points the
 * app's is2.sites setting at it.
 */
final class Sites {
    final File root;
    private SitesServer server;

    Sites() {
        try {
            root = Files.createTempDirectory("sites").toFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes the file HOST/PATH of the data folder. */
    Sites put(String path, String content) {
        try {
            File f = new File(root, path);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
            return this;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    Sites serve() {
        try {
            server = SitesServer.start(0, root);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("is2.sites", server.url());
        return this;
    }

    void stop() {
        server.stop();
        System.clearProperty("is2.sites");
    }
}
