/*
 * Serializable container that holds a single list of AvailableCompanyModel entries; the
 * no-argument constructor leaves the list null, and the other constructor and the setter store the
 * given list reference as is.
 */
package hu.sellavel.taximost.services.v2.model;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the list of available companies.
 */
@Deprecated
public class AvailableCompaniesModel implements Serializable {
	/** The list of available companies */
	private List<AvailableCompanyModel> companies;

	public AvailableCompaniesModel() {

	}

	public AvailableCompaniesModel(List<AvailableCompanyModel> companies) {
		this.companies = companies;
	}

	public List<AvailableCompanyModel> getCompanies() {
		return companies;
	}

	public void setCompanies(List<AvailableCompanyModel> companies) {
		this.companies = companies;
	}
}
