/*
 * Persists a single AccountInfo record through ObjectStorage, keyed by one fixed id, so each save
 * replaces the previous record.
 */
package com.amazon.webrtcdevicemodel.authentication;

import com.amazon.webrtcdevicemodel.storage.PersistentStorageManager;
import com.amazon.webrtcdevicemodel.utils.LogUtils;
import com.amazon.webrtcdevicemodel.utils.ObjectStorage;

public class AccountInfoStorage extends ObjectStorage<AccountInfo> {
    /**
     * The one key used for both reads and writes.
     */
    private static final String ID = "customer_data";
    private final static String TAG = LogUtils.getTag(AccountInfoStorage.class);


    public AccountInfoStorage(PersistentStorageManager store) {
        super(store, AccountInfo.class);
    }

    public AccountInfo getAccountInfo() {
        return get(ID);
    }

    public void setAccountInfo(AccountInfo customerInfo) {
        addOrUpdate(customerInfo);
    }

    /**
     * Returns the same id for every object, so addOrUpdate always targets the one stored record.
     */
    @Override
    protected String getId(AccountInfo object) {
        return ID;
    }
}
