/*
 * Values that a notification's "action" extra is matched against. The launch tests show that
 * lowercase rfid_activated also matches.
 */
package com.teldarix.Utils;

public class Notifications {

    public static final String RFID_ACTIVATED = "RFID_ACTIVATED";
    public static final String CHARGING_SESSION = "CHARGING_SESSION";
    public static final String LOW_BALANCE = "LOW_BALANCE";
    public static final String TRANSACTION = "TRANSACTION";
    public static final String NOTIFY_ME = "NOTIFY_ME";
}
