/*
 * Implements the SDK's core campaigns API. init only records the application; install creates the
 * shared singletons, then writes validated credentials and optional config-map settings into the
 * install config and its storage. registerDeviceToken stores a push token and flags device data
 * for sync. showNotification turns a push intent into a system notification with up to two action
 * buttons chosen by its category extra, first saving inbox pushes as campaigns of the current
 * user. setUserData queues user properties on the user controller's worker, and the single
 * instance is reached through SingletonHolder.
 */
package com.helpshift.campaigns;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.helpshift.R;
import com.helpshift.action.ActionType;
import com.helpshift.campaigns.controllers.ControllerFactory;
import com.helpshift.campaigns.controllers.DeviceController;
import com.helpshift.campaigns.controllers.UserController;
import com.helpshift.campaigns.delegate.CampaignDelegate;
import com.helpshift.campaigns.listeners.CampaignEventListener;
import com.helpshift.campaigns.models.CampaignConstants;
import com.helpshift.campaigns.models.CampaignDetail;
import com.helpshift.campaigns.models.InboxCampaign;
import com.helpshift.campaigns.storage.StorageFactory;
import com.helpshift.campaigns.sync.SyncManager;
import com.helpshift.campaigns.util.CampaignNotificationUtil;
import com.helpshift.campaigns.util.StringUtils;
import com.helpshift.campaigns.util.constants.DeviceProperties;
import com.helpshift.common.CommonManager;
import com.helpshift.config.ConfigFactory;
import com.helpshift.config.HelpshiftInstallConfig;
import com.helpshift.core.CoreApi;
import com.helpshift.delegate.Delegate;
import com.helpshift.modules.ModuleManager;
import com.helpshift.storage.DefaultStorage;
import com.helpshift.storage.Storage;
import com.helpshift.util.AppIconUtil;
import com.helpshift.util.ApplicationUtil;
import com.helpshift.util.ContextHolder;
import com.helpshift.util.StringUtil;
import com.helpshift.util.ValidationUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The constructor is private, so the only instance is the one held by SingletonHolder; the
 * listener callbacks below are empty and change no state.
 */
public final class CampaignsApi implements CoreApi, CampaignEventListener {

    private CampaignsApi() {}

    @Override
    public final void init(Application application) {
        // Only the application is recorded here; none of the SDK singletons exist until install
        // runs.
        ContextHolder.setApplication(application);
    }

