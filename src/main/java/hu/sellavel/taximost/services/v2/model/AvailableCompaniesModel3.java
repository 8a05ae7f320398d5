/*
 * Serializable wrapper around one list of AvailableCompanyModel3 entries, with the same shape as
 * AvailableCompaniesModel.
 */
package hu.sellavel.taximost.services.v2.model;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the list of available companies.
 */
public class AvailableCompaniesModel3 implements Serializable {
	/** The list of available companies */
	private List<AvailableCompanyModel3> companies;

	/**
	 * Leaves companies null, so getCompanies returns null until the setter or the other
	 * constructor supplies a list.
	 */
	public AvailableCompaniesModel3() {

	}

	public AvailableCompaniesModel3(List<AvailableCompanyModel3> companies) {
		this.companies = companies;
	}

	public List<AvailableCompanyModel3> getCompanies() {
		return companies;
	}

	public void setCompanies(List<AvailableCompanyModel3> companies) {
		this.companies = companies;
	}
}
