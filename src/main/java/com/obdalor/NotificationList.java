package com.obdalor;

/** A shell screen: its title and Back (see ShellScreen). */
public class NotificationList extends ShellScreen {
    public NotificationList() {
        // Title only; the body is the plain shell_screen layout.
        super(R.string.notification_txt);
    }
}