    @Override
    public final void install(Application application, String apiKey, String domain, String appId, Map<String, Object> configMap) {
        // Creates the singletons used by the SDK
        ModuleManager.SingletonHolder.getInstance();
        StorageFactory.SingletonHolder.getInstance();
        ConfigFactory.SingletonHolder.getInstance();
        CommonManager.SingletonHolder.getInstance();

        // The controller factory is kept in a local because install later sets the SDK type on its
        // device controller.
        ControllerFactory configInstallUtil = ControllerFactory.SingletonHolder.getInstance();
        SyncManager.SingletonHolder.getInstance();

        // Evaluated before this call writes any config values below, so first-launch reflects the
        // install state as it stood on entry.
        if (ConfigFactory.SingletonHolder.getInstance().installConfig.isInstalled()) {
            ConfigFactory.SingletonHolder.getInstance().sdkInfo.setFirstLaunch(Boolean.valueOf(false));
        } else {
            ConfigFactory.SingletonHolder.getInstance().sdkInfo.setFirstLaunch(Boolean.valueOf(true));
        }

        HelpshiftInstallConfig hsConfig = ConfigFactory.SingletonHolder.getInstance().installConfig;

        // Raw values are assigned first and cleared afterwards if invalid; apiKey is never
        // validated, and a null input of any of the three is kept as null.
        hsConfig.apiKey = apiKey;
        hsConfig.domainName = domain;
        hsConfig.platformId = appId;
        /* Invalid domain names and platform ids are dropped */
        if (hsConfig.domainName != null && !ValidationUtil.isValidDomain(hsConfig.domainName)) {
            hsConfig.domainName = null;
        }
        if (hsConfig.platformId != null && !ValidationUtil.isValidPlatformId(hsConfig.platformId)) {
            hsConfig.platformId = null;
        }
        // Written only after validation, so a rejected domain or platform id is persisted as null
        // rather than in its raw form.
        hsConfig.storage.put("apiKey", hsConfig.apiKey);
        hsConfig.storage.put("domainName", hsConfig.domainName);
        hsConfig.storage.put("platformId", hsConfig.platformId);

        /* Font path config*/
        Object fontPathObj = configMap.get("font");
        // Any non-String value, including a missing key, resets the font path to null, so a later
        // install without "font" clears an earlier path.
        if (fontPathObj instanceof String) {
            hsConfig.setFontPath((String) fontPathObj);
        } else {
            hsConfig.setFontPath(null);
        }
        /* Notification Sound config*/
        Object notifSoundObj = configMap.get("notificationSound");
        // Unlike font, branding, animations and polling, these Integer options are only applied
        // when present; a missing or non-Integer value leaves whatever sound or icon the install
        // config already held.
        if (notifSoundObj != null && notifSoundObj instanceof Integer) {
            hsConfig.notificationSound = (Integer) notifSoundObj;
            hsConfig.storage.put("notificationSound", hsConfig.notificationSound);
        }
        /* Notification Icon config*/
        Object notifIconObj = configMap.get("notificationIcon");
        if (notifIconObj != null && notifIconObj instanceof Integer) {
            hsConfig.notificationIcon = (Integer) notifIconObj;
            hsConfig.storage.put("notificationIcon", hsConfig.notificationIcon);
        }
        /* Large Notification Icon config*/
        Object lNotifIconObj = configMap.get("largeNotificationIcon");
        if (lNotifIconObj != null && lNotifIconObj instanceof Integer) {
            hsConfig.largeNotificationIcon = (Integer) configMap.get("largeNotificationIcon");
            hsConfig.storage.put("largeNotificationIcon", hsConfig.largeNotificationIcon);
        }
        Object sdkType = configMap.get("sdkType");
        // A missing or non-String sdkType falls back to "android".
        if (sdkType != null && sdkType instanceof String) {
            configInstallUtil.deviceController.setSdkType((String) sdkType);
        } else {
            configInstallUtil.deviceController.setSdkType("android");
        }

        /* Disable Helpshift Branding*/
        Object disableHSBranding = configMap.get("disableHelpshiftBranding");
        // Missing or non-Boolean values reset the flag to false, so calling install again without
        // this key turns branding removal off; animations and inbox polling below follow the same
        // reset rule.
        if (disableHSBranding != null && disableHSBranding instanceof Boolean) {
            hsConfig.setDisableHelpshiftBranding((Boolean) disableHSBranding);
        } else {
            hsConfig.setDisableHelpshiftBranding(Boolean.valueOf(false));
        }

        /* Disable Animations */
        Object disableAnimationsObj = configMap.get("disableAnimations");
        if (disableAnimationsObj instanceof Boolean) {
            hsConfig.setDisableAnimations((Boolean) disableAnimationsObj);
        } else {
            hsConfig.setDisableAnimations(false);
        }

        Object enableInboxPollingObj = configMap.get("enableInboxPolling");
        if (enableInboxPollingObj != null && enableInboxPollingObj instanceof Boolean) {
            hsConfig.setEnableInboxPolling((Boolean) enableInboxPollingObj);
        } else {
            hsConfig.setEnableInboxPolling(false);
        }
    }

    @Override
    public final void setSdkLanguage(String language) {
        // The language is stored as given under "sdk-language"; null or empty values are passed
        // straight through without checks.
        ConfigFactory.SingletonHolder.getInstance().sdkInfo.storage.put("sdk-language", language);
    }

