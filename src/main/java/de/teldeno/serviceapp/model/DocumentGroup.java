package de.teldeno.serviceapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A titled group of documents as parsed from JSON. The list can be null when the field is absent.
 */
public class DocumentGroup {

    @SerializedName("title")
    private String mTitle;
    public String getTitle() { return this.mTitle; }

    @SerializedName("documents")
    private List<Document> mDocuments;

    public List<Document> getDocuments() { return this.mDocuments; }
}
