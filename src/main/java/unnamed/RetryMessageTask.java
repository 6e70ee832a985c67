/*
 * Runnable that retries or gives up on the request MessageManager is processing. It compares the
 * pending count with the request's retry count and either resends the request or delivers a
 * failure.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.common.utils.Loglog;

public class RetryMessageTask
    implements Runnable
{

    public RetryMessageTask(MessageManager messagemanager)
    {
        handler = messagemanager;
    }

    @Override
    public void run()
    {
        // Needs an item in process, which TransmitMessageTask sets; with none, this call throws
        // NullPointerException.
        RequestMessage requestmessage = MessageManager.getItemInProcess(handler).getRequest();
        Loglog.i("MessageManager", "retryMessage() " + requestmessage.getName());
        if(MessageManager.getPendingCount(handler) >= requestmessage.getRetryCount())
        {
            // Once the limit is reached, it builds a fresh response for the awaited id, delivers
            // it with code 0xffff and stops handling.
            ResponseMessage responsemessage = (ResponseMessage)MessageParser.getInstance().createMessage(MessageManager.getItemInProcess(handler).getMessageId());
            MessageManager.getItemInProcess(handler).deliver(0xffff, responsemessage);
            MessageManager.stopHandling(handler);
        } else
        {
            MessageManager.sendRequestOf(handler, requestmessage);
        }
    }

    public final MessageManager handler;
}
