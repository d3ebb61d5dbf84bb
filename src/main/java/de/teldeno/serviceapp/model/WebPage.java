/*
 * Holds a URL that Gson fills from "url". ScanResult reports a non-null WebPage as WEBSITE.
 */
package de.teldeno.serviceapp.model;

import com.google.gson.annotations.SerializedName;

public class WebPage {

	@SerializedName("url")
	private String mUrl;

	public WebPage() {
	}

	public String getUrl() {
		return mUrl;
	}
}
