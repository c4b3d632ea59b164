/*
 * Stand-in for the phone's SMS service, which bills the player: MicroEmulator's Connector opens it
 * for "sms://" addresses. It answers unpaid: send refuses unless a test's own call sets paid.
 * What it sends it keeps (address and text), so a test can read it.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public final class Connection implements ClosedConnection, MessageConnection {
    public static boolean paid = false;
    public static String sentAddress;
    public static String sentText;

    public javax.microedition.io.Connection open(String name) {
        return this;
    }

    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message message) throws IOException {
        if (!paid) {
            throw new IOException("unpaid");
        }
        sentAddress = ((Text) message).address;
        sentText = ((Text) message).text;
    }

    public void close() {
    }

    static final class Text implements TextMessage {
        String address;
        String text;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
