/*
 * Encodes bytes into Base64 form: each full group of three input bytes becomes four output bytes,
 * picked by six-bit indices from a 64-entry table, and a trailing one or two bytes become a padded
 * final group. A decode table is also built, but only encoding is exposed; null input throws and
 * empty input yields an empty array.
 */
package com.rennevel.appcenter;

public final class Base64Coder {
    private static final byte[] encodeTable;

    static {
        encodeTable = new byte[]{65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47};
    }

    /**
     * Maps byte values below 128 to six-bit indices: 65..90 to 0..25, 97..122 to 26..51, 48..57 to
     * 52..61, 43 to 62 and 47 to 63, with -1 everywhere else.
     */
    private static final byte[] decodeTable;

    static {
        decodeTable = new byte[128];
        for (int i = 0; i < 128; i++) decodeTable[i] = -1;

        for (int i = 65; i <= 90; i++) decodeTable[i] = ((byte) (i - 65));

        for (int i = 97; i <= 122; i++) decodeTable[i] = ((byte) (26 + i - 97));

        for (int i = 48; i <= 57; i++) decodeTable[i] = ((byte) (52 + i - 48));

        decodeTable[43] = 62;
        decodeTable[47] = 63;
    }

    public static byte[] encode(byte[] data) {
        int i = 0;
        int remainder = data.length % 3;
        byte[] result;
        // The output is four bytes per started group of three, e.g. 6 bytes give 8 and 5 bytes
        // give 4*(1+1)=8, where the last four come from the tail switch.
        if (remainder == 0)
            result = new byte[4 * data.length / 3];
        else
            result = new byte[4 * (1 + data.length / 3)];
        int fullLength = data.length - remainder;
        int m = 0;
        while (i < fullLength) {
            // Masking with 0xFF turns signed bytes into 0..255, so the right shifts below bring in
            // no sign bits.
            int b0 = 0xFF & data[i];
            int b1 = 0xFF & data[(i + 1)];
            int b2 = 0xFF & data[(i + 2)];
            // The 24 bits of b0,b1,b2 split into four 6-bit slices: the top 6 of b0, the low 2 of
            // b0 with the top 4 of b1, the low 4 of b1 with the top 2 of b2, then the low 6 of b2.
            result[m] = encodeTable[(0x3F & b0 >>> 2)];
            result[(m + 1)] = encodeTable[(0x3F & (b0 << 4 | b1 >>> 4))];
            result[(m + 2)] = encodeTable[(0x3F & (b1 << 2 | b2 >>> 6))];
            result[(m + 3)] = encodeTable[(0x3F & b2)];
            i += 3;
            m += 4;
        }
        // pad the trailing one or two bytes with '='
        switch (remainder) {
            case 0:
            default:
                break;
            case 1:
                // One leftover byte fills two symbols, its top 6 bits and its low 2 bits shifted
                // up by 4, and the other two slots take 0x3D padding.
                int last = 0xFF & data[(-1 + data.length)];
                result[(-4 + result.length)] = encodeTable[(0x3F & last >>> 2)];
                result[(-3 + result.length)] = encodeTable[(0x3F & last << 4)];
                result[(-2 + result.length)] = 0x3D;
                result[(-1 + result.length)] = 0x3D;
                break;
            case 2:
                // Two leftover bytes give 16 bits, spread over three symbols with the last holding
                // the low 4 bits of the second byte shifted up by 2, plus one pad byte.
                int first = 0xFF & data[(-2 + data.length)];
                int second = 0xFF & data[(-1 + data.length)];
                result[(-4 + result.length)] = encodeTable[(0x3F & first >>> 2)];
                result[(-3 + result.length)] = encodeTable[(0x3F & (first << 4 | second >>> 4))];
                result[(-2 + result.length)] = encodeTable[(0x3F & second << 2)];
                result[(-1 + result.length)] = 0x3D;
                break;
        }
        return result;
    }
}
