/*
 * Static lists of ad unit IDs, one array per placement, that AdManager copies into the
 * interstitial, banner and native managers.
 */
package blur.background.squareblur.blurphoto.libads;

public class AdUnits {
    public static final String[] interstitialAdUnits = {
            "YOUR_AD_UNIT_ID_1",
            "YOUR_AD_UNIT_ID_2",
    };

    public static final String[] backAdUnits = {
            "YOUR_AD_UNIT_ID_3",
            "YOUR_AD_UNIT_ID_3",
    };

    public static final String[] resultAdUnits = {
            "YOUR_AD_UNIT_ID_4",
            "YOUR_AD_UNIT_ID_4",
    };

}
