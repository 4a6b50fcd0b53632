// Stand-in for the Bukkit API's PersistentDataType (how a value is stored in a PersistentDataContainer), written from LiteFish's callers.
package org.bukkit.persistence;

/**
 * P is the stored (primitive) type, C the type callers see. Values are kept in the container as P;
 * reading with a type whose P does not match the stored value fails, as on a server.
 */
public interface PersistentDataType<P, C> {

    PersistentDataType<Byte, Byte> BYTE = new PrimitivePersistentDataType<>(Byte.class);
    PersistentDataType<Integer, Integer> INTEGER = new PrimitivePersistentDataType<>(Integer.class);
    PersistentDataType<Long, Long> LONG = new PrimitivePersistentDataType<>(Long.class);
    PersistentDataType<Double, Double> DOUBLE = new PrimitivePersistentDataType<>(Double.class);
    PersistentDataType<String, String> STRING = new PrimitivePersistentDataType<>(String.class);
    /** Stored as a byte, 1 for true and 0 for false. */
    PersistentDataType<Byte, Boolean> BOOLEAN = new BooleanPersistentDataType();

    Class<P> getPrimitiveType();

    Class<C> getComplexType();

    P toPrimitive(C complex);

    C fromPrimitive(P primitive);

    /** A type whose stored and visible forms are the same. */
    final class PrimitivePersistentDataType<T> implements PersistentDataType<T, T> {
        private final Class<T> type;

        PrimitivePersistentDataType(Class<T> type) {
            this.type = type;
        }

        public Class<T> getPrimitiveType() {
            return type;
        }

        public Class<T> getComplexType() {
            return type;
        }

        public T toPrimitive(T complex) {
            return complex;
        }

        public T fromPrimitive(T primitive) {
            return primitive;
        }
    }

    final class BooleanPersistentDataType implements PersistentDataType<Byte, Boolean> {
        public Class<Byte> getPrimitiveType() {
            return Byte.class;
        }

        public Class<Boolean> getComplexType() {
            return Boolean.class;
        }

        public Byte toPrimitive(Boolean complex) {
            return (byte) (complex ? 1 : 0);
        }

        public Boolean fromPrimitive(Byte primitive) {
            return primitive != 0;
        }
    }
}
