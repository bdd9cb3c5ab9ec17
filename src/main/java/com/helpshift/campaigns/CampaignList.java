/*
 * Keeps an in-memory list of campaigns for whichever user the controller factory reports as
 * current, reloading it from its storage whenever any listener callback arrives. Each callback
 * ignores its argument and replaces the cached list outright, so the list matches storage as read
 * at the most recent callback.
 */
package com.helpshift.campaigns;

import com.helpshift.campaigns.controllers.ControllerFactory;
import com.helpshift.campaigns.data.CampaignStore;
import com.helpshift.campaigns.listeners.CampaignEventListener;
import com.helpshift.campaigns.models.CampaignDetail;
import com.helpshift.campaigns.storage.CampaignStorage;
import com.helpshift.campaigns.util.StringUtils;

import java.util.List;

public final class CampaignList implements CampaignEventListener {
    public CampaignStore store;
    private CampaignStorage dataSource;
    private List<? extends Object> campaigns;
    private static CampaignList instance = null;

    /**
     * Reads the current user's identifier on every call rather than caching it, so a reload after
     * a user switch reads the new user's campaigns instead of the previous one's.
     */
    private List<? extends Object> loadCampaigns() {
        String entityCampaignsKey = ControllerFactory.SingletonHolder.getInstance().userController.currentUser.identifier;
        return StringUtils.getCampaigns(dataSource, entityCampaignsKey);
    }

    /* Campaign update events */
    @Override
    public final void onCampaignUpdate(CampaignDetail customerCampaign) {
        campaigns = loadCampaigns();
    }

    /* User events */
    @Override
    public final void onUserChanged(String deviceId) {
        campaigns = loadCampaigns();
    }

    /* Setting events */
    @Override
    public final void onSettingChanged(String settingName) {
        campaigns = loadCampaigns();
    }

    /* Hs Lifecycle events*/
    @Override
    public final void onStart() {
        campaigns = loadCampaigns();
    }

    @Override
    public final void onStop() {
        campaigns = loadCampaigns();
    }

    @Override
    public final void onEventChanged(String eventInfo) {
        campaigns = loadCampaigns();
    }
}
