/*
 * Stand-in for the ESB wire format of the native library "esb-ad" (not to be had): a message is a
 * template id and typed fields by slot id, where a field may be a sequence of entries (field sets).
 * Shared by the client engine (EsbEngine) and the backend stand-in, which speak it over loopback
 * TCP: each frame is a 4-byte length and the encoded message; the first frame on a connection
 * names the service ("dist.public.quote"...).
 */
package esbstub;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EsbWire {
    public static final byte INT32 = 1, UINT32 = 2, INT64 = 3, UINT64 = 4, DECIMAL = 5, ASCII = 6, UTF8 = 7,
            BYTES = 8, SEQUENCE = 9;

    /** A typed value: numbers in {@code num} (bit pattern kept), decimals in {@code dec}, text and bytes in {@code bytes}. */
    public static final class Field {
        public final byte type;
        public long num;
        public double dec;
        public byte[] bytes;
        public final List<FieldSet> entries;

        public Field(byte type) {
            this.type = type;
            this.entries = type == SEQUENCE ? new ArrayList<FieldSet>() : null;
        }
    }

    /** Fields by slot id; a message is a field set with a template id. */
    public static class FieldSet {
        public int templateId;
        public final Map<Integer, Field> fields = new LinkedHashMap<>();

        public FieldSet put(int slot, byte type, long value) {
            Field f = new Field(type);
            f.num = value;
            fields.put(slot, f);
            return this;
        }

        public FieldSet putDecimal(int slot, double value) {
            Field f = new Field(DECIMAL);
            f.dec = value;
            fields.put(slot, f);
            return this;
        }

        public FieldSet putText(int slot, byte type, String value) {
            Field f = new Field(type);
            f.bytes = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
            fields.put(slot, f);
            return this;
        }

        public FieldSet putBytes(int slot, byte type, byte[] value) {
            Field f = new Field(type);
            f.bytes = value == null ? new byte[0] : value;
            fields.put(slot, f);
            return this;
        }

        /**
         * Puts slot/value pairs: an Integer as INT32, a Long as INT64, a Double as DECIMAL, a String
         * as UTF8, a byte[] as BYTES (the getters convert between the kinds).
         */
        public FieldSet with(Object... slotValues) {
            for (int i = 0; i + 1 < slotValues.length; i += 2) {
                int slot = (Integer) slotValues[i];
                Object v = slotValues[i + 1];
                if (v instanceof Double || v instanceof Float) putDecimal(slot, ((Number) v).doubleValue());
                else if (v instanceof Long) put(slot, INT64, (Long) v);
                else if (v instanceof Number) put(slot, INT32, ((Number) v).intValue());
                else if (v instanceof Boolean) put(slot, INT32, (Boolean) v ? 1 : 0);
                else if (v instanceof byte[]) putBytes(slot, BYTES, (byte[]) v);
                else putText(slot, UTF8, v == null ? "" : v.toString());
            }
            return this;
        }

        public List<FieldSet> sequence(int slot) {
            Field f = fields.get(slot);
            if (f == null || f.type != SEQUENCE) {
                f = new Field(SEQUENCE);
                fields.put(slot, f);
            }
            return f.entries;
        }

        public FieldSet addEntry(int slot) {
            FieldSet e = new FieldSet();
            sequence(slot).add(e);
            return e;
        }

        public boolean has(int slot) {
            return fields.containsKey(slot);
        }

        /** Integer value of any numeric field (0 when absent, text parsed when it is a number). */
        public long num(int slot) {
            Field f = fields.get(slot);
            if (f == null) return 0;
            if (f.type == DECIMAL) return (long) f.dec;
            if (f.bytes != null) {
                try {
                    return Long.parseLong(new String(f.bytes, StandardCharsets.UTF_8).trim());
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
            return f.num;
        }

        public double dec(int slot) {
            Field f = fields.get(slot);
            if (f == null) return 0;
            return f.type == DECIMAL ? f.dec : f.bytes != null ? num(slot) : f.num;
        }

        /** Text of a text field, or a number written out; "" when absent. */
        public String text(int slot) {
            Field f = fields.get(slot);
            if (f == null) return "";
            if (f.bytes != null) return new String(f.bytes, StandardCharsets.UTF_8);
            if (f.type == DECIMAL) return String.valueOf(f.dec);
            return String.valueOf(f.num);
        }

        public byte[] bytes(int slot) {
            Field f = fields.get(slot);
            if (f == null) return new byte[0];
            if (f.bytes != null) return f.bytes;
            return text(slot).getBytes(StandardCharsets.UTF_8);
        }
    }

    public static byte[] encode(FieldSet m) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bos);
            out.writeInt(m.templateId);
            writeFields(out, m);
            out.flush();
            return bos.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void writeFields(DataOutputStream out, FieldSet fs) throws IOException {
        out.writeInt(fs.fields.size());
        for (Map.Entry<Integer, Field> e : fs.fields.entrySet()) {
            Field f = e.getValue();
            out.writeInt(e.getKey());
            out.writeByte(f.type);
            switch (f.type) {
                case DECIMAL:
                    out.writeDouble(f.dec);
                    break;
                case ASCII:
                case UTF8:
                case BYTES:
                    out.writeInt(f.bytes.length);
                    out.write(f.bytes);
                    break;
                case SEQUENCE:
                    out.writeInt(f.entries.size());
                    for (FieldSet entry : f.entries) writeFields(out, entry);
                    break;
                default:
                    out.writeLong(f.num);
            }
        }
    }

    public static FieldSet decode(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(data));
        FieldSet m = new FieldSet();
        m.templateId = in.readInt();
        readFields(in, m);
        return m;
    }

    private static void readFields(DataInputStream in, FieldSet fs) throws IOException {
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            int slot = in.readInt();
            Field f = new Field(in.readByte());
            switch (f.type) {
                case DECIMAL:
                    f.dec = in.readDouble();
                    break;
                case ASCII:
                case UTF8:
                case BYTES:
                    f.bytes = new byte[in.readInt()];
                    in.readFully(f.bytes);
                    break;
                case SEQUENCE:
                    int size = in.readInt();
                    for (int k = 0; k < size; k++) {
                        FieldSet entry = new FieldSet();
                        readFields(in, entry);
                        f.entries.add(entry);
                    }
                    break;
                default:
                    f.num = in.readLong();
            }
            fs.fields.put(slot, f);
        }
    }

    public static void writeFrame(DataOutputStream out, byte[] payload) throws IOException {
        synchronized (out) {
            out.writeInt(payload.length);
            out.write(payload);
            out.flush();
        }
    }

    public static byte[] readFrame(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return b;
    }

    private EsbWire() {
    }
}
