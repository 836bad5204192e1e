/*
 * Holds two mutable int values with a getter and setter each; both are zero until set.
 */
package blur.background.squareblur.blurphoto.view.bottom;

public class ValuePair {
    private int first;
    private int second;

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }
}
