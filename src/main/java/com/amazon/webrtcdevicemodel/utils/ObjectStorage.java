/*
 * Keeps objects of one type in a lazily built in-memory map keyed by a subclass-supplied id,
 * mirrored to PersistentStorageManager as Gson JSON strings. The first read or write loads every
 * stored entry and then calls the load hook; writes update the map and storage together and may
 * post a subclass-provided event on the default EventBus.
 */
package com.amazon.webrtcdevicemodel.utils;

import com.amazon.webrtcdevicemodel.dagger.AppComponent;
import com.amazon.webrtcdevicemodel.model.CameraStreamingModel;
import com.amazon.webrtcdevicemodel.storage.PersistentStorageManager;
import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public abstract class ObjectStorage<T> {
    private final PersistentStorageManager storageManager;
    /**
     * Null until the first access through getObjectMapInternal, which fills it from storage.
     */
    private Map<String, T> objectMap;

    private final Gson gson;
    private final Class<T> clazz;

    protected final EventBus eventBus;

    public ObjectStorage(PersistentStorageManager storageManager, Class<T> clazz) {
        AppComponent appComponent = CameraStreamingModel.getInstance().getAppComponent();
        eventBus = EventBus.getDefault();
        gson = appComponent.getGson();
        this.storageManager = storageManager;
        this.clazz = clazz;
    }

    protected void notifyChanges() {
        Object object = provideEventBusEvent();
        // The default provideEventBusEvent returns null, so nothing is posted unless a subclass
        // overrides it.
        if (object != null) {
            eventBus.post(object);
        }
    }

    protected Object provideEventBusEvent() {
        return null;
    }

    protected void onObjectsLoadedFromDisk() {
    }

    abstract protected String getId(T t);

    public void addOrUpdate(T object) {
        addOrUpdate(object, true);
    }

    public synchronized void addOrUpdate(T object, boolean shouldNotifyChanges) {
        String id = getId(object);
        // The map is loaded before the put, so an existing entry with the same id is replaced
        // rather than later overwritten by the copy read from disk.
        getObjectMapInternal().put(id, object);
        storageManager.putString(id, gson.toJson(object));

        if (shouldNotifyChanges) {
            notifyChanges();
        }
    }

    public T get(String id) {
        return getObjectMapInternal().get(id);
    }

    protected synchronized Map<String, T> getObjectMapInternal() {
        if (objectMap == null) {
            Map<String, ?> mapFromStorage = storageManager.getAll();
            objectMap = new ConcurrentHashMap<>(mapFromStorage.size());
            for (Map.Entry<String, ?> entry : mapFromStorage.entrySet()) {
                // Each stored value is cast to String and parsed as JSON of the subclass type,
                // matching what addOrUpdate writes.
                objectMap.put(entry.getKey(), gson.fromJson((String) entry.getValue(), clazz));
            }
            onObjectsLoadedFromDisk();
        }
        return objectMap;
    }
}
