// Stand-in for brigadier's CommandDispatcher: literal command trees run by words split on spaces.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
	private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

	public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
		LiteralArgumentBuilder<S> old = roots.get(command.getLiteral());
		if (old == null) {
			roots.put(command.getLiteral(), command);
			return command;
		}
		command.getChildren().values().forEach(old::then);
		if (command.getCommand() != null) old.executes(command.getCommand());
		return old;
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		Map<String, LiteralArgumentBuilder<S>> nodes = roots;
		LiteralArgumentBuilder<S> node = null;
		// Words match only literal children; brigadier also parses argument nodes, which this stub
		// cannot hold.
		for (String word : input.trim().split(" +")) {
			node = nodes.get(word);
			if (node == null || !node.getRequirement().test(source)) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
			nodes = node.getChildren();
		}
		if (node == null || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
		return node.getCommand().run(new CommandContext<>(source, input));
	}
}
