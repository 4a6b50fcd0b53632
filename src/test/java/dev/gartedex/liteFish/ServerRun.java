package dev.gartedex.liteFish;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;

import stubserver.StubServer;

/**
 * Starts the stand-in server on the packaged plugin jar in a fresh plugins/ folder and plays it
 * line by line, as a person at the terminal does.
 */
public abstract class ServerRun {

    protected StubServer server;

    /** Starts with the given stand-in plugins; a test may add files under plugins/ first. */
    protected void start(String... plugins) throws Exception {
        server = new StubServer();
        server.start(Path.of(System.getProperty("litefish.jar")), Path.of("").toAbsolutePath(), plugins);
    }

    /** Deletes what an earlier run left, then starts. */
    protected void fresh(String... plugins) throws Exception {
        wipe();
        start(plugins);
    }

    /** Writes an admin-made file under plugins/LiteFish/, as an admin would before a start. */
    protected static void write(String path, String text) throws IOException {
        Path file = Path.of("plugins/LiteFish", path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    /** Deletes plugins/ and the world folders the server keeps across a restart. */
    protected static void wipe() throws IOException {
        for (String name : new String[] {"plugins", "world", "world_nether", "world_the_end"}) {
            Path folder = Path.of(name);
            if (!Files.exists(folder)) continue;
            try (Stream<Path> files = Files.walk(folder)) {
                for (Path p : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
            }
        }
    }

    /** Runs each line and returns everything printed meanwhile. */
    protected String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(server.run(line));
        return out.toString();
    }

    protected static void contains(String output, String expected) {
        assertTrue(output.contains(expected), "expected \"" + expected + "\" in:\n" + output);
    }

    protected static void lacks(String output, String unexpected) {
        assertTrue(!output.contains(unexpected), "did not expect \"" + unexpected + "\" in:\n" + output);
    }

    @AfterEach
    void stop_server() {
        if (server != null) server.stop();
        server = null;
    }
}
