// Stand-in for Mojang's brigadier command library, for running EvteTo Economy without it.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
