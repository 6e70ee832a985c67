/*
 * Holds pending GattNotification objects and sends them to a provider through
 * NotificationPrividerGattFunctions, alongside a list of keyword filters. pollNotification takes
 * from the head of the pending list under lock, so notifications leave in insertion order. Each of
 * the two worker threads waits until the provider is connected and its notification source is
 * notifiable. It then polls and sends notifications until the queue is empty or a send fails. Each
 * thread clears its own slot in the manager, addThread or notifyThread, when it finishes. The
 * filter methods work on filterKeywords using case-insensitive substring matching.
 */
package com.symetia.ecg.axd.lib.collect.btConnectBridge.test;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GattNotificationManager {
    /**
     * Set back to null by AddNotificationThread itself whenever its run method ends.
     */
    public AddNotificationThread addThread = null;
    private byte[] dataSourceBuffer = null;
    private List<String> filterKeywords;
    private List<String> extraKeywords = new ArrayList<String>();
    /**
     * When false, isFiltered reports every non-null string as filtered.
     */
    private boolean filterEnabled = true;
    private List<GattNotification> pendingNotifications = new ArrayList<GattNotification>();
    /**
     * Monitor guarding pendingNotifications in pollNotification.
     */
    Object lock = new Object();

    /**
     * Removes and returns the oldest entry, or null when the list is empty. With [A, B], the calls
     * return A, then B, then null.
     */
    public GattNotification pollNotification() {
        GattNotification noti = null;
        try {
            synchronized (lock) {
                if (pendingNotifications.size() > 0) {
                    noti = pendingNotifications.get(0);
                    pendingNotifications.remove(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return noti;
    }
    NotifyWaitThread notifyThread = null;
    private static int retryCount = 0;

    public GattNotificationManager() {
        filterKeywords = new ArrayList<String>();
        pendingAdd = new ArrayList<Object>();
        pendingRemove = new ArrayList<Object>();
    }

    /**
     * Creates the shared instance on first call. AddNotificationThread drains this shared
     * instance's queue, not the queue of its manager field.
     */
    public static GattNotificationManager getInstance() {
        if (instance == null)
            instance = new GattNotificationManager();
        return instance;
    }

    /**
     * A keyword is added only if isFiltered finds no existing keyword inside it. With "mail"
     * stored, adding "Gmail" is skipped. While filtering is disabled, nothing is added, because
     * isFiltered returns true.
     */
    public void addFilter(String filter) {
        if (!isFiltered(filter)) {
            filterKeywords.add(filter);
        }
    }

    public void enableFilter() {
        this.filterEnabled = true;
    }

    public void disableFilter() {
        this.filterEnabled = false;
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    /**
     * Removes only the first keyword found, ignoring case, inside the given string. The loop stops
     * right after the removal, so the iterator is never advanced over the changed list.
     */
    public void removeFilter(String filter) {
        if (filter == null)
            return;
        Iterator<String> it = filterKeywords.iterator();
        String keyword;
        while (it.hasNext()) {
            keyword = it.next();
            String ctn = filter.toLowerCase();
            if (ctn.contains(keyword.toLowerCase())) {
                filterKeywords.remove(keyword);
                break;
            }
        }
    }

    /**
     * With the keyword "Mail" stored, "GMAIL app" counts as filtered. A null string is never
     * filtered.
     */
    public boolean isFiltered(String filter) {
        if (filter == null)
            return false;
        if (filterEnabled) {
            Iterator<String> it = filterKeywords.iterator();
            String keyword;
            while (it.hasNext()) {
                keyword = it.next();
                if (filter.toLowerCase().contains(keyword.toLowerCase()))
                    return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Returns the field itself, so changes made by the caller affect the filtering.
     */
    public List<String> getFilters() {
        return filterKeywords;
    }

    /**
     * Makes up to six connect attempts while not stopped. If connect returns false, the attempts
     * end at once. An attempt that does not reach the connected state within five one-second polls
     * is logged as a timeout, and the next attempt follows.
     */
    public final class AddNotificationThread extends Thread {
        GattNotificationManager manager;
        private boolean stopped = false;

        @Override
        public void run() {

            Log.i("GattNotificationMgr", "Enter AddNotificationThread...");
            if (manager.providerFunctions != null) {
                int i;
                int j;
                // counts waits for the notify switch over all connection attempts
                int waitCount = 0;
                Log.i("GattNotificationMgr", "Start to connect...");
                for (i = 0; i < 6 && !stopped; ++i) {
                    if (manager.providerFunctions.connect()) {
                        Log.i("GattNotificationMgr", "Wait for ANCS connected...");

                        j = 0;
                        // The post-increment allows exactly five sleeps: j passes the check at 0
                        // through 4 and fails at 5, so each attempt waits about five seconds at
                        // most.
                        while (!manager.providerFunctions.isConnected() && j++ < 5) {
                            try {
                                sleep(1000);
                            } catch (Exception e) {
                            }
                        }
                        if (manager.providerFunctions.isConnected()) {
                            Log.i("GattNotificationMgr", "Connected.");
                            // Leaves the loop once the source is notifiable, or after 12
                            // one-second waits, and sends in both cases. Returns early if the
                            // connection drops.
                            while (true) {
                                if (manager.providerFunctions.isConnected() && manager.providerFunctions.isAncsNotificationSourceNotifiable()) {
                                    break;
                                }
                                if (!manager.providerFunctions.isConnected()) {
                                    // This early return skips the shared cleanup at the end, so
                                    // the slot is cleared here as well.
                                    manager.addThread = null;
                                    Log.i("GattNotificationMgr", "connection is dropped while wait notify switch");
                                    Log.i("GattNotificationMgr", "Leave AddNotificationThread...");
                                    return;
                                }
                                try {
                                    sleep(1000);
                                } catch (Exception e) {
                                }
                                waitCount++;
                                if (waitCount >= 12) {
                                    break;
                                }
                            }

                            // Sends each polled notification's bytes. The first failed send stops
                            // the drain, and that notification has already been removed from the
                            // queue.
                            boolean sendOK = true;
                            while (true) {
                                GattNotification noti = GattNotificationManager.getInstance().pollNotification();
                                if (noti != null) {
                                    sendOK = manager.providerFunctions.notifyAncsNotificationSource(noti.getBytes());
                                    if (!sendOK) {
                                        Log.i("GattNotificationMgr", "AddNotificationThread connected but send failed");
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                            // After an attempt that reaches the connected state, no further
                            // connect attempts are made, whatever the send result.
                            break;
                        } else {
                            Log.i("GattNotificationMgr", "Timeout.");
                        }
                    } else {
                        Log.i("GattNotificationMgr", "Fail.");
                        break;
                    }
                }
            }
            manager.addThread = null;
            Log.i("GattNotificationMgr", "Leave AddNotificationThread...");
        }
    }



    /**
     * Assumes the connection already exists. While connected, it waits up to five one-second
     * sleeps for the source to become notifiable, then, if still connected, drains its manager's
     * queue. Exceptions are logged, and notifyThread is cleared in every case.
     */
    private final class NotifyWaitThread extends Thread {
        GattNotificationManager manager;
        @Override
        public void run() {
            int i = 0;
            try {
                // The wait ends early if the connection drops.
                while ((manager.providerFunctions.isConnected())&&(!manager.providerFunctions.isAncsNotificationSourceNotifiable())) {
                    try {
                        sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    i++;
                    if (i >= 5) {
                        break;
                    }
                }
                // i reaches 5 only when the wait ran out, and sending is still attempted
                // afterwards.
                if (i >= 5) {
                    Log.i("addNotification", "still not notifiable");
                }
                boolean sendOK = true;
                if (manager.providerFunctions.isConnected()) {
                    while (true) {
                        GattNotification noti = manager.pollNotification();
                        if (noti != null) {
                            sendOK = manager.providerFunctions.notifyAncsNotificationSource(noti.getBytes());
                            if (!sendOK) {
                                Log.i("addNotification", "Notification notifyAncsNotificationSource failed break");
                                break;
                            }
                        } else    {
                            break;
                        }
                    }
                } else {
                    Log.i("addNotification", "handleMessage MESSAGE_WAIT_NOTIFIABLE connection lost");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            manager.notifyThread = null;
        }
    }

    /**
     * Callbacks for the consuming side: writing control point bytes and receiving notifications
     * and attribute responses.
     */
    public static interface NotificationConsumerGattFunctions {
        void writeAncsControlPoint(byte[] data);

        void onNotificationNotify(GattNotification notification);

        void onGetNotificationAttributesResponse(GetNotificationAttributesResponse response);

        void onGetAppAttributesResponse(GetAppAttributesResponse response);
    }

    /**
     * Provider operations that the worker threads call. The result of notifyAncsNotificationSource
     * decides whether draining continues.
     */
    public static interface NotificationPrividerGattFunctions {
        boolean isConnected();

        boolean connect();

        boolean isAncsNotificationSourceNotifiable();

        boolean notifyAncsNotificationSource(byte[]  datas);

        boolean isAncsDataSourceNotifiable();

        void notifyAncsDataSoure(byte[] data);

        void onPerformNotificationAction(String addr, byte notificationAction);
    }

    private static GattNotificationManager instance;
    private NotificationPrividerGattFunctions providerFunctions = null;
    private NotificationConsumerGattFunctions consumerFunctions = null;
    private Context context = null;
    private List<Object> pendingAdd = null;
    private List<Object> pendingRemove = null;
    private boolean active = true;
}
