/*
 * Starts the plugin through ServerRun's fresh with Vault and PlaceholderAPI named, checks the
 * folder and weight config it writes, then reloads as an op player before and after emptying the
 * levels file.
 */
package dev.gartedex.liteFish;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class StartIT extends ServerRun {

    @Test
    void enables_writes_its_folders_and_answers_a_player_command() throws Exception {
        fresh("Vault", "PlaceholderAPI");
        assertTrue(Files.isDirectory(Path.of("plugins/LiteFish/configs/categories/water")));
        assertTrue(Files.exists(Path.of("plugins/LiteFish/configs/weight_config.yml")));
        run("join Steve op");
        String out = run("/fish reload");
        contains(out, "Configuration reloaded");
        // A reload that logs an exception fails the test even when the success message also
        // appears.
        lacks(out, "Exception");
        // An emptied levels file counts as no levels, as a missing one does.
        write("configs/levels.yml", "");
        contains(run("/fish reload"), "Configuration reloaded");
    }
}
