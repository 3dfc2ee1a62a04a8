/*
 * Process-wide login state: the last login's user data and its flag, shared through statics by
 * every screen.
 */
package com.teldarix.Class;

import com.teldarix.API.UserResponse;

public class User {

    public static UserResponse.User user;
    public static boolean isLoggedIn;

    public static void set(UserResponse.User user, boolean isLoggedIn) {
        User.user = user;
        User.isLoggedIn = isLoggedIn;
    }
}
