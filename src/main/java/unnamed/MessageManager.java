/*
 * Sends requests to the device one at a time and pairs each with its reply. enqueue adds an item
 * and posts processNextTask to a handler thread, which peeks at the queue head, registers this
 * object with MessageParser for the item's reply id and sends. Each send schedules timeoutTask to
 * resend or fail the item. A matching reply in onValue cancels the timeout and delivers the status
 * code, and stopMessageHandling2 unregisters, drops the head and starts the next item.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.velnovel.singular.mobile.dci.common.utils.Loglog;
import com.velnovel.singular.mobile.dci.device.CommonDeviceManager;

import java.util.concurrent.ConcurrentLinkedQueue;

@SuppressWarnings("unused")
public class MessageManager implements ValueListener {

    public final String tag = "MessageManager";

    public int pendingCount;
    public static MessageManager instance = null;
    public Handler handler;

    public QueueItem itemInProcess = null;

    // Starts the next queued request once no other request is in process
    public Runnable processNextTask = new Runnable() {
        @Override
        public void run() {
            if (queue.size() > 0 && itemInProcess == null) {
                itemInProcess = queue.element();
                pendingCount = 0;
                MessageParser.getInstance().addListener(itemInProcess.getMessageId(), MessageManager.this);
                sendRequest(itemInProcess.getRequest());
            }
        }
    };

    // Resends the request in process until its retries are used up, then gives up on it
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (itemInProcess == null) {
                return;
            }
            // With the default 3 retries, the first send sets the count to 1, the timeouts at 1
            // and 2 resend, and the one at 3 fails the item, so a ResetRequest waits at most 3 ×
            // 2000 = 6000 ms.
            if (pendingCount < itemInProcess.getRequest().getRetryCount()) {
                sendRequest(itemInProcess.getRequest());
            } else {
                itemInProcess.deliver(0, null);
                stopMessageHandling2();
            }
        }
    };

    public ConcurrentLinkedQueue<QueueItem> queue = new ConcurrentLinkedQueue<>();

    public MessageManager() {
        itemInProcess = null;
        HandlerThread handlerThread = new HandlerThread("MessageManagerThread");
        handlerThread.start();
        // Both tasks run on this one looper thread, so processNextTask and timeoutTask never run
        // at the same time.
        handler = new Handler(handlerThread.getLooper());
    }

    public static MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    public void enqueue(QueueItem item) {
        Loglog.d(tag, "sendMessage: " + item.getRequest().getMessageName());
        queue.add(item);
        handler.post(processNextTask);
    }

    public final void stopMessageHandling2() {
        Loglog.i(tag, "stopMessageHandling() " + itemInProcess.getRequest().getMessageName() + " queue size: " + (queue.size() - 1) );
        MessageParser.getInstance().removeListener(itemInProcess.getMessageId(), this);

        // processNextTask only peeked, so the item in process is still at the head and is removed
        // here.
        QueueItem removed = queue.remove();
        if(itemInProcess != removed)
        {
            Loglog.e(tag, "ERROR: mItemInProcess != removed : something went wrong");
        }
        itemInProcess = null;
        if (queue.size() > 0) {
            handler.post(processNextTask);
        }
    }

    public final void sendRequest(RequestMessage message) {
        pendingCount++;
        handler.postDelayed(timeoutTask, message.getTimeout());
        sendToBle(message);
    }

    public final void sendToBle(RequestMessage message) {
        CommonDeviceManager cdm = CogBleDeviceManager.getInstance((Context) null);
        Loglog.d(tag, "sendToBle: " + message.getMessageName() + ": " + pendingCount);
        // toBytes runs on every send, so each retry is rebuilt and carries a new sequence number.
        cdm.sendToService(message.toBytes());
    }

    @Override
    public void onValue(int responseCode, Object message) {
        ResponseMessage response = (ResponseMessage) message;
        Loglog.d(tag, "Got message " + response.getMessageName() + " message request status " + response.getStatusCode());

        // Replies with another id, such as a late reply to an item that already timed out, are
        // ignored.
        if(itemInProcess != null && itemInProcess.getMessageId() == response.getMessageId()) {
            // Without this, the pending timeout would later resend or fail whatever item is then
            // in process.
            handler.removeCallbacks(timeoutTask);

            // Acknowledgements only finish the request, they are not delivered
            if (itemInProcess.getMessageId() != 0xAAAA) {
                itemInProcess.deliver(response.getStatusCode(), response);
            }
            stopMessageHandling2();
        }
    }
}
