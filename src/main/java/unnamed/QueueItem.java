/*
 * Pairs a request with the listener told of its outcome and with the reply id MessageManager waits
 * for; that id is separate from the request's own id.
 */
package unnamed;

@SuppressWarnings("unused")
public class QueueItem {

    public RequestMessage request = null;
    public int messageId = 0;
    public ValueListener listener = null;

    public QueueItem(RequestMessage request, ValueListener listener, int messageId) {
        this.listener = listener;
        this.request = request;
        this.messageId = messageId;
    }

    public RequestMessage getRequest() {
        return request;
    }

    public int getMessageId() {
        return messageId;
    }

    public void deliver(int responseCode, Message2 message) {
        // With a null listener the outcome is discarded.
        if (listener != null) {
            listener.onValue(responseCode, message);
        }
    }
}
