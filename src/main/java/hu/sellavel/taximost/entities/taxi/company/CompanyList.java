/*
 * Holds a list of CompanyRenderingObject entries together with a modification date, as a
 * Serializable container with plain accessors.
 */
package hu.sellavel.taximost.entities.taxi.company;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class CompanyList implements Serializable {
    private List<CompanyRenderingObject> companies;
    private Date lastModDate;

    public CompanyList() {
        super();
    }

    /**
     * Keeps the passed list itself rather than a copy, so later changes the caller makes to it
     * show through getCompanies.
     */
    public CompanyList(List<CompanyRenderingObject> companies) {
        super();
        this.companies = companies;
    }

    public List<CompanyRenderingObject> getCompanies() {
        return companies;
    }

    public void setCompanies(List<CompanyRenderingObject> companies) {
        this.companies = companies;
    }

    public Date getLastModDate() {
        return lastModDate;
    }

    public void setLastModDate(Date lastModDate) {
        this.lastModDate = lastModDate;
    }

}
