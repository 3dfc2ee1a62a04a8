/*
 * Email and password pair, read back from stored preferences by DataProcessor.
 */
package com.teldarix.Class;

public class LoginCredentials {

    public String email;
    public String password;

    public LoginCredentials(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
