/*
 * Runnable that starts the next queued request when MessageManager has none in process.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.common.utils.Loglog;

public class TransmitMessageTask
    implements Runnable
{

    public TransmitMessageTask(MessageManager messagemanager)
    {
        handler = messagemanager;
    }

    @Override
    public void run()
    {
        // Only one request is in flight at a time: a new one starts only when the queue is
        // non-empty and no item is in process.
        if(MessageManager.getQueue(handler).size() > 0 && MessageManager.getItemInProcess(handler) == null)
        {
            // Resetting the pending count to 0 gives RetryMessageTask a fresh retry count for this
            // request.
            MessageManager.setPendingCount(handler, 0);
            // peek leaves the item at the head of the queue while it is processed.
            MessageManager.setItemInProcess(handler, (QueueItem)MessageManager.getQueue(handler).peek());
            Loglog.i("MessageManager", "transmitNewMessage() " + MessageManager.getItemInProcess(handler).getRequest().getName());
            // The MessageManager singleton is registered with MessageParser for the awaited id
            // before the request is sent.
            MessageParser.getInstance().addListener(MessageManager.getItemInProcess(handler).getMessageId(), MessageManager.getInstance());
            MessageManager.sendRequestOf(handler, MessageManager.getItemInProcess(handler).getRequest());
        }
    }

    public final MessageManager handler;
}
