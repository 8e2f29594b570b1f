// Stand-in for Minecraft 1.12.2's ServerCommandManager (the host): runs the registered commands;
// it has no vanilla commands, so any other line is only printed.
package net.minecraft.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;

public class ServerCommandManager implements ICommandManager {

    private final MinecraftServer server;
    private final Map<String, ICommand> commands = new HashMap<>();

    public ServerCommandManager(MinecraftServer server) {
        this.server = server;
    }

    public void register(ICommand command) {
        commands.put(command.func_71517_b(), command);
        for (String alias : command.func_71514_a()) {
            commands.put(alias, command);
        }
    }

    @Override
    public int func_71556_a(ICommandSender sender, String line) {
        // Echoes every line with "> ", which the real manager does not print; the tests use these
        // echoes as markers.
        System.out.println("> " + line);
        String[] words = (line.startsWith("/") ? line.substring(1) : line).split(" ");
        ICommand command = commands.get(words[0].toLowerCase());
        // An unknown command just returns 0 here, while the real manager tells the sender the
        // command was not found.
        if (command == null) {
            return 0;
        }
        if (!command.func_184882_a(server, sender)) {
            sender.func_145747_a(new TextComponentString("You do not have permission to use this command."));
            return 0;
        }
        try {
            command.func_184881_a(server, sender, Arrays.copyOfRange(words, 1, words.length));
            return 1;
        } catch (Exception e) {
            sender.func_145747_a(new TextComponentString("An error occurred while running this command: " + e));
            return 0;
        }
    }

    /** The completions the console gets for a line; the last word may be empty. */
    public List<String> getTabCompletions(String line) {
        String[] words = line.split(" ", -1);
        ICommand command = commands.get(words[0].toLowerCase());
        return command == null ? null
                : command.func_184883_a(server, server, Arrays.copyOfRange(words, 1, words.length), null);
    }
}
