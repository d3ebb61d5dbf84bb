/*
 * A product document that Gson fills from JSON and that can be downloaded and bookmarked. Its
 * local paths are built from the stored filename under the media directory or the media cache
 * directory. Its identity is an identifier derived from its URL, which equals uses.
 */
package de.teldeno.serviceapp.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import de.teldeno.serviceapp.utils.DocumentFileUtil;

import java.io.File;
import java.io.Serializable;

public class ProductInformationDocument implements DownloadableDocument, BookmarkableDocument, Serializable {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("fileType")
    private String mFileType;

    @SerializedName("filename")
    private String mFilename;

    public String getTitle() {
        return mTitle;
    }

    /**
     * Same file name as getFilePath, but under the cache directory. The two paths differ only by
     * the directory that DocumentFileUtil returns.
     */
    @Override
    public String getCacheFilePath(Context context) {
        return DocumentFileUtil.getMediaCacheDir(context) + File.separator + getFileName();
    }

    @Override
    public String getFilePath(Context context) {
        return DocumentFileUtil.getMediaDir(context) + File.separator + getFileName();
    }

    @Override
    public String getFileName() {
        return mFilename;
    }

    /**
     * The identifier is DocumentFileUtil.md5 of the URL, so documents with the same URL share the
     * identifier even if their titles or filenames differ.
     */
    @Override
    public String getIdentifier() {
        return DocumentFileUtil.md5(getUrl());
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public String getBookmarkTitle() {
        return getTitle();
    }

    @Override
    public String getFileType() {
        return mFileType;
    }

    /**
     * Documents have no subtitle; the bookmark title alone describes them.
     */
    @Override
    public String getBookmarkSubtitle() {
        return null;
    }

	/**
	 * Equality depends only on getIdentifier, which comes from the URL. The null check comes
	 * first, and then the type check guards the cast below.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		if (!(o instanceof ProductInformationDocument)) {
			return false;
		}

		if (o == this) {
			return true;
		}

		return ((ProductInformationDocument) o).getIdentifier().equals(this.getIdentifier());
	}
}
