/*
 * Jackson-mapped agenda: a date and the list of Slot entries under it, with each accessor bound by
 * @JsonProperty to the same JSON key as its field.
 */
package com.torririx.amplitest.model.agenda;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.time.OffsetDateTime;
import java.util.List;

public class Agenda {
    private OffsetDateTime date;
    private List<Slot> slots;

    @JsonProperty("date")
    public OffsetDateTime getDate() { return date; }
    @JsonProperty("date")
    public void setDate(OffsetDateTime value) { this.date = value; }

    @JsonProperty("slots")
    public List<Slot> getSlots() { return slots; }
    @JsonProperty("slots")
    public void setSlots(List<Slot> value) { this.slots = value; }
}
