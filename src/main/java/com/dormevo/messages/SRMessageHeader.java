/*
 * Holds the routing and tracing metadata carried with each message: device sequence, lifecycle,
 * user, program, session, installation, trace, parent message, identity, transmission details,
 * receipt time and a timezone offset. Values are set once through the full constructor and then
 * only read, since the class has no setters. Equality and hashing compare the raw stored fields,
 * including nulls, while getUserId substitutes a default user, so two headers can report the same
 * user yet still be unequal.
 */
package com.dormevo.messages;

import com.dormevo.messages.payload.MessageId;
import com.dormevo.messages.payload.ProgramId;
import com.dormevo.messages.payload.TraceId;
import com.dormevo.messages.payload.UserId;

import java.io.Serializable;
import java.util.Date;

/**
 * Implements Serializable, so Java serialization of a header also needs every non-null field's
 * runtime type to be serializable.
 */
public class SRMessageHeader implements Serializable {
    private DeviceSequence deviceSequence;
    private MessageLifecycleId lifecycleId;
    private UserId userId;
    private ProgramId programId;
    private String sessionId;
    private InstallationId installationId;
    private TraceId traceId;
    private MessageId parent;
    private AssignedIdentity assignedIdentity;
    private TransmissionInfo transmissionInfo;
    private Date receivedAtUtc;
    private int timezoneOffset;


    /**
     * Leaves every reference field null and timezoneOffset at 0; getUserId still returns
     * UserId.DEVICE_USER for such a header.
     */
    public SRMessageHeader() {
    }

    /**
     * Stores each argument as given, with no null checks or copies, so the caller keeps a shared
     * reference to the mutable Date.
     */
    public SRMessageHeader(DeviceSequence deviceSequence, MessageLifecycleId lifecycleId, UserId userId, ProgramId programId,
                           String sessionId, InstallationId installationId, TraceId traceId, MessageId parent, AssignedIdentity assignedIdentity,
                           TransmissionInfo transmissionInfo, Date receivedAtUtc, int timezoneOffset) {
        this.deviceSequence = deviceSequence;
        this.lifecycleId = lifecycleId;
        this.userId = userId;
        this.programId = programId;
        this.sessionId = sessionId;
        this.installationId = installationId;
        this.traceId = traceId;
        this.parent = parent;
        this.assignedIdentity = assignedIdentity;
        this.transmissionInfo = transmissionInfo;
        this.receivedAtUtc = receivedAtUtc;
        this.timezoneOffset = timezoneOffset;
    }

    public TransmissionInfo getTransmissionInfo() {
        return transmissionInfo;
    }

    public DeviceSequence getDeviceSequence() {
        return deviceSequence;
    }

    public MessageLifecycleId getLifecycleId() {
        return lifecycleId;
    }

    public AssignedIdentity getAssignedIdentity() {
        return assignedIdentity;
    }

    public UserId getUserId() {
        // A null userId is reported as UserId.DEVICE_USER, but equals, hashCode and toString still
        // see the null, so a header built with null is not equal to one built with DEVICE_USER.
        return userId != null ? userId : UserId.DEVICE_USER;
    }

    public ProgramId getProgramId() {
        return programId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public InstallationId getInstallationId() {
        return installationId;
    }

    public TraceId getTraceId() {
        return traceId;
    }

    public MessageId getParent() {
        return parent;
    }

    /**
     * Returns the stored Date itself, so changing it also changes this header's equality and hash.
     */
    public Date getReceivedAtUtc() {
        return receivedAtUtc;
    }

    public int getTimezoneOffset() {
        return timezoneOffset;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // SRMessageHeader, even with identical fields.
        if (o == null || getClass() != o.getClass()) return false;

        final SRMessageHeader that = (SRMessageHeader) o;

        // Each field check treats two nulls as equal and a null against a non-null as unequal.
        if (deviceSequence != null ? !deviceSequence.equals(that.deviceSequence) : that.deviceSequence != null)
            return false;
        if (lifecycleId != null ? !lifecycleId.equals(that.lifecycleId) : that.lifecycleId != null) return false;
        if (userId != null ? !userId.equals(that.userId) : that.userId != null) return false;
        if (programId != null ? !programId.equals(that.programId) : that.programId != null) return false;
        if (sessionId != null ? !sessionId.equals(that.sessionId) : that.sessionId != null) return false;
        if (installationId != null ? !installationId.equals(that.installationId) : that.installationId != null)
            return false;
        if (traceId != null ? !traceId.equals(that.traceId) : that.traceId != null) return false;
        if (parent != null ? !parent.equals(that.parent) : that.parent != null) return false;
        if (assignedIdentity != null ? !assignedIdentity.equals(that.assignedIdentity) : that.assignedIdentity != null)
            return false;
        if (transmissionInfo != null ? !transmissionInfo.equals(that.transmissionInfo) : that.transmissionInfo != null)
            return false;
        // The primitive offset is compared directly; receivedAtUtc is checked last and its result
        // returned.
        if (timezoneOffset != that.timezoneOffset) return false;
        return receivedAtUtc != null ? receivedAtUtc.equals(that.receivedAtUtc) : that.receivedAtUtc == null;

    }

    @Override
    public int hashCode() {
        // Folds the same fields that equals compares, in declaration order, with multiplier 31 and
        // 0 for nulls, which keeps the hash consistent with equals; with every reference null and
        // timezoneOffset 5, each step yields 0 and the final step gives 31*0+5 = 5.
        int result = deviceSequence != null ? deviceSequence.hashCode() : 0;
        result = 31 * result + (lifecycleId != null ? lifecycleId.hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (programId != null ? programId.hashCode() : 0);
        result = 31 * result + (sessionId != null ? sessionId.hashCode() : 0);
        result = 31 * result + (installationId != null ? installationId.hashCode() : 0);
        result = 31 * result + (traceId != null ? traceId.hashCode() : 0);
        result = 31 * result + (parent != null ? parent.hashCode() : 0);
        result = 31 * result + (assignedIdentity != null ? assignedIdentity.hashCode() : 0);
        result = 31 * result + (transmissionInfo != null ? transmissionInfo.hashCode() : 0);
        result = 31 * result + (receivedAtUtc != null ? receivedAtUtc.hashCode() : 0);
        result = 31 * result + timezoneOffset;
        return result;
    }

    @Override
    public String toString() {
        // Only sessionId is wrapped in single quotes, so a null session prints as 'null' while
        // other null fields print as bare null.
        return "SRMessageHeader{" +
            "deviceSequence=" + deviceSequence +
            ", lifecycleId=" + lifecycleId +
            ", userId=" + userId +
            ", programId=" + programId +
            ", sessionId='" + sessionId + '\'' +
            ", installationId=" + installationId +
            ", traceId=" + traceId +
            ", parent=" + parent +
            ", assignedIdentity=" + assignedIdentity +
            ", transmissionInfo=" + transmissionInfo +
            ", receivedAtUtc=" + receivedAtUtc +
            ", timezoneOffset=" + timezoneOffset +
            '}';
    }
}
