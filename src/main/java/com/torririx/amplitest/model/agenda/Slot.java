/*
 * Jackson-mapped agenda slot: an availability id, a start date, and start and end times of day,
 * followed by two flags that are left out of JSON mapping.
 */
package com.torririx.amplitest.model.agenda;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.time.LocalTime;
import java.time.OffsetDateTime;

/**
 * A free slot of the agenda. selected and visible are kept on the client only.
 */
public class Slot {
    /**
     * A long, so ids beyond the int range still fit; a missing key leaves 0.
     */
    private long availabilityID;
    private OffsetDateTime startDate;
    private LocalTime startTime;
    private LocalTime endTime;

    @JsonProperty("availabilityId")
    public long getAvailabilityID() { return availabilityID; }
    @JsonProperty("availabilityId")
    public void setAvailabilityID(long value) { this.availabilityID = value; }

    @JsonProperty("startDate")
    public OffsetDateTime getStartDate() { return startDate; }
    @JsonProperty("startDate")
    public void setStartDate(OffsetDateTime value) { this.startDate = value; }

    @JsonProperty("startTime")
    public LocalTime getStartTime() { return startTime; }
    @JsonProperty("startTime")
    public void setStartTime(LocalTime value) { this.startTime = value; }

    @JsonProperty("endTime")
    public LocalTime getEndTime() { return endTime; }
    @JsonProperty("endTime")
    public void setEndTime(LocalTime value) { this.endTime = value; }

    private boolean selected;
    /**
     * Starts true, so a slot that Jackson creates is shown until setVisible(false) is called;
     * selected starts false.
     */
    private boolean visible = true;

    @JsonIgnore
    public boolean getSelected() { return selected; }
    @JsonIgnore
    public boolean isSelected() { return selected; }
    @JsonIgnore
    public void setSelected(boolean value) { this.selected = value; }

    @JsonIgnore
    public boolean isVisible() { return visible; }
    @JsonIgnore
    public void setVisible(boolean value) { this.visible = value; }
}
