/*
 * Authentication response that Jackson binds from JSON, ignoring unknown fields. It holds a
 * session ticket, the signed-in user's profile, or a security error.
 */
package hu.sellavel.taximost.entities.security;

import android.util.Log;

import hu.sellavel.common.android.entities.security.IAuthResult;
import hu.sellavel.common.android.entities.security.SecurityError;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthResult implements Serializable, IAuthResult {

    /**
     * Field-level JsonProperty lets Jackson bind these private fields without going through
     * accessors.
     */
    @JsonProperty
    private String ticket;

    @JsonProperty
    private ProfileRenderingObject user;

    @JsonProperty
    private SecurityError error;

    public AuthResult() {
    }

    /**
     * Builds a failed result that carries only the error, so ticket and user stay null.
     */
    public AuthResult(SecurityError securityError) {
        this.error = securityError;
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

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
        // Logs at debug level only that a ticket arrived, not its value.
        Log.d(this.getClass().getSimpleName(), "Ticket acquired");
    }
}
