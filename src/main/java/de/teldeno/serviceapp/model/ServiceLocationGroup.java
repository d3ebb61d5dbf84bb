/*
 * Implements ServiceLocationListItem with just a title, so it can sit in one list alongside
 * ServiceLocation entries.
 */
package de.teldeno.serviceapp.model;

public class ServiceLocationGroup implements ServiceLocationListItem {

	private final String mTitle;

	public ServiceLocationGroup(String title) {
		this.mTitle = title;
	}

	@Override
	public String getTitle() {
		return mTitle;
	}
}
