/*
 * Stand-in for WMA (JSR 120), which no registry serves: the members that the game calls.
 */
package javax.wireless.messaging;

public interface Message {
    void setAddress(String address);
}
