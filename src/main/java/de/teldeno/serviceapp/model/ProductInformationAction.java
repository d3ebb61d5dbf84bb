/*
 * A titled link in a product record, filled by Gson from "title" and "url". Equality goes by an
 * identifier computed from the URL.
 */
package de.teldeno.serviceapp.model;

import com.google.gson.annotations.SerializedName;

import de.teldeno.serviceapp.utils.DocumentFileUtil;

import java.io.Serializable;

public class ProductInformationAction implements Serializable {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("url")
    private String mUrl;

    /**
     * The identifier is DocumentFileUtil.md5 of the URL, computed again on each call, so two
     * actions with the same URL get the same identifier.
     */
    public String getIdentifier() {
        return DocumentFileUtil.md5(getUrl());
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }

	/**
	 * Only the URL counts, through getIdentifier. Two actions whose titles differ but whose URLs
	 * match are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		if (!(o instanceof ProductInformationAction)) {
			return false;
		}

		if (o == this) {
			return true;
		}

		return ((ProductInformationAction) o).getIdentifier().equals(this.getIdentifier());
	}
}
