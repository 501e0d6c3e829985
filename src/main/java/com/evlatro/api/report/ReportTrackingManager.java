/*
 * A singleton whose session id and start time are fixed when it is built, on first use in the
 * process. The other fields start at empty strings or 0. While the offset is 0, getServiceTime is
 * simply the local clock in seconds.
 */
package com.evlatro.api.report;

import java.util.UUID;

/**
 * The report session of this run: its id, the previous run's id, its start, and the server time,
 * ip and country once they are known (until then the local clock stands for the server time).
 */
public class ReportTrackingManager {

    private static final ReportTrackingManager INSTANCE = new ReportTrackingManager();

    private final String sessionId = UUID.randomUUID().toString();
    private final long sessionStartTime = System.currentTimeMillis();
    private String lastSessionId = "";
    /**
     * Milliseconds added to the local clock to get the server's clock.
     */
    private long serviceTimeOffset;
    private int serviceTimeObtainState;
    private long serviceFirstTime;
    private String deviceIp = "";
    private String serviceCountry = "";

    public static ReportTrackingManager getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getLastSessionId() {
        return lastSessionId;
    }

    public long getSessionStartTime() {
        return sessionStartTime;
    }

    /**
     * Seconds since the epoch on the server's clock.
     */
    public long getServiceTime() {
        // Local 1,000,000 ms with an offset of 5,000 gives 1005; the division drops the
        // milliseconds.
        return (System.currentTimeMillis() + serviceTimeOffset) / 1000;
    }

    /**
     * 1 once the server time is known, else 0.
     */
    public int getServiceTimeObtainState() {
        return serviceTimeObtainState;
    }

    public long getServiceFirstTime() {
        return serviceFirstTime;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public String getServiceCountry() {
        return serviceCountry;
    }
}
