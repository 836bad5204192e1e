package blur.background.squareblur.blurphoto.baseutils;

/**
 * A permission request waiting on the user's answer to the rationale: proceed asks the system,
 * cancel drops it.
 */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
