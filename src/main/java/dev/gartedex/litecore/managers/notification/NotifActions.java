/*
 * Four action kinds used as keys for per-action notification messages.
 */
package dev.gartedex.litecore.managers.notification;

public enum NotifActions {
    BREAK,
    PLACE,
    USE,
    BAD
}
