/*
 * Declares an empty generic interface with one type parameter and no methods.
 */
package app.map;

public interface ProtoMessage2<MessageType> {
}
