/*
 * Registration response that Jackson binds from JSON, ignoring unknown fields. It holds a ticket,
 * the registered user's profile, a short code, or a security error, each readable and writable
 * through accessors.
 */
package hu.sellavel.taximost.entities.security;

import hu.sellavel.common.android.entities.security.IRegisterResult;
import hu.sellavel.common.android.entities.security.SecurityError;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterResult implements Serializable, IRegisterResult {

    @JsonProperty
    private String ticket;

    @JsonProperty
    private SecurityError error;

    @JsonProperty
    private ProfileRenderingObject user;

    @JsonProperty
    private String shortCode;

    /**
     * Jackson needs this no-argument constructor to create the object before it fills the fields.
     */
    public RegisterResult() {
    }

    /**
     * Failure form: only the error is set, and every other field stays null.
     */
    public RegisterResult(SecurityError securityError) {
        this.error = securityError;
    }

    /**
     * Success form without a ticket: ticket and error stay null until they are set.
     */
    public RegisterResult(ProfileRenderingObject user, String shortCode) {
        this.user = user;
        this.shortCode = shortCode;
    }

    public ProfileRenderingObject getUser() {
        return user;
    }

    public void setUser(ProfileRenderingObject u) {
        user = u;
    }

    public SecurityError getError() {
        return error;
    }

    public void setError(SecurityError error) {
        this.error = error;
    }

    public String getShortCode() {
        return shortCode;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public String getTicket() {
        return ticket;
    }

    /**
     * Unlike AuthResult.setTicket, this setter logs nothing.
     */
    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
