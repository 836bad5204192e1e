/*
 * Callbacks through which a DownloadTask reports how a font download ended.
 */
package org.fenlavo.libtext.instatextview.online;

interface DownloadListener {
    void onSuccess(String url);

    void onError(final String errorMessage);
}
