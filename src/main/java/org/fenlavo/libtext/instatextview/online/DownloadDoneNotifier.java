/*
 * Runnable that reports a finished download to the task's listener, if there is one, passing the
 * task's url.
 */
package org.fenlavo.libtext.instatextview.online;

class DownloadDoneNotifier implements Runnable {
    final DownloadTask task;

    DownloadDoneNotifier(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (null != task.listener) {
            task.listener.onSuccess(task.url);
        }
    }
}
