/*
 * Gson target for the login answer, whose data holds the role name, the enabled flag and the
 * profile status that are checked before letting a user in. A missing enabled reads false and
 * missing objects stay null, so a body with only a status, such as a 401, gives a null getData().
 */
package com.teldarix.API;

public class UserResponse {

    private int status;
    private User data;

    public int getStatus() {
        return status;
    }

    public User getData() {
        return data;
    }

    public static class User {

        private Role role;
        private boolean enabled;
        private Profile profile;

        public Role getRole() {
            return role;
        }

        public boolean getEnabled() {
            return enabled;
        }

        public Profile getProfile() {
            return profile;
        }
    }

    public static class Role {

        private String name;

        public String getName() {
            return name;
        }
    }

    public static class Profile {

        private String status;

        public String getStatus() {
            return status;
        }
    }
}
