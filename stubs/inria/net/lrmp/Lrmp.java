/*
 * Stand-in for the LRMP reliable multicast library (inria.net.lrmp), which no Maven registry
 * serves. It sends and receives the packets over a java.net.MulticastSocket on the session's
 * group address and port, and hands every packet from another member to the profile's event
 * handler. Packets are marked reliable when the profile asks for reliability; lost packets are
 * not repaired.
 */
package inria.net.lrmp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.util.Random;

public class Lrmp {

    private final InetAddress group;

    private final int port;

    private final MulticastSocket socket;

    private final LrmpProfile profile;

    private final LrmpEntity self = new LrmpEntity(new Random().nextInt());

    private Thread receiver;

    public Lrmp(String addr, int port, int ttl, LrmpProfile prof) throws LrmpException {
        try {
            this.group = InetAddress.getByName(addr);
            this.port = port;
            this.profile = prof;
            socket = new MulticastSocket(port);
            socket.setTimeToLive(ttl);
            socket.joinGroup(group);
        } catch (IOException e) {
            throw new LrmpException(e.toString());
        }
    }

    public void start() {
        receiver = new Thread("lrmp-" + port) {
            public void run() {
                receive();
            }
        };
        receiver.setDaemon(true);
        receiver.start();
    }

    private void receive() {
        while (!socket.isClosed()) {
            byte[] buffer = new byte[LrmpPacket.SIZE];
            DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(datagram);
            } catch (SocketException e) {
                return;
            } catch (IOException e) {
                if (profile.handler != null) {
                    profile.handler.processEvent(1, new LrmpErrorEvent(null));
                }
                continue;
            }
            int id = ((buffer[0] & 0xff) << 24) | ((buffer[1] & 0xff) << 16) | ((buffer[2] & 0xff) << 8)
                    | (buffer[3] & 0xff);
            if (id == self.getID() || profile.handler == null) {
                continue;
            }
            profile.handler.processData(new LrmpPacket(buffer, datagram.getLength() - LrmpPacket.HEADER,
                    new LrmpEntity(id), profile.reliability > 0));
        }
    }

    public void send(LrmpPacket pack) throws LrmpException {
        byte[] buffer = pack.getDataBuffer();
        int id = self.getID();
        buffer[0] = (byte) (id >>> 24);
        buffer[1] = (byte) (id >>> 16);
        buffer[2] = (byte) (id >>> 8);
        buffer[3] = (byte) id;
        try {
            socket.send(new DatagramPacket(buffer, LrmpPacket.HEADER + pack.getDataLength(), group, port));
        } catch (IOException e) {
            throw new LrmpException(e.toString());
        }
    }

    public void flush() {
        // packets leave at once in send; nothing is queued
    }

    public void stop() {
        try {
            socket.leaveGroup(group);
        } catch (IOException e) {
            // the socket is closed below anyway
        }
        socket.close();
    }
}
