/*
 * Stand-in for the download manager library's entry point (OkServer's OkDownload, not served),
 * under the name this project gives that library: makes a download task for a GET request.
 */
package netlib.transfer.server;

import com.lzy.okgo.request.GetRequest;

import netlib.transfer.server.download.DownloadTask;

import java.io.File;

public class OkDownload {

    /** A task that downloads request's body; tag names it for its callbacks. */
    public static DownloadTask request(String tag, GetRequest<File> request) {
        return new DownloadTask(tag, request);
    }
}
