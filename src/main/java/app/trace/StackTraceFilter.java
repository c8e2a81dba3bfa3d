/*
 * Contract for turning a stack trace into a possibly shorter one.
 */
package app.trace;

public interface StackTraceFilter {
   StackTraceElement[] trimStackTrace(StackTraceElement[] elements);
}
