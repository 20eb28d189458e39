/*
 * Declares an empty final class with no fields or methods.
 */
package client.signage.androidapp.utils.logsHelper;

public final class LogOverlay$1$$ExternalSyntheticBackport0 {
}
