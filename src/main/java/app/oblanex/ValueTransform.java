/*
 * Maps one int value to another int value.
 */
package app.oblanex;

public interface ValueTransform {
    int transform(int value);
}
