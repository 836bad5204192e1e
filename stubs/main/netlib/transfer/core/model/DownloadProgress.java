/*
 * Stand-in for the download library's progress (OkGo's, not served) under the name this project
 * imports it by: the same progress as the OkGo stand-in's com.lzy.okgo.model.Progress.
 */
package netlib.transfer.core.model;

import com.lzy.okgo.model.Progress;

public class DownloadProgress extends Progress {
    @Override
    public String toString() {
        return "DownloadProgress{fraction=" + fraction + "}";
    }
}
