/*
 * Gson target for the reference lookup, holding a numeric status, a server message for failures,
 * and the station id under data, which stays 0 when the field is missing.
 */
package com.teldarix.API;

public class StationIDFromRefNoResponse {

    private int status;
    private String message;
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private int stationId;

        public int getStationId() {
            return stationId;
        }
    }
}
