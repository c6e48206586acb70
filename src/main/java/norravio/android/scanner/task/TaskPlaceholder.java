/*
 * Declares an empty package-private class with no members, state or behavior.
 */
package norravio.android.scanner.task;

class TaskPlaceholder {
}
