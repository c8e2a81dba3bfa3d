/*
 * Builds exponent and logarithm tables for a binary finite field so that multiplication becomes
 * table lookups. The constructor fills both tables, multiply reads them, and a static block builds
 * several fields and keeps one in defaultField.
 */
package galois;

public final class GaloisField {

    public final int size;
    public final int primitivePolynomial;
    public final int generatorBase;
    public final int[] expTable;
    public final int[] logTable;
    public final GaloisPolynomial zero;

    public GaloisField(int primitivePolynomial, int size, int generatorBase) {
        this.primitivePolynomial = primitivePolynomial;
        this.size = size;
        this.generatorBase = generatorBase;
        this.expTable = new int[size];
        this.logTable = new int[size];
        int x = 1;
        int i = 0;

        // Successive powers of 2, reduced by the primitive polynomial when they overflow the field
        for(int limit = size; i < limit; ++i) {
            this.expTable[i] = x;
            x <<= 1;
            // The mask size - 1 (minus binds tighter than &) assumes size is a power of two; for
            // example, with size 16, x 8 shifts to 16 and (16 ^ 19) & 15 gives 3.
            if (x >= size) {
                x = (x ^ primitivePolynomial) & size - 1;
            }
        }

        i = 0;

        // Only the first size - 1 powers are logged, so the log of 1 stays 0.
        for(int limit = size - 1; i < limit; ++i) {
            this.logTable[this.expTable[i]] = i;
        }

        this.zero = new GaloisPolynomial(this, new int[]{0});
    }

    public final int multiply(int a, int b) {
        if (a != 0 && b != 0) {
            int logA = this.logTable[a];
            int logB = this.logTable[b];
            // Adds logs modulo size - 1: for 2 times 2, logs 1 and 1 sum to 2 and expTable[2] is
            // 4; multiply never reads logTable[0].
            a = (logA + logB) % (this.size - 1);
            return this.expTable[a];
        } else {
            return 0;
        }
    }

    @Override
    public final String toString() {
        return "GF(0x" + Integer.toHexString(this.primitivePolynomial) + ',' + this.size + ')';
    }

    
    static {
        new GaloisField(4201, 4096, 1);
        new GaloisField(1033, 1024, 1);
        new GaloisField(67, 64, 1);
        new GaloisField(19, 16, 1);
        defaultField = new GaloisField(285, 256, 0);
        new GaloisField(301, 256, 1);
    }

    public static final GaloisField defaultField;

}
