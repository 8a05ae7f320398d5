/*
 * Bean for the contact data of the user an order belongs to. Every annotated field, userName
 * included, is read and written through the field itself, so userName reaches JSON without a
 * getter.
 */
package hu.sellavel.taximost.entities.security;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Contact data of the ordering user, the user of TaxiOrderRenderingObject. userName holds the
 * user id. Only the annotated fields reach JSON, and unknown keys are skipped.
 */
@JsonAutoDetect(JsonMethod.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserProfile implements Serializable {

    /**
     * Fixed, so instances passed in intents deserialize across rebuilds.
     */
    private static final long serialVersionUID = 6019234468315920737L;

    /**
     * There is no getter; JSON reads and writes it through the field.
     */
    @JsonProperty
    private String userName;

    @JsonProperty
    private String fullName;

    @JsonProperty
    private String email;

    @JsonProperty
    private String phoneNumber;

    public UserProfile() {
    }

    public void setUserName(String userName) {
        this.userName = userName;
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
}
