/*
 * Four strings that Jackson fills from JSON and a Parcel carries, either as the single argument of
 * the FAQ dialog or as arrays in the support home actions. The Parcel constructor reads title,
 * description, link and signedURL in the order writeToParcel writes them, so a change to one
 * method must be matched in the other.
 */
package com.torririx.amplitest.model.support.section;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One content of a support section: an FAQ (title and HTML description) or an external support
 * (title, description, link and the signed URL of its brand image).
 */
public class Content implements Parcelable {
    private String title;
    private String description;
    private String link;
    private String signedURL;

    @JsonProperty("title")
    public String getTitle() { return title; }
    @JsonProperty("title")
    public void setTitle(String value) { this.title = value; }

    @JsonProperty("description")
    public String getDescription() { return description; }
    @JsonProperty("description")
    public void setDescription(String value) { this.description = value; }

    @JsonProperty("link")
    public String getLink() { return link; }
    @JsonProperty("link")
    public void setLink(String value) { this.link = value; }

    @JsonProperty("signedURL")
    public String getSignedURL() { return signedURL; }
    @JsonProperty("signedURL")
    public void setSignedURL(String value) { this.signedURL = value; }

    /**
     * Jackson needs this constructor to build the object empty and fill it through the setters,
     * including when SupportDAO turns stored JSON back into Content.
     */
    public Content() { }

    private Content(Parcel in) {
        title = in.readString();
        description = in.readString();
        link = in.readString();
        signedURL = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(link);
        dest.writeString(signedURL);
    }

    /**
     * getParcelable and getParcelableArray use this CREATOR to rebuild Content; newArray lets a
     * parcelled array come back typed as Content[].
     */
    public static final Parcelable.Creator<Content> CREATOR = new Parcelable.Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel source) {
            return new Content(source);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };
}
