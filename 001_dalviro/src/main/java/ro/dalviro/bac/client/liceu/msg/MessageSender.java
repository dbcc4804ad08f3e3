package ro.dalviro.bac.client.liceu.msg;

import inria.net.lrmp.Lrmp;
import inria.net.lrmp.LrmpEntity;
import inria.net.lrmp.LrmpErrorEvent;
import inria.net.lrmp.LrmpEventHandler;
import inria.net.lrmp.LrmpException;
import inria.net.lrmp.LrmpPacket;
import inria.net.lrmp.LrmpProfile;

/**
 * The sender of messages through LRMP.
 * 
 */
public class MessageSender implements LrmpEventHandler {

	Lrmp lrmp;

	LrmpEntity sender = null;

	String recivedMessage = null;

	/**
	 * Constructor.
	 * 
	 * @param address
	 *            Multicast address
	 * @param port
	 *            Port
	 * @param ttl
	 *            Time to live
	 */
	public MessageSender(String address, int port, int ttl) {

		// Mirrors the MessageHandler profile.
		LrmpProfile prof = new LrmpProfile();
		prof.setEventHandler(this);
		prof.reliability = 3;
		prof.ordered = true;
		prof.throughput = 3;
		prof.minRate = 8;
		prof.maxRate = 64;
		prof.sendWindowSize = 64;
		prof.rcvWindowSize = 64;

		// Unlike MessageHandler, a failure here terminates the JVM.
		try {
			lrmp = new Lrmp(address, port, ttl, prof);
		} catch (LrmpException ex) {
			System.out.println("Failed to create MessageSender - " + ex);
			System.exit(1);
		}

		lrmp.start();
	}

	/**
	 * Receive DATA packet event
	 */
	public void processData(LrmpPacket pkt) {

		if (!pkt.isReliable()) {
			System.out.println("unreliable packet not used");
			return;
		}

		// Here the latch is never cleared after a message. Only processEvent resets it, so all
		// later data must come from the same source.
		if (sender == null) {
			sender = pkt.getSource();
			System.out.println("receiving data from " + pkt.getSource());
		} else {
			if (sender.getID() != pkt.getSource().getID()) {
				System.out.println("wrong sender " + pkt.getSource());
				return;
			}
		}

		byte[] data = pkt.getDataBuffer();
		int i = pkt.getOffset();
		int datalen = pkt.getDataLength();

		// the first byte of the payload is a marker and is skipped
		recivedMessage = (new String(data, i + 1, datalen - 1));

		System.out.println("got the message: " + recivedMessage);
	}

	/**
	 * Process reception error.
	 */
	public void processEvent(int type, Object object) {
		// The sender is cleared only when the event's object is the latched sender itself.
		switch (type) {
		case 1:
			if (((LrmpErrorEvent) object).source == sender) {
				System.out.println("reception failure!");
				sender = null;
			}
			break;
		case 2:
			if (((LrmpEntity) object) == sender) {
				System.out.println("sender gone!");
				sender = null;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Payload layout is one 0 marker byte at the offset, then the message bytes. For "abc", the
	 * data length is 4. A message too long for the buffer is not sent.
	 */
	public void sendMessage(String message) {
		try {
			System.out.println("sending the message");
			LrmpPacket pkt = new LrmpPacket();
			int i = pkt.getOffset();
			byte[] data = pkt.getDataBuffer();
			data[i] = 0;
			i++;
			// Encoded with the platform default charset. Both ends must share it for non-ASCII
			// text to decode correctly.
			byte[] bytes = message.getBytes();
			if (bytes.length > data.length - i) {
				System.out.println("Aborted - message too long for Lrmp packet");
				return;
			}
			System.arraycopy(bytes, 0, data, i, bytes.length);
			pkt.setDataLength(bytes.length + 1);
			lrmp.send(pkt);
		} catch (LrmpException ex) {
			System.out.println("Aborted - failed to send Lrmp packet: " + ex);
			return;
		}
		System.out.println("sending done");
	}

	/**
	 * Leave the session
	 */
	public void quit() {

		// Flushes before stopping the session.
		lrmp.flush();
		lrmp.stop();
	}

}
