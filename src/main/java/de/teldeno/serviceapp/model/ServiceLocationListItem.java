/*
 * The shared type of ServiceLocation and ServiceLocationGroup; both supply a title.
 */
package de.teldeno.serviceapp.model;

public interface ServiceLocationListItem {

	public String getTitle();
}
