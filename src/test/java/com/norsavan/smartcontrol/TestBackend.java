package com.norsavan.smartcontrol;

import backend.BackendServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The backend stand-in on port 8765 (the ad-log address of capacitor.config.json), one per JVM. */
public final class TestBackend {
    public static final String URL = "http://localhost:8765/";
    private static File folder;
    private static BackendServer server;

    public static synchronized BackendServer get() throws IOException {
        if (server == null) {
            folder = Files.createTempDirectory("backend").toFile();
            server = new BackendServer(8765, folder);
        }
        return server;
    }

    public static void write(String name, byte[] content) throws IOException {
        get();
        Files.write(new File(folder, name).toPath(), content);
    }

    public static void write(String name, String content) throws IOException {
        write(name, content.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(byte[] content) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));
    }

    public static byte[] zip(String name, String content) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private TestBackend() {}
}
