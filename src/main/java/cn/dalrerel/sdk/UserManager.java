package cn.dalrerel.sdk;

import cn.dalrerel.sdk.model.User;

/**
 * Keeps the profile of the band's wearer. BongCommandHelper reads it from the band at the start of
 * each sync; until then there is no user and BongDataProcessor computes nothing.
 */
public class UserManager {

    private static User sUser;

    public static synchronized User getUser() {
        return sUser;
    }

    public static synchronized void setUser(User user) {
        sUser = user;
    }
}
