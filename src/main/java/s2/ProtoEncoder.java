/*
 * Serializes objects to protobuf by pairing reflection with a small class-file parser: readTags
 * walks the constant pool and method attributes for each getter's @Protobuf, readFields binds them
 * to Methods sorted by tag and cached per class, and BY_TAGS hands each getter's value to the
 * encoders library. The library calls BY_TAGS again for nested values through the fallback. The
 * class file must be readable as a resource next to the class.
 */
package s2;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.encoders.proto.ProtobufEncoder;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Encodes an object as protobuf bytes: each getter that carries {@code @Protobuf} is one field,
 * numbered by its tag, and objects returned by such getters are nested messages encoded the same
 * way. The encoders library writes the wire format. {@code @Protobuf} is kept in the class file
 * but not at run time, so the tags are read from the RuntimeInvisibleAnnotations of the class
 * file's methods.
 */
public final class ProtoEncoder {

    /**
     * The descriptor as stored in the constant pool,
     * "Lcom/google/firebase/encoders/proto/Protobuf;", matched in readAnnotation.
     */
    private static final String PROTOBUF = "L" + Protobuf.class.getName().replace('.', '/') + ";";

    /**
     * computeIfAbsent parses each class file once, even under concurrent encodes.
     */
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    /**
     * Fields go out in ascending tag order, and each getter's return value is passed to
     * context.add as it is.
     */
    private static final ObjectEncoder<Object> BY_TAGS = (object, context) -> {
        for (Field field : fieldsOf(object.getClass())) {
            try {
                context.add(field.descriptor, field.getter.invoke(object));
            } catch (ReflectiveOperationException e) {
                throw new EncodingException("Cannot read " + field.getter, e);
            }
        }
    };

    private ProtoEncoder() {
    }

    public static byte[] encode(Object object) {
        // A new encoder per call; the root class is registered and every other type falls back to
        // BY_TAGS, so nested messages need no registration.
        return ProtobufEncoder.builder()
                .registerEncoder(object.getClass(), BY_TAGS)
                .registerFallbackEncoder(BY_TAGS)
                .build()
                .encode(object);
    }

    private static List<Field> fieldsOf(Class<?> type) {
        return FIELDS.computeIfAbsent(type, ProtoEncoder::readFields);
    }

    private static List<Field> readFields(Class<?> type) {
        final Map<String, Protobuf> tags;
        try {
            tags = readTags(type);
        } catch (IOException e) {
            throw new EncodingException("Cannot read the class file of " + type, e);
        }
        List<Field> fields = new ArrayList<>();
        // getDeclaredMethods leaves out inherited getters, so tagged getters of a superclass are
        // not encoded.
        for (Method method : type.getDeclaredMethods()) {
            Protobuf protobuf = tags.get(method.getName());
            // Overloads share a name, so the parameter check keeps only the no-argument method the
            // tag belongs to.
            if (protobuf != null && method.getParameterCount() == 0) {
                // BY_TAGS must be able to call private and package getters.
                method.setAccessible(true);
                fields.add(new Field(method, protobuf));
            }
        }
        fields.sort(Comparator.comparingInt(field -> field.tag));
        return fields;
    }

