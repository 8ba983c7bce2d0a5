/*
 * A Line with fixed text that tick never changes.
 */
package ru.torvivel.tapboard.lines;

import lombok.Getter;

public class StaticLine implements Line {
    @Getter
    private String text;

    @Override
    public void tick() {}

    public StaticLine(String text) {
        this.text = text;
    }
}
