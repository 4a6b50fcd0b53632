// Stand-in server: the terminal start — java -jar litefish-stubs-1.0-server.jar <plugin.jar> [StandIn ...] (host server runtime).
package stubserver;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;

/**
 * Starts the stand-in server in the working directory with the plugin jar and the named stand-in plugins, then
 * handles standard input line by line until it ends or a `stop` line; each line is echoed as "> line" when the input
 * is not a terminal (e.g. a piped file), so the output reads as a session.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.out.println("usage: java -jar litefish-stubs-1.0-server.jar <plugin.jar> [Vault PlaceholderAPI ...]");
            System.exit(2);
        }
        StubServer server = new StubServer();
        server.start(Path.of(args[0]), Arrays.copyOfRange(args, 1, args.length));
        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (echo && !line.isBlank()) System.out.println("> " + line);
            server.run(line);
            if (server.isStopRequested()) break;
        }
        server.stop();
        System.exit(0);
    }
}
