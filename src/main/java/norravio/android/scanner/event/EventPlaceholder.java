/*
 * Declares an empty package-private class with no members.
 */
package norravio.android.scanner.event;

class EventPlaceholder {
}
