package com.obdalor;

/** A screen the code names but does not hold (see ShellScreen). */
public class NotificationList extends ShellScreen {
    public NotificationList() {
        super(R.string.notification_txt);
    }
}
