/*
 * Support-number response, a success flag plus a nested Result, that Jackson fills through its
 * setters and that can pass between Android components as a Parcelable. writeToParcel and the
 * private Parcel constructor must handle the same fields in the same order: success first, then
 * result.
 */
package com.torririx.amplitest.model.support.number;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SupportNumber implements Parcelable {

    private boolean success;
    private Result result;

    @JsonProperty("success")
    public boolean getSuccess() {
        return success;
    }

    @JsonProperty("success")
    public void setSuccess(boolean value) {
        this.success = value;
    }

    @JsonProperty("result")
    public Result getResult() {
        return result;
    }

    @JsonProperty("result")
    public void setResult(Result value) {
        this.result = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeBoolean exists only from API 29 (Q), so older devices store the flag as 1 or 0; the
        // reader runs the same check on the same device and picks the matching encoding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dest.writeBoolean(this.success);
        } else {
            dest.writeInt(this.success ? 1 : 0);
        }
        dest.writeParcelable(this.result, flags);
    }

    public static final Parcelable.Creator<SupportNumber> CREATOR = new Parcelable.Creator<SupportNumber>() {
        @Override
        public SupportNumber createFromParcel(Parcel source) {
            return new SupportNumber(source);
        }

        @Override
        public SupportNumber[] newArray(int size) {
            return new SupportNumber[size];
        }
    };

    private SupportNumber(Parcel in) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.success = in.readBoolean();
        } else {
            // Any int other than 1 reads back as false.
            this.success = in.readInt() == 1;
        }
        // Result's class loader lets the platform find its Parcelable creator; a null result
        // written above reads back as null.
        this.result = in.readParcelable(Result.class.getClassLoader());
    }

    /**
     * No-argument constructor that lets Jackson create the object before calling the setters.
     */
    public SupportNumber() { }
}
