/*
 * Carries the signed-in user's profile between server JSON, the screens and intents. The setters
 * and updateFacebookProfile change the contact fields in place, and needsUpdate reads the same
 * three fields to tell whether the profile is still incomplete. trace prints every serialized
 * field on one line.
 */
package hu.sellavel.taximost.entities.security;

import hu.sellavel.common.android.entities.security.IAuthenticatedUser;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The signed-in user's profile: the user of AuthResult and RegisterResult, the answer of
 * /rest/profile and the profile form field of /rest/saveProfile. Only the annotated fields reach
 * JSON, so needsUpdate and trace are not serialized, and unknown keys are skipped. A null userId
 * means not authenticated.
 */
@JsonAutoDetect(JsonMethod.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileRenderingObject implements IAuthenticatedUser, Serializable {

    /**
     * Fixed, so a profile serialized into an intent reads back after recompiling.
     */
    private static final long serialVersionUID = -4266180145620353718L;

    /**
     * Has no setter; only deserialization through the annotated field fills it.
     */
    @JsonProperty
    private String userId;

    @JsonProperty
    private String fullName;

    @JsonProperty
    private String email;

    @JsonProperty
    private String phoneNumber;

    /**
     * The three booleans stay false when their keys are missing from the JSON.
     */
    @JsonProperty
    private boolean phoneVerified;

    @JsonProperty
    private boolean orderEmailNotification;

    @JsonProperty
    private boolean orderSmsNotification;

    public ProfileRenderingObject() {
    }

    public String getUserId() {
        return userId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isPhoneVerified() {
        return phoneVerified;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    public boolean isOrderEmailNotification() {
        return orderEmailNotification;
    }

    public void setOrderEmailNotification(boolean orderEmailNotification) {
        this.orderEmailNotification = orderEmailNotification;
    }

    public boolean isOrderSmsNotification() {
        return orderSmsNotification;
    }

    public void setOrderSmsNotification(boolean orderSmsNotification) {
        this.orderSmsNotification = orderSmsNotification;
    }

    /**
     * True while the e-mail, the full name or the phone number is missing or blank.
     */
    public boolean needsUpdate() {
        // Checks email first and stops at the first blank field; for example, an email of " "
        // trims to empty, so the result is true whatever the other two hold.
        return isBlank(email) || isBlank(fullName) || isBlank(phoneNumber);
    }

    /**
     * Takes the name, phone and e-mail of a Facebook profile where they are given and differ from
     * the stored ones. Returns true when any of them changed. The profile keeps no place for the
     * other arguments.
     */
    public boolean updateFacebookProfile(String id, String fbId, String name, String desc,
            String city, String phone, String email, String facebookOpenGraphUserLink) {
        boolean changed = false;
        // A null argument keeps the stored value, and an equal one is not counted as a change.
        if (name != null && !name.equals(this.fullName)) {
            this.fullName = name;
            changed = true;
        }
        if (phone != null && !phone.equals(this.phoneNumber)) {
            this.phoneNumber = phone;
            changed = true;
        }
        if (email != null && !email.equals(this.email)) {
            this.email = email;
            changed = true;
        }
        // For example, a name equal to fullName, a null phone and a new email change only email
        // and return true.
        return changed;
    }

    /**
     * One line for the log, without any credential.
     */
    public String trace() {
        // Booleans print as true or false, and null strings print as null.
        return String.format(
                "userId=%s, fullName=%s, email=%s, phoneNumber=%s, phoneVerified=%s, orderEmailNotification=%s, orderSmsNotification=%s",
                userId, fullName, email, phoneNumber, phoneVerified, orderEmailNotification,
                orderSmsNotification);
    }

    private static boolean isBlank(String value) {
        // trim drops leading and trailing whitespace, so a value made only of spaces counts as
        // blank.
        return value == null || value.trim().length() == 0;
    }
}
