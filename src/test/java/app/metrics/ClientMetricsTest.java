/*
 * Checks ClientMetrics' serialized bytes with a small protobuf reader written here. decode walks
 * the buffer, reading each key as a varint and splitting it into a tag (key >> 3) and a wire type
 * (key & 7). message turns a length-delimited field back into bytes so that decode can be applied
 * to nested messages. ISO-8859-1 maps each byte to one char and back, so nested bytes survive the
 * round trip through a String.
 */
package app.metrics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** ClientMetrics' bytes, decoded here field by field as protobuf. */
public class ClientMetricsTest {

    /** Decodes varint (wire type 0) and length-delimited (2) fields as "tag=value", bytes as text. */
    private static List<String> decode(byte[] bytes) {
        List<String> fields = new ArrayList<>();
        // The offset is a one-element array so varint can advance it for the caller.
        int[] at = {0};
        while (at[0] < bytes.length) {
            long key = varint(bytes, at);
            if ((key & 7) == 0) {
                fields.add((key >> 3) + "=" + varint(bytes, at));
            } else {
                // Only wire types 0 and 2 are expected, and any other type fails the test.
                assertEquals(2, key & 7);
                int length = (int) varint(bytes, at);
                fields.add((key >> 3) + "=" + new String(bytes, at[0], length, StandardCharsets.ISO_8859_1));
                at[0] += length;
            }
        }
        return fields;
    }

    private static long varint(byte[] bytes, int[] at) {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = bytes[at[0]++];
            // Each byte adds its low seven bits at the next 7-bit step; for example, bytes 0xE8
            // 0x07 give 0x68 + (7 << 7) = 104 + 896 = 1000.
            value |= (long) (b & 0x7f) << shift;
            // A byte with its high bit clear is non-negative as a Java byte and ends the varint.
            if (b >= 0) {
                return value;
            }
        }
    }

    @Test
    public void encodesFieldsByProtobufTags() {
        byte[] bytes = ClientMetrics.builder()
                .setVersion("app-1")
                .setGlobalMetrics(new GlobalMetrics(300, 1000))
                .addLogSourceMetric(new LogSourceMetric("ads", 7))
                .addLogSourceMetric(new LogSourceMetric("pay", 0))
                .setWindow(new Window(1000, 2000))
                .build().toByteArray();

        List<String> fields = decode(bytes);
        // The five top-level fields come in tag order: window (1), the two log source metrics (2),
        // global metrics (3) and version (4).
        assertEquals(5, fields.size());
        assertEquals(List.of("1=1000", "2=2000"), decode(message(fields.get(0), 1)));
        assertEquals(List.of("1=ads", "2=7"), decode(message(fields.get(1), 2)));
        // A zero count is a default value and is left out.
        assertEquals(List.of("1=pay"), decode(message(fields.get(2), 2)));
        assertEquals(List.of("1=300", "2=1000"), decode(message(fields.get(3), 3)));
        assertEquals("4=app-1", fields.get(4));

        // No window, no global metrics and an empty version: nothing is written.
        assertArrayEquals(new byte[0], ClientMetrics.builder().build().toByteArray());
    }

    /** The bytes of a length-delimited field, after checking its tag. */
    private static byte[] message(String field, int tag) {
        // Checks the "tag=" prefix, then returns the rest of the string as the field's raw bytes.
        assertEquals(tag + "=", field.substring(0, field.indexOf('=') + 1));
        return field.substring(field.indexOf('=') + 1).getBytes(StandardCharsets.ISO_8859_1);
    }
}
