package app.io;

// Library internals (OkHttp headers, Gson, kotlinx coroutines, Room transactions, Okio) that were
// merged into app.http.NetworkUtils; no app code reaches them, so they stay out of the build.
import bytes.SegmentedBytes;

import com.chuckerteam.chucker.internal.data.room.ChuckerDatabase_Impl;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;


import continuation.ContextMap;
import continuation.Interceptor;
import continuation.Resumable;

import dispatch.Dispatcher;
import dispatch.ExecutorDispatcher;

import headers.HeaderSet;

import httputil.HeaderPolicy;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import kt.CoroutineCalls;
import kt.Intrinsics;

import lazy.DefaultInstance;
import lazy.InstanceFactory;

import numbers.Radix;

import persistence.CallableStep;
import persistence.SerialTransactionRunner;
import persistence.TransactionMarker;

import props.SystemProps;

import strings.StringTools;

import suspend.SuspendCall;
import suspend.SuspendFrame;

final class NetworkUtilsLibraryPart implements InstanceFactory {
    public static NetworkUtils instance;

    /**
     * Adds a header without name or value validation. Only surrounding whitespace is trimmed from
     * the value.
     */
    public static final void addLenient(HeaderSet.Builder builder, String name, String value) {
        Intrinsics.requireParameter(builder, "<this>");
        Intrinsics.requireParameter(name, "name");
        Intrinsics.requireParameter(value, "value");
        ArrayList namesAndValues = builder.namesAndValues;
        namesAndValues.add(name);
        // namesAndValues stores names and values alternately, so they are always added as a pair.
        namesAndValues.add(StringTools.trim(value).toString());
    }

