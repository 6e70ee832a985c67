package unnamed;

/**
 * Gets raw bytes as they are received, with no message framing applied.
 */
public interface DataListener {
	
	/***
	 * Called when bytes are received
	 * @param data - the buffer containing the bytes
	 */
	public void onBytesReceived(byte[] data);

}
