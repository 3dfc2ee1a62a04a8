/*
 * Server message that marks a missing station, told apart from other failures by its text.
 */
package com.teldarix.Utils;

public class ResponseMessage {

    public static final String STATION_ID_NOT_EXISTS = "Station id does not exist";
}
