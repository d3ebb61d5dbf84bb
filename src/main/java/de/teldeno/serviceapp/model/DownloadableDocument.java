/*
 * A downloadable item supplies its id, source URL, file type, file name and two local paths.
 */
package de.teldeno.serviceapp.model;

import android.content.Context;

public interface DownloadableDocument {

    String getCacheFilePath(Context context);

    String getFilePath(Context context);

    String getFileName();

    String getIdentifier();

    String getUrl();

    String getFileType();
}
