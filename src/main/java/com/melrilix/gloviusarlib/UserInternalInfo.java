package com.melrilix.gloviusarlib;

/**
 * A settings row made of a title and an icon. The title also selects the row's action, so it must
 * be the same string the settings screen compares with.
 */
public class UserInternalInfo {
    private String title;
    private int iconResId;

    public UserInternalInfo(String title, int iconResId) {
        this.title = title;
        this.iconResId = iconResId;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }
}
