package blur.background.squareblur.blurphoto.bottom;

/**
 * Two ints. BottomItem stores a name string resource in first and an image drawable in second.
 */
public class IntPair {
    private int first;
    private int second;

    /**
     * Get the int resource of image.
     */
    public int getSecond() {
        return second;
    }

    /**
     * Get the int name resource.
     */
    public int getFirst() {
        return first;
    }


    public void setSecond(int second) {
        this.second = second;
    }

    public void setFirst(int first) {
        this.first = first;
    }
}
