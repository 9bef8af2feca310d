package com.fc.logistics.moder;

/**
 * A home shortcut: its icon resource and its name.
 */
public class ButtonModel {
    private int drawableIcon;
    private String name;

    public int getDrawableIcon() {
        return drawableIcon;
    }

    public void setDrawableIcon(int drawableIcon) {
        this.drawableIcon = drawableIcon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
