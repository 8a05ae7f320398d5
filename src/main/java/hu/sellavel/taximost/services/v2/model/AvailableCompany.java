package hu.sellavel.taximost.services.v2.model;

/**
 * The AvailableCompanies list item: the same as AvailableCompanyModel.
 */
@Deprecated
public class AvailableCompany extends AvailableCompanyModel {
}
