package com.dormevo.api;

/** Timing Window: start time + end time for enablement / disablement of this PaymentWall */
public class PaymentWallTimeWindowCondition extends PaymentWallCondition {

    /** The time this window begins. */
    private String startTime;
    /** The time this window ends. */
    private String endTime;
    /** Whether the times are given in UTC */
    private boolean utcTime;

    public PaymentWallTimeWindowCondition(String startTime, String endTime, boolean utcTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.utcTime = utcTime;
    }

    public PaymentWallTimeWindowCondition() {
    }

    /** The time this window begins. */
    public String getStartTime() {
        return startTime;
    }

    /** The time this window ends. */
    public String getEndTime() {
        return endTime;
    }

    /** Whether the times are given in UTC */
    public boolean isUtcTime() {
        return utcTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PaymentWallTimeWindowCondition that = (PaymentWallTimeWindowCondition) o;

        if (utcTime != that.utcTime) return false;
        if (endTime != null ? !endTime.equals(that.endTime) : that.endTime != null) return false;
        if (startTime != null ? !startTime.equals(that.startTime) : that.startTime != null)
            return false;

        return true;

    }

    @Override
    public int hashCode() {
        int result = startTime != null ? startTime.hashCode() : 0;
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        result = 31 * result + (utcTime ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PaymentWallTimeWindowCondition{" +
                "startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", utcTime=" + utcTime +
                '}';
    }
}