    /**
     * Maps the name of each no-argument method of the class file to its {@code @Protobuf}.
     */
    private static Map<String, Protobuf> readTags(Class<?> type) throws IOException {
        String name = type.getName();
        byte[] bytes;
        // The part after the last dot, looked up beside the class: e.g. a nested class
        // "p.Outer$Inner" reads "Outer$Inner.class".
        try (InputStream in = type.getResourceAsStream(name.substring(name.lastIndexOf('.') + 1) + ".class")) {
            if (in == null) {
                throw new EncodingException("No class file for " + type);
            }
            bytes = in.readAllBytes();
        }
        DataInputStream data = new DataInputStream(new ByteArrayInputStream(bytes));
        data.skipBytes(8); // magic and version
        // The stored count is the pool size plus one, with entry 0 unused, so the loop starts at
        // 1.
        Object[] pool = new Object[data.readUnsignedShort()];
        for (int i = 1; i < pool.length; i++) {
            switch (data.readUnsignedByte()) {
                case 1: // Utf8
                    // readUTF matches the class file's modified UTF-8 with its two-byte length
                    // prefix.
                    pool[i] = data.readUTF();
                    break;
                case 3: // Integer
                    // Kept because int element values such as tags are Integer pool entries.
                    pool[i] = data.readInt();
                    break;
                case 5: // Long and Double take two entries
                case 6:
                    data.skipBytes(8);
                    i++;
                    break;
                case 7: // Class, String, MethodType, Module, Package
                case 8:
                case 16:
                case 19:
                case 20:
                    data.skipBytes(2);
                    break;
                case 15: // MethodHandle
                    data.skipBytes(3);
                    break;
                default: // Float, the member refs, NameAndType, Dynamic, InvokeDynamic
                    data.skipBytes(4);
            }
        }
        data.skipBytes(6); // access flags, this and super class
        data.skipBytes(2 * data.readUnsignedShort()); // interfaces
        Map<String, Protobuf> tags = new HashMap<>();
        // Fields and methods share one layout, so one loop reads both, but only methods are
        // searched for tags.
        for (int members = 0; members < 2; members++) { // fields, then methods
            for (int count = data.readUnsignedShort(); count > 0; count--) {
                // Access flags.
                data.skipBytes(2);
                String member = (String) pool[data.readUnsignedShort()];
                String descriptor = (String) pool[data.readUnsignedShort()];
                for (int attributes = data.readUnsignedShort(); attributes > 0; attributes--) {
                    String attribute = (String) pool[data.readUnsignedShort()];
                    // The length lets each unneeded attribute, such as Code, be skipped whole.
                    int length = data.readInt();
                    // Only no-parameter methods are searched, and only the invisible set, where
                    // @Protobuf is stored.
                    if (members == 1 && descriptor.startsWith("()") && attribute.equals("RuntimeInvisibleAnnotations")) {
                        for (int annotations = data.readUnsignedShort(); annotations > 0; annotations--) {
                            Protobuf protobuf = readAnnotation(data, pool);
                            if (protobuf != null) {
                                tags.put(member, protobuf);
                            }
                        }
                    } else {
                        data.skipBytes(length);
                    }
                }
            }
        }
        return tags;
    }

    /**
     * Reads one annotation; returns it when it is {@code @Protobuf}, else null.
     */
    private static Protobuf readAnnotation(DataInputStream data, Object[] pool) throws IOException {
        // The type index is read for every annotation so the stream stays aligned, even for
        // annotations that are not @Protobuf.
        boolean isProtobuf = PROTOBUF.equals(pool[data.readUnsignedShort()]);
        AtProtobuf protobuf = AtProtobuf.builder();
        for (int pairs = data.readUnsignedShort(); pairs > 0; pairs--) {
            String element = (String) pool[data.readUnsignedShort()];
            // Every value is read, whether matched or not, to move past it.
            Object value = readValue(data, pool);
            if (isProtobuf && element.equals("tag")) {
                protobuf.tag((Integer) value);
            } else if (isProtobuf && element.equals("intEncoding")) {
                // The enum constant's name, e.g. "FIXED", picks the IntEncoding.
                protobuf.intEncoding(Protobuf.IntEncoding.valueOf((String) value));
            }
        }
        return isProtobuf ? protobuf.build() : null;
    }

    /**
     * Reads an element value: a constant, or the name of an enum constant; nested annotations and
     * arrays are read past.
     */
    private static Object readValue(DataInputStream data, Object[] pool) throws IOException {
        switch (data.readUnsignedByte()) {
            // An enum value is a type index, skipped, then the index of the constant's name.
            case 'e':
                data.skipBytes(2);
                return pool[data.readUnsignedShort()];
            case '@':
                readAnnotation(data, pool);
                return null;
            case '[':
                for (int values = data.readUnsignedShort(); values > 0; values--) {
                    readValue(data, pool);
                }
                return null;
            default:
                // Other constants and class values are one pool index; only Integer and Utf8
                // entries were stored, so long, float and double values read as null.
                return pool[data.readUnsignedShort()];
        }
    }

    /**
     * One tagged getter: the Method to call, the tag to sort by and the descriptor given to
     * context.add.
     */
    private static final class Field {
        final Method getter;
        final int tag;
        final FieldDescriptor descriptor;

        Field(Method getter, Protobuf protobuf) {
            this.getter = getter;
            this.tag = protobuf.tag();
            // The field takes the getter's name, e.g. "getId", and carries the Protobuf as its
            // property, which supplies the tag and intEncoding on the wire.
            this.descriptor = FieldDescriptor.builder(getter.getName()).withProperty(protobuf).build();
        }
    }
}