    @Override
    public final void registerDeviceToken(Context context, String token) {
        // The token is saved as the push-token device property even when null or empty.
        DeviceController deviceTokenDataUtil = ControllerFactory.SingletonHolder.getInstance().deviceController;
        deviceTokenDataUtil.deviceProperties.setProperty(DeviceProperties.Keys.PUSH_TOKEN, token);
        // Only a non-empty token clears the synced flag, and only when a sync state exists; for
        // example, registering "" stores "" but leaves synced untouched.
        if (!TextUtils.isEmpty(token) && deviceTokenDataUtil.deviceSyncState != null) {
            deviceTokenDataUtil.deviceSyncState.synced = false;
        }
        // Device data is marked changed on every call, whatever the token, so a sync pass is
        // requested even when the synced flag was not cleared.
        deviceTokenDataUtil.dataSyncer.markChanged("data_type_device", 1);
    }

    @Override
    public final void showNotification(Context context, Intent data) {
        // Extras read: "hsp.a" is the action, "hsp.d" its data, "cid" the campaign id, "alert" the
        // body text, "app_name" the optional title and "category" the button layout.
        String action = data.getStringExtra("hsp.a");
        String actionData = data.getStringExtra("hsp.d");
        String algKey = data.getStringExtra("cid");
        String title = data.getStringExtra("alert");
        String appName = data.getStringExtra("app_name");
        String actionValue = data.getStringExtra("category");// hs1, hs2
        Map<String, Object> notifDetails = new HashMap<String, Object>();

        // Index 0 holds the primary button and index 1 the secondary. Defaults are id 0, null
        // label, icon 0 and false flags, which is what remains for a null or unrecognised
        // category.
        int[] actionIds = new int[2];
        String[] actionLabels = new String[2];
        int[] actionIcons = new int[2];
        boolean[] openInForeground = new boolean[2];
        boolean[] requiresAuth = new boolean[2];

        Resources resources = context.getResources();
        // Each category hsN sets the ids 98+2N and 99+2N; for example hs7 gives 98+14=112 and 113,
        // and hs28 gives 154 and 155. Every recognised category marks the primary button as
        // foreground and requiring auth.
        if (actionValue != null) {
            switch (actionValue) {
                // hs1 and hs3 differ only in their ids; hs2 additionally requires auth for the
                // second button.
                case "hs1":
                    actionIds[0] = 100;
                    actionIds[1] = 101;
                    actionLabels[0] = resources.getString(R.string.hs__cam_action_yes);
                    actionLabels[1] = resources.getString(R.string.hs__cam_action_no);
                    actionIcons[0] = R.drawable.hs__cam_action_yes;
                    actionIcons[1] = R.drawable.hs__cam_action_no;
                    openInForeground[0] = true;
                    openInForeground[1] = false;
                    requiresAuth[0] = true;
                    requiresAuth[1] = false;
                    break;
                case "hs2":
                    actionIds[0] = 102;
                    actionIds[1] = 103;
                    actionLabels[0] = resources.getString(R.string.hs__cam_action_yes);
                    actionLabels[1] = resources.getString(R.string.hs__cam_action_no);
                    actionIcons[0] = R.drawable.hs__cam_action_yes;
                    actionIcons[1] = R.drawable.hs__cam_action_no;
                    openInForeground[0] = true;
                    openInForeground[1] = false;
                    requiresAuth[0] = true;
                    requiresAuth[1] = true;
                    break;
                case "hs3":
                    actionIds[0] = 104;
                    actionIds[1] = 105;
                    actionLabels[0] = resources.getString(R.string.hs__cam_action_yes);
                    actionLabels[1] = resources.getString(R.string.hs__cam_action_no);
                    actionIcons[0] = R.drawable.hs__cam_action_yes;
                    actionIcons[1] = R.drawable.hs__cam_action_no;
                    openInForeground[0] = true;
                    openInForeground[1] = false;
                    requiresAuth[0] = true;
                    requiresAuth[1] = false;
                    break;
                // hs4, hs5 and hs6 all show accept and decline with the yes/no icons, differing
                // only in their ids.
                case "hs4":
                    actionIds[0] = 106;
                    actionIds[1] = 107;
                    actionLabels[0] = resources.getString(R.string.hs__cam_action_accept);
                    actionLabels[1] = resources.getString(R.string.hs__cam_action_decline);
                    actionIcons[0] = R.drawable.hs__cam_action_yes;
                    actionIcons[1] = R.drawable.hs__cam_action_no;
                    openInForeground[0] = true;
                    openInForeground[1] = false;
                    requiresAuth[0] = true;
                    requiresAuth[1] = false;

                    break;
                case "hs5":
                    actionIds[0] = 108;
                    actionIds[1] = 109;
                    actionLabels[0] = resources.getString(R.string.hs__cam_action_accept);
                    actionLabels[1] = resources.getString(R.string.hs__cam_action_decline);
                    actionIcons[0] = R.drawable.hs__cam_action_yes;
                    actionIcons[1] = R.drawable.hs__cam_action_no;
                    openInForeground[0] = true;
                    openInForeground[1] = false;
                    requiresAuth[0] = true;
                    requiresAuth[1] = false;
                    break;
                case "hs6":
                    actionIds[0] = 110;
                    actionIds[1] = 111;
                    actionLabels[0] = resources.getString(R.string.hs__cam_action_accept);
                    actionLabels[1] = resources.getString(R.string.hs__cam_action_decline);
                    actionIcons[0] = R.drawable.hs__cam_action_yes;
                    actionIcons[1] = R.drawable.hs__cam_action_no;
                    openInForeground[0] = true;
                    openInForeground[1] = false;
                    requiresAuth[0] = true;
                    requiresAuth[1] = false;
                    break;
                // Single-button layout: only index 0 gets a label and icon, while index 1 keeps a
                // null label, icon 0 and false flags even though its id is still set.
                case "hs7":
                    actionIds[0] = 112;
                    actionIds[1] = 113;
                    actionLabels[0] = resources.getString(R.string.hs__cam_action_shop_now);
                    actionIcons[0] = R.drawable.hs__cam_action_shop_now;
                    openInForeground[0] = true;
                    requiresAuth[0] = true;
                    break;
                case "hs8":
                    actionIds[0] = 114;
                    actionIds[1] = 115;
                    actionLabels[0] = resources.getString(R.string.hs__cam_action_shop_now);
                    actionLabels[1] = resources.getString(R.string.hs__cam_action_later);
                    actionIcons[0] = R.drawable.hs__cam_action_shop_now;
                    actionIcons[1] = R.drawable.hs__cam_action_later;
                    openInForeground[0] = true;
                    openInForeground[1] = false;
                    requiresAuth[0] = true;
                    requiresAuth[1] = false;
                    break;
                case "hs9":
                    actionIds[0] = 116;
                    actionIds[1] = 117;
                    actionLabels[0] = resources.getString(R.string.hs__cam_action_launch);
                    actionIcons[0] = R.drawable.hs__cam_action_launch;
                    openInForeground[0] = true;
                    requiresAuth[0] = true;
                    break;
                case "hs10":
                    actionIds[0] = 118;
                    actionIds[1] = 119;
                    actionLabels[0] = resources.getString(R.string.hs__cam_action_launch);
                    actionLabels[1] = resources.getString(R.string.hs__cam_action_later);
                    actionIcons[0] = R.drawable.hs__cam_action_launch;
                    actionIcons[1] = R.drawable.hs__cam_action_later;
                    openInForeground[0] = true;
                    openInForeground[1] = false;
                    requiresAuth[0] = true;
                    requiresAuth[1] = false;
                    break;
                case "hs11":
                    actionIds[0] = 120;
                    actionIds[1] = 121;
                    // Buy now reuses the shop-now icon; there is no separate buy-now drawable.
                    actionLabels[0] = resources.getString(R.string.hs__cam_action_buy_now);
                    actionIcons[0] = R.drawable.hs__cam_action_shop_now;
                    openInForeground[0] = true;
                    requiresAuth[0] = true;
                    break;
                case "hs12":
                    actionIds[0] = 122;
                    actionIds[1] = 123;
                    actionLabels[0] = resources.getString(R.string.hs__cam_action_buy_now);
                    actionLabels[1] = resources.getString(R.string.hs__cam_action_later);
                    actionIcons[0] = R.drawable.hs__cam_action_shop_now;
                    actionIcons[1] = R.drawable.hs__cam_action_later;
                    openInForeground[0] = true;
                    openInForeground[1] = false;
                    requiresAuth[0] = true;
                    requiresAuth[1] = false;
                    break;
                case "hs13":
                    actionIds[0] = 124;
                    actionIds[1] = 125;
                    actionLabels[0] = resources.getString(R.string.hs__cam_action_book_now);
                    actionIcons[0] = R.drawable.hs__cam_action_book_now;
                    openInForeground[0] = true;
                    requiresAuth[0] = true;
                    break;
                case "hs14":
                    actionIds[0] = 126;
                    actionIds[1] = 127;
                    actionLabels[0] = resources.getString(R.string.hs__cam_action_book_now);
                    actionLabels[1] = resources.getString(R.string.hs__cam_action_later);
                    actionIcons[0] = R.drawable.hs__cam_action_book_now;
                    actionIcons[1] = R.drawable.hs__cam_action_later;
                    openInForeground[0] = true;
                    openInForeground[1] = false;
                    requiresAuth[0] = true;
                    requiresAuth[1] = false;
                    break;
                case "hs15":
                    actionIds[0] = 128;
                    actionIds[1] = 129;
                    actionLabels[0] = resources.getString(R.string.hs__cam_action_download);
                    actionIcons[0] = R.drawable.hs__cam_action_download;
                    openInForeground[0] = true;
                    requiresAuth[0] = true;
                    break;
                case "hs16":
                    actionIds[0] = 130;
                    actionIds[1] = 131;
                    actionLabels[0] = resources.getString(R.string.hs__cam_action_share);
                    actionIcons[0] = R.drawable.hs__cam_action_share;
                    openInForeground[0] = true;
                    requiresAuth[0] = true;
                    break;
                case "hs17":
                    actionIds[0] = 132;
                    actionIds[1] = 133;
                    actionLabels[0] = resources.getString(R.string.hs__cam_action_like);
                    actionIcons[0] = R.drawable.hs__cam_action_like;
                    openInForeground[0] = true;
                    requiresAuth[0] = true;
                    break;
                case "hs18":
                    actionIds[0] = 134;
                    actionIds[1] = 135;
                    actionLabels[0] = resources.getString(R.string.hs__cam_action_like);
                    actionLabels[1] = resources.getString(R.string.hs__cam_action_dislike);
                    actionIcons[0] = R.drawable.hs__cam_action_like;
                    actionIcons[1] = R.drawable.hs__cam_action_dislike;
                    openInForeground[0] = true;
                    openInForeground[1] = false;
                    requiresAuth[0] = true;
                    requiresAuth[1] = false;
                    break;
                case "hs19":
                    actionIds[0] = 136;
                    actionIds[1] = 137;
                    actionLabels[0] = resources.getString(R.string.hs__cam_action_like);
                    actionLabels[1] = resources.getString(R.string.hs__cam_action_share);
                    actionIcons[0] = R.drawable.hs__cam_action_like;
                    actionIcons[1] = R.drawable.hs__cam_action_share;
                    openInForeground[0] = true;
                    openInForeground[1] = false;
                    requiresAuth[0] = true;
                    requiresAuth[1] = false;
                    break;
                case "hs20":
                    actionIds[0] = 138;
                    actionIds[1] = 139;
                    actionLabels[0] = resources.getString(R.string.hs__cam_action_send_feedback);
                    actionIcons[0] = R.drawable.hs__cam_action_send_feedback;
                    openInForeground[0] = true;
                    requiresAuth[0] = true;
                    break;
                case "hs21":
                    actionIds[0] = 140;
                    actionIds[1] = 141;
                    actionLabels[0] = resources.getString(R.string.hs__cam_action_chat_now);
                    actionIcons[0] = R.drawable.hs__cam_action_chat_now;
                    openInForeground[0] = true;
                    requiresAuth[0] = true;
                    break;
                case "hs22":
                    actionIds[0] = 142;
                    actionIds[1] = 143;
                    // hs22 and hs23 both use the help icon but take different label strings.
                    actionLabels[0] = resources.getString(R.string.hs__cam_action_read_faqs);
                    actionIcons[0] = R.drawable.hs__cam_action_help;
                    openInForeground[0] = true;
                    requiresAuth[0] = true;
                    break;
                case "hs23":
                    actionIds[0] = 144;
                    actionIds[1] = 145;
                    actionLabels[0] = resources.getString(R.string.hs__cam_action_read_faq);
                    actionIcons[0] = R.drawable.hs__cam_action_help;
                    openInForeground[0] = true;
                    requiresAuth[0] = true;
                    break;
                case "hs24":
                    actionIds[0] = 146;
                    actionIds[1] = 147;
                    actionLabels[0] = resources.getString(R.string.hs__cam_action_reply);
                    actionIcons[0] = R.drawable.hs__cam_action_reply;
                    openInForeground[0] = true;
                    requiresAuth[0] = true;
                    break;
                case "hs25":
                    actionIds[0] = 148;
                    actionIds[1] = 149;
                    actionLabels[0] = resources.getString(R.string.hs__cam_action_open_help);
                    actionIcons[0] = R.drawable.hs__cam_action_help;
                    openInForeground[0] = true;
                    requiresAuth[0] = true;
                    break;
                case "hs26":
                    actionIds[0] = 150;
                    actionIds[1] = 151;
                    actionLabels[0] = resources.getString(R.string.hs__cam_action_rate);
                    actionIcons[0] = R.drawable.hs__cam_action_rate;
                    openInForeground[0] = true;
                    requiresAuth[0] = true;
                    break;
                case "hs27":
                    actionIds[0] = 152;
                    actionIds[1] = 153;
                    actionLabels[0] = resources.getString(R.string.hs__cam_action_rate);
                    actionLabels[1] = resources.getString(R.string.hs__cam_action_later);
                    actionIcons[0] = R.drawable.hs__cam_action_rate;
                    actionIcons[1] = R.drawable.hs__cam_action_later;
                    openInForeground[0] = true;
                    openInForeground[1] = false;
                    requiresAuth[0] = true;
                    requiresAuth[1] = false;
                    break;
                // The only category in which the secondary button also opens in the foreground;
                // both of its buttons require auth.
                case "hs28":
                    actionIds[0] = 154;
                    actionIds[1] = 155;
                    actionLabels[0] = resources.getString(R.string.hs__cam_action_rate);
                    actionLabels[1] = resources.getString(R.string.hs__cam_action_send_feedback);
                    actionIcons[0] = R.drawable.hs__cam_action_rate;
                    actionIcons[1] = R.drawable.hs__cam_action_send_feedback;
                    openInForeground[0] = true;
                    openInForeground[1] = true;
                    requiresAuth[0] = true;
                    requiresAuth[1] = true;
                    break;
                // An unknown category leaves every array at its defaults, and the notification is
                // still built with those values.
                default:
                    break;
            }
        }

        // The arrays are stored under these keys and read back by the same keys below, so each key
        // must match on both sides.
        notifDetails.put("actionIds", actionIds);
        notifDetails.put("actionLabels", actionLabels);
        notifDetails.put("actionIcons", actionIcons);
        notifDetails.put("foregroundStatus", openInForeground);
        notifDetails.put("requiresAuth", requiresAuth);

        // Inbox pushes are stored as campaigns of the current user
        if (ActionType.SHOW_INBOX == ActionType.fromValue(action)) {
            String fullCampaignsKey = ControllerFactory.SingletonHolder.getInstance().userController.currentUser.identifier;
            // The short "cid" is expanded to a full campaign id, and the short-to-full mapping is
            // stored in sdk info.
            String processedCampaignId = StringUtils.getCampaignFullId(algKey);
            ConfigFactory.SingletonHolder.getInstance().sdkInfo.storeCampaignId(algKey, processedCampaignId);
            String expires = data.getStringExtra("expires");/*sec*/
            // A missing or empty "expires" means the campaign never expires (Long.MAX_VALUE); a
            // non-numeric value makes parseLong throw NumberFormatException and aborts the method.
            long expiryTime = StringUtil.isEmpty(expires) ? Long.MAX_VALUE : Long.parseLong(expires);
            // The creation time is in seconds (milliseconds divided by 1000), the same unit the
            // "expires" extra is taken in.
            InboxCampaign actionCampaign = new InboxCampaign(processedCampaignId, actionData, System.currentTimeMillis()/1000, expiryTime);
            StorageFactory.SingletonHolder.getInstance().campaignStorage.addCampaign(actionCampaign, fullCampaignsKey);
            // From here on the full id replaces "cid", so the content intent and both action
            // buttons carry it.
            algKey = processedCampaignId;
        }

        NotificationCompat.Builder alertBuilder = null;
        Boolean disableNotifications = ConfigFactory.SingletonHolder.getInstance().installConfig.disableNotifications;
        // A null setting counts as enabled; only an explicit true suppresses the notification.
        if (disableNotifications == null || !disableNotifications) {
            PendingIntent pendingIntent = CampaignNotificationUtil.createPendingIntent(context, action, actionData, algKey, CampaignConstants.RequestCodes.NOTIFICATION_REQ_CODE.intValue(), true);
            // When no pending intent can be created, the builder stays null and nothing is shown.
            if (pendingIntent != null) {
                alertBuilder = new NotificationCompat.Builder(context);
                alertBuilder.setContentText(title);
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                alertBuilder.setStyle(style.bigText(title));
                alertBuilder.setWhen(System.currentTimeMillis());
                alertBuilder.setAutoCancel(true);
                // Assigning the builder's field directly has the same effect as setContentIntent.
                alertBuilder.mContentIntent = pendingIntent;

                int[] aIds = (int[]) notifDetails.get("actionIds");
                int[] aIcons = (int[]) notifDetails.get("actionIcons");
                String[] aLabels = (String[]) notifDetails.get("actionLabels");
                boolean[] openInForeground1 = (boolean[]) notifDetails.get("foregroundStatus");
                boolean[] requiresAuth1 = (boolean[]) notifDetails.get("requiresAuth");

                // The secondary action is attached before the primary, so swapping these two calls
                // changes the order the buttons are added. Each call returns the builder, which is
                // reassigned.
                alertBuilder = CampaignNotificationUtil.addAction(alertBuilder, context, data, aIds[1], aIcons[1], aLabels[1], algKey, openInForeground1[1]);
                alertBuilder = CampaignNotificationUtil.addAction(alertBuilder, context, data, aIds[0], aIcons[0], aLabels[0], algKey, openInForeground1[0]);

                // 0 is NotificationCompat.VISIBILITY_PRIVATE. Every recognised category sets
                // requiresAuth[0], so this applies to all of them; only a null or unknown category
                // keeps the default visibility.
                if (requiresAuth1[0] || requiresAuth1[1]) {
                    alertBuilder.mVisibility = 0;
                }

                // The title comes from the "app_name" extra when present, otherwise from the
                // application's own name.
                if (appName != null) {
                    alertBuilder.setContentTitle(appName);
                } else {
                    String appTitle = ApplicationUtil.getApplicationName(context);
                    alertBuilder.setContentTitle(appTitle);
                }

                Integer notificationIcon = ConfigFactory.SingletonHolder.getInstance().installConfig.notificationIcon;
                // Without a configured icon, the app icon is used, so the small icon is always
                // set.
                if (notificationIcon == null) notificationIcon = AppIconUtil.getAppIcon(context);
                alertBuilder.setSmallIcon(notificationIcon.intValue());
                Integer largeNotificationIcon = ConfigFactory.SingletonHolder.getInstance().installConfig.largeNotificationIcon;
                // The large icon is applied only when the resource decodes to a bitmap; otherwise
                // it is silently skipped.
                if (largeNotificationIcon != null) {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), largeNotificationIcon.intValue());
                    if (bitmap != null) {
                        alertBuilder.mLargeIcon = bitmap;
                    }
                }

                Uri sound = null;
                Integer customSoundId = ConfigFactory.SingletonHolder.getInstance().installConfig.notificationSound;
                if (customSoundId != null) {
                    // Builds an android.resource URI from the package name and the raw resource id
                    // given at install.
                    sound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                            + "://" + context.getPackageName() + "/" + customSoundId);
                }

