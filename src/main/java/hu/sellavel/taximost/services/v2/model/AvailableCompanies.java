package hu.sellavel.taximost.services.v2.model;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the list of available companies.
 */
@Deprecated
public class AvailableCompanies implements Serializable {
	/** The list of available companies */
	private List<AvailableCompany> companies;

	public AvailableCompanies() {

	}

	/**
	 * Keeps the caller's list itself rather than a copy; companies stays null until one is set.
	 */
	public AvailableCompanies(List<AvailableCompany> companies) {
		this.companies = companies;
	}

	public List<AvailableCompany> getCompanies() {
		return companies;
	}

	public void setCompanies(List<AvailableCompany> companies) {
		this.companies = companies;
	}
}
