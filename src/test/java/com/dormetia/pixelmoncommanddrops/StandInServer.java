/*
 * Launches MinecraftServer's main in a child JVM on the test classpath and talks to it through its
 * standard input and merged output. send writes the lines plus a unique "sync n" line; the server
 * echoes every command line with "> ", so reading up to "> sync n" returns exactly the output of
 * the sent lines. The constructor waits for the start banner, and close sends stop and reads until
 * the output ends.
 */
package com.dormetia.pixelmoncommanddrops;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the stand-in server with the mod in a JVM of its own, and types console lines into it.
 */
class StandInServer implements AutoCloseable {

    private final Process process;
    private final Writer console;
    private final BufferedReader output;
    /**
     * Numbers each marker, so an echo left over from an earlier send can never end a later read.
     */
    private int syncs;

    StandInServer(Path gameDir) throws IOException {
        process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.server.MinecraftServer",
                gameDir.toString(), Main.class.getName()).redirectErrorStream(true).start();
        console = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        output = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        // Everything printed while the mods load is read and dropped here.
        readUntil("Done: the server has started");
    }

    /** Types the lines, and returns what the server printed for them. */
    List<String> send(String... lines) throws IOException {
        String marker = "sync " + ++syncs;
        for (String line : lines) {
            console.write(line + "\n");
        }
        console.write(marker + "\n");
        console.flush();
        // The marker's own echo line is consumed but not returned.
        return readUntil("> " + marker);
    }

    private List<String> readUntil(String last) throws IOException {
        List<String> printed = new ArrayList<>();
        String line;
        // readUntil(null) never matches, since equals(null) is false, so it reads to end of
        // stream; a stream that ends early returns what was read.
        while ((line = output.readLine()) != null && !line.equals(last)) {
            printed.add(line);
        }
        return printed;
    }

    /** Stops the server, which saves as it ends. */
    @Override
    public void close() throws Exception {
        console.write("stop\n");
        console.flush();
        readUntil(null);
        process.waitFor(30, TimeUnit.SECONDS);
        // Kills the process if it has not exited within the 30 seconds.
        process.destroy();
    }
}
