/*
 * A mutable state record: userDeleted starts false, while the position and the red-point flag come
 * from the constructor.
 */
package floatview;

/**
 * What the float ball keeps while its view is gone: its position as fractions of the screen
 * size, whether the red point showed, and whether the user deleted the ball.
 */
public class FloatBallLayoutInfo {
    /**
     * The array is stored as given, so changes the caller makes to it show here.
     */
    public float[] position;
    public boolean redPointShown;
    public boolean userDeleted;

    public FloatBallLayoutInfo(float[] position, boolean redPointShown) {
        this.position = position;
        this.redPointShown = redPointShown;
    }
}
