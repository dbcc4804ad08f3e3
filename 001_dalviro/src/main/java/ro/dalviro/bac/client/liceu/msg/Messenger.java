package ro.dalviro.bac.client.liceu.msg;

/**
 * The one sender of notifications of the application, created on first use.
 */
public class Messenger {

    /**
     * Multicast group, port and time to live of the notifications.
     */
    static final String ADDRESS = "230.0.0.1";

    static final int PORT = 9003;

    static final int TTL = 1;

    private static Messenger messenger;

    private MessageSender sender;

    private Messenger() {
        sender = new MessageSender(ADDRESS, PORT, TTL);
    }

    public static synchronized Messenger getMessenger() {
        if (messenger == null) {
            messenger = new Messenger();
        }
        return messenger;
    }

    public void sendMessage(String message) {
        sender.sendMessage(message);
    }
}
