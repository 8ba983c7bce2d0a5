// Stand-in for CommonLib's Animation: frames written as {one|two|...}, shown in turn.
package ru.torvivel.commonlib.utility;

import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Animation {
    private static final Pattern DYNAMIC = Pattern.compile("\\{(.*\\|.*)}");

    private final String[] frames;
    private int index;

    private Animation(String[] frames) {
        this.frames = frames;
    }

    public static Optional<Animation> parseDynamicAnimation(String text) {
        Matcher matcher = DYNAMIC.matcher(text);
        return matcher.matches() ? Optional.of(new Animation(matcher.group(1).split("\\|", -1))) : Optional.empty();
    }

    public String current() {
        return frames[index];
    }

    public void next() {
        index = (index + 1) % frames.length;
    }
}
