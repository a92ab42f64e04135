// Stand-in for Brigadier (stubs/, not the real library): literal commands found by their first word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> commands = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        commands.put(command.getLiteral(), command);
    }

    /** Runs the command whose literal is the first word of the input; the rest is left to it. */
    public int execute(String input, S source) throws CommandSyntaxException {
        // Extra words are passed on here; Brigadier rejects input its tree does not parse.
        LiteralArgumentBuilder<S> command = commands.get(input.trim().split("\\s+")[0]);
        if (command == null || command.getCommand() == null) throw new CommandSyntaxException("Unknown command: " + input);
        return command.getCommand().run(new CommandContext<>(source, input.trim()));
    }
}
