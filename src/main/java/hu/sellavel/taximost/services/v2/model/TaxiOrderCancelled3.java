/*
 * Cancellation reply that also carries the order's rating; Jackson fills the inherited fields as
 * for TaxiOrderCancelled and this class's own rating field beside them.
 */
package hu.sellavel.taximost.services.v2.model;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Represents the results of a cancelled taxi order, with the order's rating
 */
@JsonAutoDetect(JsonMethod.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaxiOrderCancelled3 extends TaxiOrderCancelled {
	/**
	 * Rating of the order, null if not rated
	 */
	@JsonProperty
	private Integer rating;

	public Integer getRating() {
		return rating;
	}
}
