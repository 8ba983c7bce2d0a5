/*
 * Holds the three timer periods, in server ticks, for the plugin's title, line-animation and
 * placeholder-refresh tasks.
 */
package ru.torvivel.tapboard;

import lombok.Getter;
import ru.torvivel.commonlib.configuration.Config;

public class Settings extends Config {

    @Getter
    private int titleAnimationRate = 1;

    @Getter
    private int boardAnimationRate = 2;

    @Getter
    private int dataRefreshRate = 20;
}
