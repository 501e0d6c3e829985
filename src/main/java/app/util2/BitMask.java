/*
 * Keeps only the lowest four bits of an int; for example, 43 (0x2B) gives 11 (0xB).
 */
package app.util2;

public class BitMask {
    private BitMask() {}

    public static int lowFourBits(int value) {
        return value & 15;
    }
}
