/*
 * Mutable wrapper around a list of Language entries. The no-argument constructor starts it empty,
 * while the other constructor and the setter keep the given list reference, null included.
 */
package hu.sellavel.taximost.entities.i18n;

import java.util.ArrayList;
import java.util.List;

public class Languages {
    private List<Language> languages;

    public Languages() {
        this.languages = new ArrayList<Language>();
    }

    public Languages(List<Language> languages) {
        this.languages = languages;
    }

    public List<Language> getLanguages() {
        return languages;
    }

    public void setLanguages(List<Language> l) {
        languages = l;
    }
}
