/*
 * One named int constant, which the compiler inlines wherever it is read.
 */
package app.equalizer;

public final class NotificationIds {
    public static final int notification = 2131361848;
}
