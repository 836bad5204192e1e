package blur.background.squareblur.blurphoto.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The README's start command (pom: exec:exec@launch): starts the app under Robolectric through
 * StartScreensTest, which saves each screen it shows as a PNG and prints the paths.
 */
public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartScreensTest.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
