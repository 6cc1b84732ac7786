/*
 * Jackson-mapped appointment that is also Java-serializable, because the nested DateTime, Hca,
 * Room and Customer each implement Serializable. typeId and status are plain strings, so Jackson
 * accepts any value the server sends and does not check it.
 */
package com.torririx.amplitest.model.appointments;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.torririx.amplitest.model.hearingtest.din.ResultType;
import java.io.Serializable;

/**
 * One appointment. typeId is "SCRNG" (screening) or "SPPRT" (support); status is "PENDING",
 * "NOT_COMPLETED" or "COMPLETED". Serializable: it travels as a navigation argument.
 */
public class Result implements Serializable {
    private String id;
    private String typeID;
    private String status;
    /**
     * A primitive, so an appointment without "isPassed" in its JSON reads false.
     */
    private boolean isPassed;
    /**
     * The test outcome type from the DIN hearing-test package, under the JSON key "result".
     */
    private ResultType result;
    private DateTime dateTime;
    private Hca hca;
    private Room room;
    private Customer customer;

    @JsonProperty("id")
    public String getID() { return id; }
    @JsonProperty("id")
    public void setID(String value) { this.id = value; }

    @JsonProperty("typeId")
    public String getTypeID() { return typeID; }
    @JsonProperty("typeId")
    public void setTypeID(String value) { this.typeID = value; }

    @JsonProperty("status")
    public String getStatus() { return status; }
    @JsonProperty("status")
    public void setStatus(String value) { this.status = value; }

    @JsonProperty("isPassed")
    public boolean getIsPassed() { return isPassed; }
    @JsonProperty("isPassed")
    public void setIsPassed(boolean value) { this.isPassed = value; }

    @JsonProperty("result")
    public ResultType getResult() { return result; }
    @JsonProperty("result")
    public void setResult(ResultType value) { this.result = value; }

    @JsonProperty("dateTime")
    public DateTime getDateTime() { return dateTime; }
    @JsonProperty("dateTime")
    public void setDateTime(DateTime value) { this.dateTime = value; }

    @JsonProperty("hca")
    public Hca getHca() { return hca; }
    @JsonProperty("hca")
    public void setHca(Hca value) { this.hca = value; }

    @JsonProperty("room")
    public Room getRoom() { return room; }
    @JsonProperty("room")
    public void setRoom(Room value) { this.room = value; }

    @JsonProperty("customer")
    public Customer getCustomer() { return customer; }
    @JsonProperty("customer")
    public void setCustomer(Customer value) { this.customer = value; }
}
