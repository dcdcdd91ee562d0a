/*
 * Four named int constants; as static final primitives, their values are inlined into any code
 * reading them.
 */
package app.equalizer;

public final class ViewIds {
    public static final int close = 2131230787;
    public static final int eq_switch = 2131230820;
    public static final int icon = 2131230861;
    public static final int notification_context = 2131230896;
}
