/*
 * Decides by chance whether an item keyed in Firebase Remote Config is shown. shouldShow reads the
 * key's string value and rollRate treats it as a percentage out of 100, giving false for a
 * non-numeric value or when anything throws.
 */
package blur.background.squareblur.blurphoto.ads;

import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Random;

public class RateChecker
{
    public static boolean isNumeric(String str)
    {
        // Only plain digits pass, so "", "-5" and "30%" all count as non-numeric.
        return str != null && str.matches("^\\d+$");
    }

    public static Boolean rollRate(int total, String rate)
    {
        if (isNumeric(rate))
        {
            Random rand = new Random();
            // nextInt(total)+1 yields 1..total, which must be positive; with rate "30" and total
            // 100, draws 1..30 pass (about 30%), "0" never passes and any rate of at least total
            // always does.
            return rand.nextInt(total) + 1 <= Integer.parseInt(rate);
        }
        else
        {
            return false;
        }
    }

    public static boolean shouldShow(String key)
    {
        try
        {
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            String adShowFirebase = remoteConfig.getString(key);
            Log.i("adtest", "adShowFirebase:" + key + "  rate:" + adShowFirebase);

            return rollRate(100, adShowFirebase);
        }
        catch (Exception e)
        {
            return false;
        }
    }
}
