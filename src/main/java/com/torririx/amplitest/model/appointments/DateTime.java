/*
 * Serializable time span of an appointment, mapped by Jackson: full start and end dates with their
 * offsets, plus start and end times of day as LocalTime. It is Serializable so that an appointment
 * Result can carry it.
 */
package com.torririx.amplitest.model.appointments;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.time.LocalTime;
import java.time.OffsetDateTime;

public class DateTime implements Serializable {
    /**
     * OffsetDateTime and LocalTime are themselves Serializable, so these fields do not break Java
     * serialization of a Result.
     */
    private OffsetDateTime startDate;
    private OffsetDateTime endDate;
    private LocalTime startTime;
    private LocalTime endTime;

    @JsonProperty("startDate")
    public OffsetDateTime getStartDate() { return startDate; }
    @JsonProperty("startDate")
    public void setStartDate(OffsetDateTime value) { this.startDate = value; }

    @JsonProperty("endDate")
    public OffsetDateTime getEndDate() { return endDate; }
    @JsonProperty("endDate")
    public void setEndDate(OffsetDateTime value) { this.endDate = value; }

    @JsonProperty("startTime")
    public LocalTime getStartTime() { return startTime; }
    @JsonProperty("startTime")
    public void setStartTime(LocalTime value) { this.startTime = value; }

    @JsonProperty("endTime")
    public LocalTime getEndTime() { return endTime; }
    @JsonProperty("endTime")
    public void setEndTime(LocalTime value) { this.endTime = value; }
}
