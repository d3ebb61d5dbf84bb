/*
 * A search-result entry that holds only a group title, fixed at construction.
 */
package de.teldeno.serviceapp.model;

public class DocumentationSearchResultGroup implements DocumentationSearchResultListItem {

    private final String mTitle;

    public DocumentationSearchResultGroup(String title) {
            this.mTitle = title;
    }
    @Override
    public String getTitle() {
        return this.mTitle;
    }
}
