package app.io;

// Library internals (AppOps permission check, Kotlin ranges and strings, OkHttp host canonicalisation)
// that were merged into app.compat.CityParser; no app code reaches them, so they stay out of the build.
import appops.AppOpsHelper;
import appops.PermissionOps;

import ranges.IntRange;

import text.CharRange;
import text.Strings;
import text.StringsJvm;

import objects.PackageNames;

import buffer.Buffer;

import random.Random;

import net.HexDigits;
import net.IpAddressParser;

import app.locale.LocationUtils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.os.Process;

import java.net.IDN;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

final class CityParserLibraryPart {
    public static void appendPlaceholders(StringBuilder sb, int count) {
        // For example, count 3 gives "?,?,?"; a count of zero or less appends nothing.
        for (int i = 0; i < count; i++) {
            sb.append("?");
            if (i < count - 1) sb.append(",");
        }
    }

    public static int checkPermissionOp(Context ctx, String permission) {
        int pid = Process.myPid();
        int uid = Process.myUid();
        String packageName = ctx.getPackageName();
        // Returns -1 when the permission is denied, -2 when its app op is not allowed, and 0
        // otherwise.
        if (ctx.checkPermission(permission, pid, uid) == -1) {
            return -1;
        }
        String operation = PermissionOps.permissionToOp(permission);
        if (operation != null) {
            if (packageName == null) {
                String[] packagesForUid = ctx.getPackageManager().getPackagesForUid(uid);
                if (packagesForUid == null || packagesForUid.length <= 0) {
                    return -1;
                }
                packageName = packagesForUid[0];
            }
            int mode;
            if (Process.myUid() == uid && PackageNames.areEqual(ctx.getPackageName(), packageName)) {
                // On API 29 and above, the calling uid is checked first, then this process with
                // its op package name; both must report mode 0.
                if (Build.VERSION.SDK_INT >= 29) {
                    AppOpsManager appOpsManager = AppOpsHelper.getAppOpsManager(ctx);
                    mode = AppOpsHelper.checkOpNoThrow(appOpsManager, operation, Binder.getCallingUid(), packageName);
                    if (mode == 0) {
                        mode = AppOpsHelper.checkOpNoThrow(appOpsManager, operation, uid, AppOpsHelper.getOpPackageName(ctx));
                    }
                } else {
                    mode = PermissionOps.noteProxyOpNoThrow(PermissionOps.getSystemService(ctx, AppOpsManager.class), operation, packageName);
                }
            } else {
                mode = PermissionOps.noteProxyOpNoThrow(PermissionOps.getSystemService(ctx, AppOpsManager.class), operation, packageName);
            }

            if (mode != 0) {
                return -2;
            }
        }
        return 0;
    }


    public void onStateChanged(boolean z) {}
    public void reset() { throw null; }
    public void setActive(boolean z) { throw null; }
    public void release() { throw null; }

    // The receiver is not used; values come from the shared default generator.
    public static final int randomInRange(Random.Default random, IntRange intRange) {
        if (intRange.isEmpty()) {
            throw new IllegalArgumentException("Cannot get random in empty range: " + intRange);
        }
        // last + 1 would overflow at Integer.MAX_VALUE, so that case shifts the range down by one
        // and adds it back. For example, [0, MAX] draws from [-1, MAX) and adds 1.
        if (intRange.last < Integer.MAX_VALUE) {
            return Random.defaultRandom.nextIntInRange(intRange.first, intRange.last + 1);
        }
        if (intRange.first > Integer.MIN_VALUE) {
            return Random.defaultRandom.nextIntInRange(intRange.first - 1, intRange.last) + 1;
        }
        // Only the full int range reaches this point, and every int is a valid result.
        return Random.defaultRandom.nextInt();
    }

    public static final String toCanonicalHost(String canonicalHost) {
        if (Strings.contains(canonicalHost, ":", false)) {
            byte[] ipv6Bytes;
            if (StringsJvm.startsWith(canonicalHost, "[", false) && canonicalHost.endsWith("]")) {
                ipv6Bytes = IpAddressParser.decodeIpv6(1, canonicalHost.length() - 1, canonicalHost);
            } else {
                ipv6Bytes = IpAddressParser.decodeIpv6(0, canonicalHost.length(), canonicalHost);
            }
            if (ipv6Bytes == null) {
                return null;
            }
            InetAddress inetAddress;
            try {
                inetAddress = InetAddress.getByAddress(ipv6Bytes);
            } catch (UnknownHostException e) {
                throw sneakyThrow(e);
            }
            byte[] address = inetAddress.getAddress();
            // A 16-byte input that Java reads as IPv4-mapped comes back as a 4-byte address and is
            // returned in dotted form.
            if (address.length != 16) {
                if (address.length != 4) {
                    throw new AssertionError("Invalid IPv6 address: '" + canonicalHost + '\'');
                }
                return inetAddress.getHostAddress();
            }
            // Find the longest run of zero groups, to be written as "::".
            int longestRunLength = 0;
            int longestRunIndex = -1;
            int runEnd;
            // Scans 2-byte groups for the longest run of zero groups; a run must cover at least
            // two groups (4 bytes) to be compressed, and on a tie the earliest run wins.
            for (int runStart = 0; runStart < address.length; runStart = runEnd + 2) {
                runEnd = runStart;
                while (runEnd < 16 && address[runEnd] == 0 && address[runEnd + 1] == 0) {
                    runEnd += 2;
                }
                int runLength = runEnd - runStart;
                if (runLength > longestRunLength && runLength >= 4) {
                    longestRunIndex = runStart;
                    longestRunLength = runLength;
                }
            }
            Buffer buffer = new Buffer();
            int index = 0;
            while (index < address.length) {
                // The whole run becomes a single ":"; when the run reaches the end, a second ":"
                // is added, so 2001:db8:0:0:0:0:0:0 prints as "2001:db8::".
                if (index == longestRunIndex) {
                    buffer.writeByte(58);
                    index += longestRunLength;
                    if (index == 16) {
                        buffer.writeByte(58);
                    }
                } else {
                    if (index > 0) {
                        buffer.writeByte(58);
                    }
                    byte[] hexDigits = HexDigits.DIGITS;
                    // Each group prints as hex, for example bytes 0x0d, 0xb8 give "db8".
                    buffer.writeHexShort((address[index] & 255) << 8 | address[index + 1] & 255);
                    index += 2;
                }
            }
            return buffer.readText();
        }
        try {
            String ascii = IDN.toASCII(canonicalHost);
            Locale locale = Locale.US;
            String lowerCase = ascii.toLowerCase(locale);
            if (lowerCase.length() == 0) {
                return null;
            }
            CharRange charRange = IpAddressParser.ADDRESS_CHARS;
            int length = lowerCase.length();
            int charIndex = 0;
            while (charIndex < length) {
                char charAt = lowerCase.charAt(charIndex);
                charIndex++;
                // Rejects control characters, anything outside ASCII, and the listed delimiter
                // characters, so the result can be used as a URL host.
                if (charAt <= 31 || charAt >= 127 || Strings.indexOf(" #%/:?@[\\]", charAt, 0, false, 6) != -1) {
                    return null;
                }
            }
            return lowerCase;
        } catch (IllegalArgumentException unused) {
            // IDN.toASCII throws IllegalArgumentException for labels it cannot convert; such hosts
            // return null.
            return null;
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
