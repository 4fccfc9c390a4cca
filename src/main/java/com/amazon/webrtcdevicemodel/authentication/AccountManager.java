/*
 * Tracks whether a MAP account is present and caches the customer's name. The constructor restores
 * the cached AccountInfo from storage and starts a name lookup when an account already exists.
 * isLoggedIn() re-reads the account on each call and starts the same lookup the first time it sees
 * an account appear. The lookup is asynchronous: its callback writes the name into the shared
 * accountInfo and saves it through AccountInfoStorage.
 */
package com.amazon.webrtcdevicemodel.authentication;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.webrtcdevicemodel.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class AccountManager {
    private final static String TAG = LogUtils.getTag(AccountManager.class);

    private final MAPAccountManager accountManager;
    private final CustomerAttributeStore customerAttributeStore;
    private final EventBus eventBus;
    private final AccountInfoStorage accountInfoStorage;
    /**
     * Volatile so threads calling isLoggedIn() see the latest observed account state.
     */
    private volatile boolean isLoggedIn;
    /**
     * Shared with the lookup callback, which mutates it and writes it back to storage.
     */
    private AccountInfo accountInfo;


    public AccountManager(CustomerAttributeStore attributeStore, MAPAccountManager accountManager, EventBus eventBus, AccountInfoStorage accountInfoStorage) {
        this.accountManager = accountManager;
        customerAttributeStore = attributeStore;
        this.eventBus = eventBus;
        this.accountInfoStorage = accountInfoStorage;

        accountInfo = accountInfoStorage.getAccountInfo();
        // No stored record yet: start from an empty AccountInfo so the callback always has an
        // object to update.
        if (accountInfo == null) {
            accountInfo = new AccountInfo();
        }

        // Initial value; isLoggedIn() refreshes it when an account is registered later.
        isLoggedIn = (accountManager.getAccount() != null);

        // The field is already true here, so the isLoggedIn() check inside getCustomerAttribute
        // sees no transition and does not start a second lookup.
        if (isLoggedIn) {
            loadAccountInfo();
        }
    }

    public String getCurrentMAPAccount() {
        return accountManager.getAccount();
    }

    public boolean isRegisteredWithMAP() {
        return (getCurrentMAPAccount() != null);
    }

    /**
     * Must run only with an account present; otherwise getCustomerAttribute throws
     * IllegalStateException.
     */
    private void loadAccountInfo() {
        getCustomerAttribute("com.amazon.dcp.sso.property.username",
                new Callback() {
                    @Override
                    public void onSuccess(final Bundle result) {
                        // Runs when the attribute store answers, possibly later than the call; the
                        // name is saved right after it is set so the stored copy matches memory.
                        accountInfo.setName(CustomerAttributeStore.getValueOrAttributeDefault(result));
                        accountInfoStorage.setAccountInfo(accountInfo);
                    }

                    @Override
                    public void onError(final Bundle errorBundle) {
                        // On failure the previously cached name is left unchanged.
                        LogUtils.error(TAG, "failed to get customer name");
                    }
                });
    }

    /**
     * Reflects the current account and loads the account info when an account appears.
     */
    public boolean isLoggedIn() {
        final boolean hasAccount = accountManager.getAccount() != null;
        final boolean wasLoggedIn = isLoggedIn;
        // The field is updated before loadAccountInfo runs, so the nested isLoggedIn() call inside
        // getCustomerAttribute sees wasLoggedIn true and does not start the load again.
        isLoggedIn = hasAccount;
        if (hasAccount && !wasLoggedIn) {
            loadAccountInfo();
        }
        return hasAccount;
    }

    private void getCustomerAttribute(final String attribute, final Callback attrCallback) {
        // Goes through isLoggedIn(), so this check can also update the logged-in field.
        if (!isLoggedIn()) {
            throw new IllegalStateException("Cannot get customer attributes before registering.");
        }
        customerAttributeStore.getAttribute(accountManager.getAccount(), attribute, attrCallback);
    }

    public String getDirectedID() {
        return accountManager.getAccount();
    }
}
