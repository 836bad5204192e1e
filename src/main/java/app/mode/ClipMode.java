/*
 * Three clipping choices; the enum has no fields or behaviour of its own.
 */
package app.mode;

public enum ClipMode {
    ALL, PART2, NONE;
}
