/*
 * Stand-in for the B4A runtime's LayoutValues: the device's scale.
 */
package anywheresoftware.b4a.keywords;

public class LayoutValues {
    public float Scale = 1;
}
