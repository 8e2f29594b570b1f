package com.dormetia.pixelmoncommanddrops.items;

import java.util.ArrayList;
import java.util.List;

/**
 * What runs for one claim count of a CommandDrop: a message to the player and server commands.
 */
public class CountDetails {

    private String displayMessage;
    /**
     * Starts empty, because the claim handler loops over it for a count that only has a message.
     */
    private List<String> commands = new ArrayList<>();

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    public List<String> getCommands() {
        return commands;
    }

    public void setCommands(List<String> commands) {
        this.commands = commands;
    }

}
