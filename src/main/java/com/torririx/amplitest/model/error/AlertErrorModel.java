/*
 * Serializable holder of the three texts an alert shows, namely title, informational body and
 * button label, which the constructor sets together and setters can replace one by one.
 */
package com.torririx.amplitest.model.error;

import java.io.Serializable;

/**
 * Model for an alert error
 */

public class AlertErrorModel implements Serializable {

    /**
     * All three fields are Strings, so default Java serialization covers the whole object.
     */
    private String alertTitle, alertInfoText, alertButton;

    /**
     * Takes the values as given, with no null or empty check.
     */
    public AlertErrorModel(String alertTitle, String alertInfoText, String alertButton) {
        this.alertTitle = alertTitle;
        this.alertInfoText = alertInfoText;
        this.alertButton = alertButton;
    }

    public String getAlertInfoText() {
        return alertInfoText;
    }

    public void setAlertInfoText(String alertInfoText) {
        this.alertInfoText = alertInfoText;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }



    public String getAlertButton() {
        return alertButton;
    }

    public void setAlertButton(String alertButton) {
        this.alertButton = alertButton;
    }
}
