/*
 * Scans JPEG markers from the start until the EXIF APP1 segment. It then reads the TIFF header
 * there to learn the byte order and find the first IFD, and walks that IFD's 12-byte entries for
 * the orientation tag. The helper pack assembles 1 to 4 bytes into an int, big or little endian. A
 * bad segment length, unknown byte order or missing segment gives 0.
 */
package com.talverix.model.luxand;

/**
 * Reads the orientation of a JPEG from its EXIF header (APP1, tag 0x0112) and returns the rotation in
 * degrees that turns the picture upright: 0, 90, 180 or 270. A picture without the tag gives 0.
 */
public class Exif {

    public static int getOrientation(byte[] jpeg) {
        if (jpeg == null) {
            return 0;
        }
        int offset = 0;
        int length = 0;
        // Walks the JPEG markers up to the EXIF segment.
        while (offset + 3 < jpeg.length && (jpeg[offset++] & 0xFF) == 0xFF) {
            int marker = jpeg[offset] & 0xFF;
            if (marker == 0xFF) {
                continue;
            }
            offset++;
            // SOI (0xD8) and TEM (0x01) have no length field.
            if (marker == 0xD8 || marker == 0x01) {
                continue;
            }
            // At end of image or start of scan no EXIF can follow; length is still 0, so the
            // method returns 0.
            if (marker == 0xD9 || marker == 0xDA) {
                break;
            }
            // The two-byte big-endian length counts itself but not the marker.
            length = pack(jpeg, offset, 2, false);
            if (length < 2 || offset + length > jpeg.length) {
                return 0;
            }
            if (marker == 0xE1 && length >= 8 && pack(jpeg, offset + 2, 4, false) == 0x45786966
                    && pack(jpeg, offset + 6, 2, false) == 0) {
                // Skipping the 2-byte length and the 6-byte identifier leaves offset at the TIFF
                // header, with length counting the bytes that remain.
                offset += 8;
                length -= 8;
                break;
            }
            offset += length;
            length = 0;
        }
        if (length <= 8) {
            return 0;
        }
        // "II" is little endian, "MM" big endian.
        int tag = pack(jpeg, offset, 4, false);
        if (tag != 0x49492A00 && tag != 0x4D4D002A) {
            return 0;
        }
        boolean littleEndian = tag == 0x49492A00;
        // The header's 4-byte field is the first IFD's offset from the header start; adding 2
        // moves past the IFD's entry count. Example: offset 8 gives count 10, the smallest value
        // accepted.
        int count = pack(jpeg, offset + 4, 4, littleEndian) + 2;
        if (count < 10 || count > length) {
            return 0;
        }
        offset += count;
        length -= count;
        // Reads the entry count from the 2 bytes just before offset.
        count = pack(jpeg, offset - 2, 2, littleEndian);
        // Each IFD entry is 12 bytes: tag (2), type (2), count (4) and value (4). A SHORT value
        // sits in the first 2 value bytes, at +8.
        while (count-- > 0 && length >= 12) {
            if (pack(jpeg, offset, 2, littleEndian) == 0x0112) {
                switch (pack(jpeg, offset + 8, 2, littleEndian)) {
                    case 3:
                        return 180;
                    case 6:
                        return 90;
                    case 8:
                        return 270;
                    default:
                        return 0;
                }
            }
            offset += 12;
            length -= 12;
        }
        return 0;
    }

    private static int pack(byte[] bytes, int offset, int length, boolean littleEndian) {
        int step = 1;
        if (littleEndian) {
            // Little endian starts at the last byte and walks back, so the first byte read ends up
            // most significant. Example: bytes 2A 00 read little endian give 0x002A.
            offset += length - 1;
            step = -1;
        }
        int value = 0;
        while (length-- > 0) {
            value = (value << 8) | (bytes[offset] & 0xFF);
            offset += step;
        }
        return value;
    }
}
