/*
 * Document metadata that Gson fills from the JSON fields named in the SerializedName annotations,
 * and that also serves as a search-result row, a download and a bookmark. Identity is the id
 * alone: equals compares identifiers, and the bookmark and history lists rely on this for contains
 * and remove. The local file name is guessed from the absolute media URL and placed in the media
 * directory or the media cache directory from DocumentFileUtil. Because it is Serializable, the
 * controllers can write lists of it with Java object streams.
 */
package de.teldeno.serviceapp.model;

import android.content.Context;
import android.webkit.URLUtil;

import com.google.gson.annotations.SerializedName;

import de.teldeno.serviceapp.utils.DocumentFileUtil;

import java.io.File;
import java.io.Serializable;

public class Document implements Serializable, DocumentationSearchResultListItem , DownloadableDocument, BookmarkableDocument {

    @SerializedName("id")
    private String mIdentifier;

    @SerializedName("title")
    private String mTitle;

    public String getTitle() { return this.mTitle; }
    @SerializedName("websitetype")
    private String mWebsitetype;

    public String getWebsitetype() { return this.mWebsitetype; }

    @SerializedName("language")
    private String mLanguage;

    public String getLanguage() { return this.mLanguage; }

    @SerializedName("changeDate")
    private String mChangeDate;

    public String getChangeDate() { return this.mChangeDate; }

    @SerializedName("mediaURL")
    private String mMediaURL;

    @SerializedName("subTitle")
    private String mSubTitle;

    public String getSubTitle() { return this.mSubTitle; }

    @SerializedName("metaDescription")
    private String mMetaDescription;

    public String getMetaDescription() { return this.mMetaDescription; }

    @SerializedName("category")
    private String mCategory;

    public String getCategory() { return this.mCategory; }

    /**
     * This absolute URL is what getUrl returns and what file names are built from; the relative
     * mediaURL is only exposed through getMediaURL.
     */
    @SerializedName("absoluteMediaURL")
    private String mAbsoluteMediaURL;

    public String getMediaURL() { return  this.mMediaURL; }

    @SerializedName("fileSize")
    private String mFileSize;

    public String getFileSize() { return this.mFileSize; }

    @SerializedName("fileType")
    private String mFileType;

    public String getFileType() { return this.mFileType; }

    @SerializedName("attributeTitle")
    private String mAttributeTitle;

    public String getAttributeTitle() { return this.mAttributeTitle; }

    @SerializedName("isCad")
    private String mIsCad;

    public String getIsCad() { return this.mIsCad; }

    @SerializedName("dimension")
    private String mDimension;

    public String getDimension() { return this.mDimension; }

    @SerializedName("sapOrderNumber")
    private String mSapOrderNumber;

    public String getSapOrderNumber() { return this.mSapOrderNumber; }

    /**
     * Two instances with the same id are equal whatever their other fields hold, so a freshly
     * parsed copy matches a stored bookmark or history entry.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Document)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        final Document other = (Document) obj;
        return other.getIdentifier().equals(this.getIdentifier());
    }

    @Override
    public String getCacheFilePath(Context context) {
        return DocumentFileUtil.getMediaCacheDir(context) + File.separator + getFileName();
    }

    @Override
    public String getFilePath(Context context) {
        return DocumentFileUtil.getMediaDir(context) + File.separator + getFileName();
    }

    /**
     * URLUtil.guessFileName takes the name from the URL path with no content-disposition or MIME
     * hint, so a URL ending in /manual.pdf gives manual.pdf.
     */
    @Override
    public String getFileName() {

        return URLUtil.guessFileName(getUrl(), null ,null);
    }

    @Override
    public String getIdentifier() {
        return mIdentifier;
    }

    @Override
    public String getUrl() {
        return mAbsoluteMediaURL;
    }

    @Override
    public String getBookmarkTitle() {
        return getTitle();
    }

    /**
     * HTML documents leave out the size; for others, subtitle Manual, type pdf and size 2 MB read
     * as Manual pdf 2 MB.
     */
    @Override
    public String getBookmarkSubtitle() {
        if(DocumentFileUtil.isHtml(this)) {
            return String.format("%s %s", getSubTitle(), getFileType());
        }
        return String.format("%s %s %s", getSubTitle(), getFileType(), getFileSize());
    }
}
