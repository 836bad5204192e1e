package org.zenlara.libcommon.photoselect.service;

/**
 * The multi picker's watch on the gallery, registered while the picker is started. The media
 * loader it uses (TaskManager with DefaultMediaSource) queries MediaStore afresh on every load and
 * keeps no result between loads, so a change in the gallery leaves nothing stale to drop: register
 * and unregister (either may be called more than once) have nothing to hold.
 */
public final class MediaObserverManager {

    public static void register() {
    }

    public static void unregister() {
    }
}