    public static final Object executeInTransaction(ChuckerDatabase_Impl database, Callable callable, SuspendCall call) {
        try {
            Object result;
            // When both j() and g() hold, the callable runs directly on the current thread instead
            // of being dispatched.
            if (database.j() && database.g()) {
                result = callable.call();
            } else {
                ContextMap context = call.context;
                Intrinsics.requireNonNull(context);
                TransactionMarker marker = context.get(TransactionMarker.KEY);
                Map<String, Object> backingFields = database.k;
                Intrinsics.requireValue(backingFields, "backingFieldMap");
                // One dispatcher is created per database and cached in the backing map, so later
                // transactions reuse the same serial executor.
                Object dispatcher = backingFields.get("TransactionDispatcher");
                if (dispatcher == null) {
                    SerialTransactionRunner executor = database.c;
                    Intrinsics.requireValue(executor, "transactionExecutor");
                    dispatcher = new ExecutorDispatcher(executor);
                    backingFields.put("TransactionDispatcher", dispatcher);
                }
                result = CoroutineCalls.runWith((Dispatcher) dispatcher, new CallableStep(callable, null), call);
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }


    public static final void checkHeaderName(String name) {
        Intrinsics.requireParameter(name, "name");
        // Empty names are rejected before the per-char scan.
        if (name.length() <= 0) {
            throw new IllegalArgumentException("name is empty");
        }
        int length = name.length();
        int index = 0;
        while (index < length) {
            int next = index + 1;
            char c = name.charAt(index);
            // Only visible ASCII '!'..'~' is allowed. Space, controls and non-ASCII fail. "a b"
            // reports "Unexpected char 0x20 at 1 in header name: a b".
            if ('!' <= c && c < '\u007f') {
                index = next;
                continue;
            }
            StringBuilder builder = new StringBuilder("Unexpected char 0x");
            Radix.check(16);
            String hex = Integer.toString(c, 16);
            Intrinsics.requireValue(hex, "toString(this, checkRadix(radix))");
            // Hex is zero-padded to two digits: tab becomes 0x09.
            String message = builder.append(hex.length() < 2 ? Intrinsics.prefixed(hex, "0") : hex).append(" at ").append(index)
                    .append(" in header name: ").append(name).toString();
            throw new IllegalArgumentException(message.toString());
        }
    }

    public static final void checkHeaderValue(String value, String name) {
        Intrinsics.requireParameter(value, "value");
        Intrinsics.requireParameter(name, "name");
        int length = value.length();
        int next;
        for (int index = 0; index < length; index = next) {
            next = index + 1;
            char c = value.charAt(index);
            // Tab and printable ASCII from space to '~' are allowed. DEL, other controls and
            // non-ASCII are rejected.
            if (c != '\t' && (' ' > c || c >= '\u007f')) {
                StringBuilder builder = new StringBuilder("Unexpected char 0x");
                Radix.check(16);
                String hex = Integer.toString(c, 16);
                Intrinsics.requireValue(hex, "toString(this, checkRadix(radix))");
                // The value is left out of the message for sensitive header names, so it does not
                // reach logs.
                String message = builder.append(hex.length() < 2 ? Intrinsics.prefixed(hex, "0") : hex).append(" at ").append(index)
                        .append(" in ").append(name).append(" value").append(HeaderPolicy.isSensitive(name) ? "" : Intrinsics.prefixed(value, ": "))
                        .toString();
                throw new IllegalArgumentException(message.toString());
            }
        }
    }

    /**
     * Returns the intercepted continuation, computed once per frame and cached in
     * frame.intercepted. Non-frame continuations are returned as is.
     */
    public static Resumable intercepted(Resumable continuation) {
        Intrinsics.requireParameter(continuation, "<this>");
        SuspendFrame frame;
        if (continuation instanceof SuspendFrame) {
            frame = (SuspendFrame) continuation;
        } else {
            frame = null;
        }
        if (frame != null) {
            continuation = frame.intercepted;
            if (continuation == null) {
                ContextMap context = frame.context;
                Intrinsics.requireNonNull(context);
                Interceptor interceptor = context.get(Interceptor.Key.INSTANCE);
                if (interceptor != null) {
                    continuation = interceptor.intercept(frame);
                } else {
                    // With no interceptor in the context, the frame itself is cached, so the
                    // lookup is not repeated.
                    continuation = frame;
                }
                frame.intercepted = continuation;
            }
        }
        return continuation;
    }

    public static JsonElement parseJson(JsonReader reader) {
        int empty = 1;
        try {
            // peek decides the case. EOF before any token means an empty document and yields
            // JsonNull. EOF after a token means truncated JSON and is a syntax error.
            reader.peek();
            empty = 0;
            return TypeAdapters.JSON_ELEMENT.read(reader);
        } catch (EOFException e) {
            if (empty == 0) {
                throw new JsonSyntaxException(e);
            }
            return JsonNull.INSTANCE;
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    // Binary search over the segment directory for the segment holding the given position.
    public static final int segmentIndex(SegmentedBytes bytes, int position) {
        Intrinsics.requireParameter(bytes, "<this>");
        // directory holds cumulative segment end offsets. Searching position+1 finds the segment
        // whose end exceeds position. Directory [10, 25]: position 9 gives 0, position 10 gives 1.
        int target = position + 1;
        int count = bytes.segments.length;
        int[] directory = bytes.directory;
        Intrinsics.requireParameter(directory, "<this>");
        int high = count - 1;
        int low = 0;
        while (true) {
            int mid;
            if (low <= high) {
                mid = low + high >>> 1;
                int value = directory[mid];
                if (value < target) {
                    low = mid + 1;
                    continue;
                }
                if (value > target) {
                    high = mid - 1;
                    continue;
                }
            } else {
                // On a miss, -low-1 is encoded and then decoded back to low, the first segment
                // ending past position.
                mid = -low - 1;
            }
            // A negative mid means no exact match, and its complement is the insertion point.
            return mid < 0 ? ~mid : mid;
        }
    }

    // Reads a long system property and checks that it lies within [min, max].
    public static final long systemProperty(String key, long defaultValue, long min, long max) {
        int state = SystemProps.STATE;
        String text = null;
        try {
            // A missing or unreadable property leaves the default in place. The default is not
            // range-checked.
            text = System.getProperty(key);
        } catch (SecurityException ignored) {}
        if (text != null) {
            Radix.check(10);
            int length = text.length();
            Long parsed;
            parse: {
                invalid: {
                    if (length != 0) {
                        int index = 0;
                        char first = text.charAt(0);
                        int comparison = Intrinsics.compareValues(first, 48);
                        // Digits accumulate as negatives so Long.MIN_VALUE parses without
                        // overflow. The limit widens to MIN_VALUE only for a leading '-'.
                        long limit = -9223372036854775807L;
                        int negative;
                        if (comparison < 0) {
                            // A lone sign, empty text or another leading non-digit is rejected as
                            // unrecognized.
                            if (length == 1) {
                                break invalid;
                            }
                            if (first != '-') {
                                if (first != '+') {
                                    break invalid;
                                }
                                negative = 0;
                                index = 1;
                            } else {
                                limit = Long.MIN_VALUE;
                                index = 1;
                                negative = index;
                            }
                        } else {
                            negative = index;
                        }
                        long accumulated = 0L;
                        long threshold = -256204778801521550L;
                        while (true) {
                            if (index >= length) {
                                // The sign is flipped back here, since accumulated is never
                                // positive.
                                parsed = negative != 0 ? Long.valueOf(accumulated) : Long.valueOf(-accumulated);
                                break parse;
                            }
                            int digit = Character.digit((int) text.charAt(index), 10);
                            if (digit < 0) {
                                break;
                            }
                            // Before multiplying by 10, accumulated is checked against limit/10,
                            // and afterwards against limit plus the digit. Any overflow ends
                            // parsing as invalid.
                            if (accumulated < threshold) {
                                if (threshold != -256204778801521550L) {
                                    break;
                                }
                                threshold = limit / 10;
                                if (accumulated < threshold) {
                                    break;
                                }
                            }
                            long shifted = accumulated * 10;
                            long digitValue = digit;
                            if (shifted < limit + digitValue) {
                                break;
                            }
                            accumulated = shifted - digitValue;
                            index++;
                        }
                    }
                }
                parsed = null;
            }
            if (parsed == null) {
                throw new IllegalStateException(("System property '" + key + "' has unrecognized value '" + text + "'")
                        .toString());
            }
            defaultValue = parsed;
            // Parsed values outside [min, max] fail loudly instead of being clamped.
            if (min > defaultValue || defaultValue > max) {
                throw new IllegalStateException(("System property '" + key + "' should be in range " + min + ".." + max
                        + ", but is '" + defaultValue + "'").toString());
            }
        }
        return defaultValue;
    }

    public static int systemPropertyInt(String key, int defaultValue, int min, int max, int mask) {
        // Mask bit 4 forces the minimum to 1. Bit 8 lifts the maximum to Integer.MAX_VALUE. The
        // caller's min and max are ignored for those bounds.
        return (int) systemProperty(key, defaultValue, (mask & 4) != 0 ? 1 : min, (mask & 8) != 0 ? Integer.MAX_VALUE : max);
    }

    /**
     * Only codes 100, 102, 104 and 105 have names. Any other value throws.
     */
    public static String priorityName(int priority) {
        if (priority != 100) {
            if (priority != 102) {
                if (priority != 104) {
                    if (priority != 105) {
                        throw new IllegalArgumentException();
                    }
                    return "PASSIVE";
                }
                return "LOW_POWER";
            }
            return "BALANCED_POWER_ACCURACY";
        }
        return "HIGH_ACCURACY";
    }

    @Override
    public Object create() {
        return new DefaultInstance();
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
