/*
 * A Line whose text is the current frame of an Animation. tick moves to the next frame, and getRaw
 * returns the original config string kept by the parent, so serialization writes back the source
 * text.
 */
package ru.torvivel.tapboard.lines;

import ru.torvivel.commonlib.utility.Animation;

public class AnimatedLine extends StaticLine {
    /**
     * Transient, so Gson skips it; it is only set through the constructor by the adapter.
     */
    private transient Animation animation;

    public AnimatedLine(String raw, Animation animation) {
        super(raw);
        this.animation = animation;
    }

    @Override
    public String getText() {
        return animation.current();
    }

    @Override
    public void tick() {
        animation.next();
    }

    @Override
    public String getRaw() {
        return super.getText();
    }
}
