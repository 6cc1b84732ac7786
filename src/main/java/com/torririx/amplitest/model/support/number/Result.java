/*
 * Holds the support number as three strings that Jackson fills from JSON and a Parcel carries
 * between components. writeToParcel and the Parcel constructor must use the same field order:
 * number, prefix, then splittedNumber. A Parcel is read back in the order it was written.
 */
package com.torririx.amplitest.model.support.number;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The support number: the prefix, the number without it, and the number split for reading
 * ("555 123 4567"). Parcelable, so it travels in Intents and navigation arguments.
 */
public class Result implements Parcelable {
    private String number;
    private String prefix;
    private String splittedNumber;

    @JsonProperty("number")
    public String getNumber() { return number; }
    @JsonProperty("number")
    public void setNumber(String value) { this.number = value; }

    @JsonProperty("prefix")
    public String getPrefix() { return prefix; }
    @JsonProperty("prefix")
    public void setPrefix(String value) { this.prefix = value; }

    @JsonProperty("splittedNumber")
    public String getSplittedNumber() { return splittedNumber; }
    @JsonProperty("splittedNumber")
    public void setSplittedNumber(String value) { this.splittedNumber = value; }

    /**
     * Public no-argument constructor for Jackson, which creates the object empty and then calls
     * the setters.
     */
    public Result() { }

    /**
     * Private, so parcels are read only through CREATOR.
     */
    private Result(Parcel in) {
        number = in.readString();
        prefix = in.readString();
        splittedNumber = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeString(prefix);
        dest.writeString(splittedNumber);
    }

    /**
     * Android looks up this public static CREATOR field by name when it unparcels a Result.
     */
    public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel source) {
            return new Result(source);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };
}
