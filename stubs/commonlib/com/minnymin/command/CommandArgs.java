// Stand-in for CommonLib's command framework: who typed the command, and the answer to them.
package commonlib.com.minnymin.command;

import lombok.RequiredArgsConstructor;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

@RequiredArgsConstructor
public class CommandArgs {
    private final Player sender;

    /** Puts the n-th colour where $n stands and sends the text. */
    public void sendMessage(String text, ChatColor... colors) {
        for (int i = colors.length; i > 0; i--)
            text = text.replace("$" + i, colors[i - 1].toString());
        sender.sendMessage(text);
    }
}
