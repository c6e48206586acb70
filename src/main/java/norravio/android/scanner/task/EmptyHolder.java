/*
 * An empty package-private class with no fields or methods.
 */
package norravio.android.scanner.task;

class EmptyHolder {
}
