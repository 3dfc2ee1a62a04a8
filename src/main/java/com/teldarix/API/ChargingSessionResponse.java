/*
 * Gson fills this from the session answer: a numeric status at the top, and the session's state as
 * text inside data.
 */
package com.teldarix.API;

public class ChargingSessionResponse {

    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String status;

        public String getStatus() {
            return status;
        }
    }
}
