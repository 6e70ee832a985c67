/*
 * Turns raw device frames into message objects and hands each one to the listeners registered for
 * its id. parseMessage builds an object for the frame type with createMessage, parses it, and
 * passes it to notifyListeners, which looks up listenersByType by the message's own getMessageId.
 * addListener and removeListener change that map under the lock, and notifyListeners reads it
 * under the same lock. MessageManager registers and unregisters itself here around each request.
 */
package unnamed;

import com.velnovel.singular.mobile.dci.common.utils.Loglog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

@SuppressWarnings("unused")
public class MessageParser {
    public final String tag = "MessageParser";

    /**
     * Message id to listeners in registration order; an id is present only while its list is
     * non-empty, because removeListener deletes lists that become empty.
     */
    public HashMap<Integer, ArrayList<ValueListener>> listenersByType = new HashMap<>();

    public static MessageParser instance = null;

    public ReentrantLock lock = new ReentrantLock();

    public static MessageParser getInstance()
    {
        synchronized (MessageParser.class)
        {
            if(instance == null)
                instance = new MessageParser();
        }

        return instance;
    }

    /**
     * Removes one occurrence of the listener for the type; returns false for a null listener, an
     * unknown type or a listener not in the list.
     */
    public boolean removeListener(int type, ValueListener listener)
    {
        if(listener == null)
            return false;

        lock.lock();
        if(!listenersByType.containsKey(type))
        {
            lock.unlock();
            return false;
        }
        ArrayList<ValueListener> listeners = listenersByType.get(type);

        if(listeners.contains(listener))
        {
            listeners.remove(listener);
            if(listeners.size() > 0)
                listenersByType.put(type, listeners);
            else
                listenersByType.remove(type);

            lock.unlock();
            return true;
        }
        lock.unlock();

        return false;
    }

    /**
     * Appends without checking for duplicates, so a listener added twice for a type is notified
     * twice and needs two removals; returns false only for a null listener.
     */
    public boolean addListener(int type, ValueListener listener)
    {
        if(listener == null)
            return false;

        lock.lock();

        if(listenersByType.containsKey(type))
        {
            // Get existing listeners
            ArrayList<ValueListener> listeners = listenersByType.get(type);

            // Add new listener to list
            listeners.add(listener);

            // Put updated list of listeners back into the hash map
            listenersByType.put(type, listeners);
        }
        else
        {
            ArrayList<ValueListener> listeners = new ArrayList<>(1);
            listeners.add(0, listener);
            listenersByType.put(type, listeners);
        }
        lock.unlock();

        return true;
    }

    /**
     * A frame too short for its type throws IndexOutOfBoundsException while parsing; it is logged
     * and dropped with no listener called, so a request waiting on it runs into its timeout.
     */
    public void parseMessage(byte[] messageData, int messageType) {
        Message2 message = createMessage(messageType);
        try {
            message.parse(messageData);
        } catch (IndexOutOfBoundsException e) {
            Loglog.e(tag, "parseMessage: truncated message " + String.format("0x%04X", messageType));
            return;
        }
        notifyListeners(message);
    }

    /**
     * Maps a frame type to a fresh, unparsed message object; the listed 0x10xx types are responses
     * and the 0x20xx types notifications.
     */
    public Message2 createMessage(int messageType) {
        Message2 message;

        switch(messageType) {
            /*
             * Responses
             */
            case 0x1001:
            // Both 0x1001 and 0x101E build a DeviceInfoResponse; which of the two is awaited
            // depends on the protocol the caller chose.
            case 0x101E:
                message = new DeviceInfoResponse();
                break;
            case 0x1002:
                message = new DeviceStatusResponse();
                break;
            case 0x1003:
                message = new PairingResponse();
                break;
            case 0x1005:
                message = new CapabilitiesResponse();
                break;
            case 0x100C:
                message = new TimeAndDateResponse();
                break;
            case 0x100D:
                message = new SetTimeAndDateResponse();
                break;
            case 0x100E:
                message = new StartSelfTestResponse();
                break;
            case 0x100F:
                message = new RestoreFactoryDefaultsResponse();
                break;
            case 0x1010:
                message = new ResetResponse();
                break;
            case 0x1011:
                message = new GoToNextStageIn3ArcTestResponse();
                break;
            case 0x1012:
                message = new StartMeasurementResponse();
                break;
            case 0x1013:
                message = new StopMeasurementResponse();
                break;
            case 0x1016:
                message = new GetDeviceTemperatureResponse();
                break;
            case 0x1017:
                message = new GetChamberTemperatureLevelResponse();
                break;
            case 0x101D:
                message = new GetTissueTemperatureLevelResponse();
                break;
            /*
             * Notifications
             */
            case 0x2001:
                message = new MeasurementResult();
                break;
            case 0x2002:
                message = new DeviceStatusNotif();
                break;
            case 0x2003:
                message = new AuthenticationChallenge();
                break;
            case 0x2004:
                message = new SelfTestIsRequiredNotif();
                break;
            case 0x2005:
                message = new SelfTestResultsNotif();
                break;
            case 0x2006:
                message = new ThreeArcTestStagesNotification();
                break;
            case 0x2007:
                message = new ThreeArcTestResultsNotification();
                break;
            case 0x2008:
                message = new DeviceTemperatureNotif();
                break;
            case 0x2009:
                message = new ChamberTemperatureNotif();
                break;
            case 0x200A:
                message = new MedLibErrorNotification();
                break;
            case 0x200B:
                message = new SystemErrorNotif();
                break;
            case 0x2013:
                message = new TissueTemperatureLevelNotif();
                break;
            case 0x2014:
                message = new StartSelfTestNotif();
                break;
            default:
                // Any type not listed above is left to DeviceCapabilities.createMessage.
                message = DeviceCapabilities.createMessage(messageType);
                break;
        }

        return message;
    }

    /**
     * Listeners always get response code 0 here; MessageManager reads the reply's status code
     * instead.
     */
    public final void notifyListeners(Message2 message) {
        Loglog.i(tag,"messageReceived: " + message.getMessageName() + " " + String.format("0x%04X", message.getMessageId()));

        lock.lock();
        if(listenersByType.containsKey(message.getMessageId()) && listenersByType.get(message.getMessageId()) != null )
        {
            // A copy is taken and the lock released before the callbacks, because a callback may
            // call removeListener, as MessageManager does when it finishes a request, and removing
            // from the live list while iterating it would throw ConcurrentModificationException.
            ArrayList<ValueListener> listeners = (ArrayList<ValueListener>)listenersByType.get(message.getMessageId()).clone();

            lock.unlock();

            if (listeners.size() > 0) {
                for (ValueListener listener : listeners) {
                    listener.onValue(0, message);
                }
            }
        }
        else
        {
            lock.unlock();
        }
    }
}
