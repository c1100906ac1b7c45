/*
 * Mutable fluent builder that collects the twelve values of a message header, set one by one or
 * copied from an existing header by withCopy, and hands them to the SRMessageHeader constructor in
 * build. Each setter overwrites its field and returns the same builder; only withTraceIdIfNull
 * keeps an earlier value.
 */
package com.dormevo.messages;

import com.dormevo.messages.payload.MessageId;
import com.dormevo.messages.payload.ProgramId;
import com.dormevo.messages.payload.TraceId;
import com.dormevo.messages.payload.UserId;

import java.util.Date;

public class SRMessageHeaderBuilder {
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
    /**
     * Primitive int, so it is 0 rather than null when never set.
     */
    private int timezoneOffset;


    /**
     * Replaces any earlier device sequence; withCopy also sets it through this method.
     */
    public SRMessageHeaderBuilder withSequence(DeviceSequence deviceSequence) {
        this.deviceSequence = deviceSequence;
        return this;
    }

    public SRMessageHeaderBuilder withTraceId(TraceId traceId) {
        this.traceId = traceId;
        return this;
    }

    /**
     * Sets the trace id only if none is held, so one set earlier or copied by withCopy survives.
     */
    public SRMessageHeaderBuilder withTraceIdIfNull(TraceId traceId) {
        if (this.traceId == null) {
            this.traceId = traceId;
        }
        return this;
    }

    public SRMessageHeaderBuilder withLifecycleId(MessageLifecycleId lifecycleId) {
        this.lifecycleId = lifecycleId;
        return this;
    }

    public SRMessageHeaderBuilder withUserId(UserId userId) {
        this.userId = userId;
        return this;
    }

    public SRMessageHeaderBuilder withProgramId(ProgramId programId) {
        this.programId = programId;
        return this;
    }

    public SRMessageHeaderBuilder withSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public SRMessageHeaderBuilder withInstallationId(InstallationId installationId) {
        this.installationId = installationId;
        return this;
    }

    public SRMessageHeaderBuilder withParent(MessageId parent) {
        this.parent = parent;
        return this;
    }


    /**
     * Overwrites all twelve fields with the given header's values, nulls included, so setters
     * called before withCopy are lost; copy first, then override. A null header leaves the builder
     * unchanged.
     */
    public SRMessageHeaderBuilder withCopy(SRMessageHeader inheritedHeader) {
        if (inheritedHeader != null) {
            withInstallationId(inheritedHeader.getInstallationId())
                .withAssignedIdentity(inheritedHeader.getAssignedIdentity())
                .withParent(inheritedHeader.getParent())
                .withUserId(inheritedHeader.getUserId())
                .withProgramId(inheritedHeader.getProgramId())
                .withSessionId(inheritedHeader.getSessionId())
                .withSequence(inheritedHeader.getDeviceSequence())
                .withTraceId(inheritedHeader.getTraceId())
                .withLifecycleId(inheritedHeader.getLifecycleId())
                .withSequence(inheritedHeader.getDeviceSequence())
                .withTransmissionInfo(inheritedHeader.getTransmissionInfo())
                .withReceivedAtUtc(inheritedHeader.getReceivedAtUtc())
                .withTimezoneOffset(inheritedHeader.getTimezoneOffset());
        }

        return this;
    }

    public SRMessageHeaderBuilder withAssignedIdentity(AssignedIdentity assignedIdentity) {
        this.assignedIdentity = assignedIdentity;
        return this;
    }

    public SRMessageHeaderBuilder withTransmissionInfo(TransmissionInfo transmissionInfo) {
        this.transmissionInfo = transmissionInfo;
        return this;
    }

    public SRMessageHeaderBuilder withReceivedAtUtc(Date receivedAtUtc) {
        this.receivedAtUtc = receivedAtUtc;
        return this;
    }

    public SRMessageHeaderBuilder withTimezoneOffset(int timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
        return this;
    }

    /**
     * Makes a fresh header from the current fields on each call, so the builder can be changed or
     * reused without affecting headers already built.
     */
    public SRMessageHeader build() {
        return new SRMessageHeader(deviceSequence, lifecycleId, userId, programId, sessionId, installationId, traceId,
            parent, assignedIdentity, transmissionInfo, receivedAtUtc, timezoneOffset);
    }

}
