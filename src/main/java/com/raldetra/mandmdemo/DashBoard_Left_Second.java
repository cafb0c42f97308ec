/*
 * Holds only the Entity enum, the set of entry kinds a dashboard can name.
 */
package com.raldetra.mandmdemo;

/**
 * The kinds of dashboard entry, which the dashboard screens name.
 */
public class DashBoard_Left_Second {

    public enum Entity {
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
    }
}
