/*
 * A technology entry whose title and icon URL Gson fills from the title and iconURL JSON fields;
 * it is also Serializable.
 */
package de.teldeno.serviceapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DocumentationTechnology implements Serializable {

    @SerializedName("title")
    private String mTitle;

    public String getTitle() { return this.mTitle; }

    @SerializedName("iconURL")
    private String mIconUrl;

    public String getIconUrl() { return this.mIconUrl; }
}
