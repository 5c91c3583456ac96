/*
 * Stand-in for the B4A runtime's DialogResponse constants (Android's dialog button values).
 */
package anywheresoftware.b4a.keywords.constants;

public class DialogResponse {
    public static final int POSITIVE = -1;
}
