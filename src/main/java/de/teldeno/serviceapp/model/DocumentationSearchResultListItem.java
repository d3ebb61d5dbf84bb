/*
 * Common type for search-result rows; groups and documents both supply a title.
 */
package de.teldeno.serviceapp.model;

public interface DocumentationSearchResultListItem {
    String getTitle();
}
