/*
 * Running rating totals for one taxi company, bound by Jackson from JSON. Auto-detection is off,
 * so only the annotated fields are mapped, and unknown JSON fields are ignored.
 */
package hu.sellavel.taximost.entities.taxi;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(JsonMethod.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class RatingAggregate implements Serializable {
    @JsonProperty
    private Long id;

    @JsonProperty
    private String taxiCompanyId;

    @JsonProperty
    private int ratingSum;

    /**
     * These primitive counters stay 0 when the JSON omits them.
     */
    @JsonProperty
    private int ratingCount;

    /**
     * Time of the latest rating; it stays null when the JSON omits it.
     */
    @JsonProperty
    private Date lastRated;

    /**
     * A null id, as when the JSON carries none, reads as 0 instead of throwing a
     * NullPointerException on unboxing to long.
     */
    public long getId() {
        return id == null ? 0 : id;
    }

    public String getTaxiCompanyId() {
        return taxiCompanyId;
    }

    public void setTaxiCompanyId(String taxiCompanyId) {
        this.taxiCompanyId = taxiCompanyId;
    }

    public int getRatingSum() {
        return ratingSum;
    }

    public void setRatingSum(int ratingSum) {
        this.ratingSum = ratingSum;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public Date getLastRated() {
        return lastRated;
    }

    public void setLastRated(Date lastRated) {
        this.lastRated = lastRated;
    }
}
