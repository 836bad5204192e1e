package blur.background.squareblur.blurphoto.share.storage;

/**
 * Names the storage locations that a saved image can be written to.
 */
public enum SaveDirectory {
    DCIM, SDROOT, APPDIR,
    PICTURES, PICTURESAPPDIR
}
