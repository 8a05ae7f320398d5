/*
 * Wraps one TaxiOrder for display together with its company, the user, a rating and a server date,
 * and answers the display-interface getters from the wrapped company. Only the annotated fields go
 * into JSON, so the JSON key is company even though the accessors are named getCompanyRO and
 * setCompanyRO. setCompanyDisplayed accepts any displayed company and converts it when it is not
 * already a CompanyRenderingObject.
 */
package hu.sellavel.taximost.entities.taxi;

import hu.sellavel.taximost.activity.IDisplayedCompany;
import hu.sellavel.taximost.activity.IDisplayedOrder;
import hu.sellavel.taximost.entities.security.UserProfile;
import hu.sellavel.taximost.entities.taxi.company.CompanyRenderingObject;
import hu.sellavel.taximost.entities.taxi.company.Fare;
import hu.sellavel.taximost.entities.taxi.company.TaxiCompany;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(JsonMethod.NONE)
@JsonIgnoreProperties(ignoreUnknown=true)
public class TaxiOrderRenderingObject implements Serializable, IDisplayedOrder {

	private static final long serialVersionUID = -2693817158575706472L;
	
	@JsonProperty
    private Integer rating;
	
	@JsonProperty
    private Date serverDate;
	
	@JsonProperty
	private TaxiOrder order;
	
	@JsonProperty
    private CompanyRenderingObject company;
	
	@JsonProperty
	private UserProfile user;
	
	public TaxiOrderRenderingObject() {
    }

    public TaxiOrderRenderingObject(TaxiOrder order, 
            CompanyRenderingObject company,  Fare fare, UserProfile user) {
        this.order = order;
        this.company = company;
        this.user = user;
    }

    public TaxiOrder getOrder() {
        return order;
    }

    public void setOrder(TaxiOrder order) {
        this.order = order;
    }

	/**
	 * Returns null when no wrapper is set; otherwise it returns the inner TaxiCompany, which can
	 * itself be null.
	 */
	public TaxiCompany getCompany() {
	    return this.company == null ? null : this.company.getCompany();
	}
	
	public CompanyRenderingObject getCompanyRO() {
        return company;
    }

    public void setCompanyRO(CompanyRenderingObject company) {
        this.company = company;
    }

    public UserProfile getUser() {
        return user;
    }

    public void setUser(UserProfile user) {
        this.user = user;
    }

	/**
	 * Unlike getCompanyName and getFare, the logo getters read company without a null check, so a
	 * company must be set before they are called.
	 */
	@Override
	public String getCompanyLogo75() {
		return this.company.getLogoUrl75();
	}

	@Override
	public String getCompanyLogo32() {
		return this.company.getLogoUrl32();
	}


	public Date getServerDate() {
		return serverDate;
	}

	public String getCompanyLogo128() {
		return this.company.getLogoUrl128();
	}

	public String getCompanyLogo300() {
		return this.company.getLogoUrl300();
	}


	public void setServerDate(Date serverDate) {
		this.serverDate = serverDate;
	}

	@Override
	public String getCompanyName() {
		// Checks both the wrapper and the inner company, so it returns null instead of failing
		// when either one is missing.
		return this.company != null && this.company.getCompany() != null ? this.company.getCompany().getName() : null;
	}

	@Override
	public String getCompanyLogo48() {
		return this.company.getLogoUrl48();
	}

	/**
	 * A null argument clears the company, and a CompanyRenderingObject is stored as the same
	 * instance. Any other implementation is copied into a new wrapper: a new TaxiCompany is built
	 * from its id, name, public phones and status, and the fare and the 32 and 75 logo URLs are
	 * copied too. The 48, 128 and 300 logo URLs are not taken from dc.
	 */
	public void setCompanyDisplayed(IDisplayedCompany dc) {
		if (dc == null) {
			this.company = null;
			return;
		} else if (dc instanceof CompanyRenderingObject) {
			this.company = (CompanyRenderingObject)dc;
		} else {
			this.company = new CompanyRenderingObject();
			TaxiCompany co = new TaxiCompany();
			co.setId(dc.getCompanyId());
			co.setName(dc.getCompanyName());
			co.setPublicPhones(dc.getCompanyPublicPhones());
			co.setStatus(dc.getCompanyStatus());

			this.company.setFare(dc.getFare());
			this.company.setCompany(co);
			this.company.setLogoUrl32(dc.getLogoUrl32());
			this.company.setLogoUrl75(dc.getLogoUrl75());
			
		}		
	}

	public Integer getRating() {
		return rating;
	}

	public void setRating(Integer rating) {
		this.rating = rating;
	}

	@Override
	public Fare getFare() {
		return this.company == null ? null : this.company.getFare();
	}

	@Override
	public String getCompanyPublicPhones() {
		return this.company == null ? null : this.company.getCompanyPublicPhones();
	}
}
