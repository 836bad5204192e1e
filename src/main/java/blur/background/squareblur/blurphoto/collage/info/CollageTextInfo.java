/*
 * Holds a title and subtitle, readable through package-private getters.
 */
package blur.background.squareblur.blurphoto.collage.info;

class CollageTextInfo {
    private String title, subtitle;

    String getTitle(){
        return title;
    }

    String getSubtitle(){
        return subtitle;
    }
}
