package blur.background.squareblur.blurphoto.baseutils.task.media;

/**
 * Receives the albums found by DefaultMediaSource. TaskManager calls it on the main thread.
 */
public interface MediaLoadCallback {
    void onLoaded(MediaFolderSet set);
}