                if (sound == null) {
                    if (ApplicationUtil.hasVibratePermission(context)) {
                        // -1 is Notification.DEFAULT_ALL, which includes vibration, so it is used
                        // only when vibrate permission is held; otherwise lights and the default
                        // sound are used.
                        alertBuilder.setDefaults(-1);
                    } else {
                        int defaults = 0;
                        defaults |= Notification.DEFAULT_LIGHTS;
                        defaults |= Notification.DEFAULT_SOUND;
                        alertBuilder.setDefaults(defaults);
                    }
                } else {
                    // The defaults here leave out DEFAULT_SOUND, because including it would
                    // replace the custom sound with the system default.
                    alertBuilder.setSound(sound);
                    if (ApplicationUtil.hasVibratePermission(context)) {
                        alertBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
                    } else {
                        alertBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
                    }
                }
            }
        }

        if (alertBuilder != null) {
            // The tag is derived from the intent, and the notification is posted only when a
            // builder was actually created above.
            ApplicationUtil.showNotification(context, CampaignNotificationUtil.getNotificationTag(data), alertBuilder.build());
        }
    }

    /**
     * Saves a user property on the user controller's worker.
     *
     * Saving is queued asynchronously, so it does not guarantee instantaneous persistence.
     *
     * @param key   user data key e.g "age" etc
     * @param value user data value
     * @param applicableTo when is certain user data is applicable
     * @return boolean - true if key is valid and false otherwise
     */
    public static boolean setUserData(String key, String value, String applicableTo) {
        boolean validInput = false;
        UserController campUserDataStorage = ControllerFactory.SingletonHolder.getInstance().userController;
        // A null key, the empty string and the literal text "null" are all rejected; for example
        // setUserData("null", "x", null) returns false and nothing is queued.
        String[] veryInvalid = new String[] {null, "", "null"};
        if (Arrays.asList(veryInvalid).contains(key)) {
            campUserDataStorage.handleInvalidKey();
        } else {
            // Any other key is accepted without checking value or applicableTo, and true only
            // means the task was queued, not that it has been saved.
            campUserDataStorage.worker.queue(campUserDataStorage.new SaveUserPropertyTask(campUserDataStorage, key, value, applicableTo));
            validInput = true;
        }
        return validInput;
    }

    /* SDK Lifecycle events */
    @Override
    public final void onStart() {}

    /**
     * These callbacks do nothing here; CampaignList is the listener that reloads its campaigns on
     * such events.
     */
    @Override
    public final void onStop() {}

    /* Campaign Lifecycle events */
    @Override
    public final void onCampaignUpdate(CampaignDetail campaign) {}

    @Override
    public final void onUserChanged(String userId) {}

    @Override
    public final void onEventChanged(String eventName) {}

    @Override
    public final void onSettingChanged(String settingName) {}

    @Override
    public final Storage getStorage() {
        // Each call returns a new DefaultStorage rather than a shared one.
        return new DefaultStorage();
    }

    @Override
    public final Delegate getCampaignDelegate() {
        // Each call creates a new CampaignDelegate, so callers holding earlier delegates do not
        // share this one.
        return new CampaignDelegate();
    }

    /**
     * The instance is created when this holder class is first initialized, which the JVM does
     * once, on the first getInstance call.
     */
    public static final class SingletonHolder {
        private final static CampaignsApi INSTANCE = new CampaignsApi();

        public static CampaignsApi getInstance() {
            return INSTANCE;
        }
    }
}
